/*
 * When ARouter injects DeviceChangeActivity, copies the "deviceNum" string extra into the
 * deviceNum field.
 */
package com.meldavel.module_device_activate.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceChangeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceChangeActivity substitute = (DeviceChangeActivity)target;
    // A missing extra sets the field to null rather than keeping its old value.
    substitute.deviceNum = substitute.getIntent().getStringExtra("deviceNum");
  }
}

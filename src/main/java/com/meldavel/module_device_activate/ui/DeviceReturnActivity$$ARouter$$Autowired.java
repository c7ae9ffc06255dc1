/*
 * Fills DeviceReturnActivity's deviceNum from the "deviceNum" string extra and its recordId from
 * the "recordId" int extra when ARouter injects it. recordId keeps its current value when that
 * extra is missing.
 */
package com.meldavel.module_device_activate.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceReturnActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceReturnActivity substitute = (DeviceReturnActivity)target;
    substitute.deviceNum = substitute.getIntent().getStringExtra("deviceNum");
    substitute.recordId = substitute.getIntent().getIntExtra("recordId", substitute.recordId);
  }
}

/*
 * When ARouter injects DeviceActivateActivity, copies the "recordId" int extra of its launching
 * intent into the recordId field.
 */
package com.meldavel.module_device_activate.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceActivateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceActivateActivity substitute = (DeviceActivateActivity)target;
    // An absent extra keeps the field's current value, which is 0 unless already set.
    substitute.recordId = substitute.getIntent().getIntExtra("recordId", substitute.recordId);
  }
}

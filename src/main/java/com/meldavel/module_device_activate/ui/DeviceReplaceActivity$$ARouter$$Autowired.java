/*
 * Fills DeviceReplaceActivity's recordId from the launching Intent's "recordId" int extra when
 * ARouter injects it. The field's current value is the default, so a missing extra leaves it
 * unchanged.
 */
package com.meldavel.module_device_activate.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceReplaceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceReplaceActivity substitute = (DeviceReplaceActivity)target;
    substitute.recordId = substitute.getIntent().getIntExtra("recordId", substitute.recordId);
  }
}

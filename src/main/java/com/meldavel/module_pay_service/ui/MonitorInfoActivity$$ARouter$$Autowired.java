/*
 * Copies the launching intent's boolean extra "fromSetting" into MonitorInfoActivity.fromSetting,
 * keeping the field's current value when the extra is absent; ARouter runs inject when the
 * activity calls ARouter.getInstance().inject(this).
 */
package com.meldavel.module_pay_service.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MonitorInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MonitorInfoActivity substitute = (MonitorInfoActivity)target;
    substitute.fromSetting = substitute.getIntent().getBooleanExtra("fromSetting", substitute.fromSetting);
  }
}

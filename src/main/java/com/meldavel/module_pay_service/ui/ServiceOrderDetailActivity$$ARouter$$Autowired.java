/*
 * Copies the "orderId" string extra from the target's intent into its orderId field when ARouter
 * injection runs; the target must be a ServiceOrderDetailActivity, or the cast fails.
 */
package com.meldavel.module_pay_service.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceOrderDetailActivity substitute = (ServiceOrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}

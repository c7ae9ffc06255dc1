/*
 * When ARouter injection runs, copies the "account" and "token" string arguments into the matching
 * fields of an IMRecentContactsFragment.
 */
package com.meldavel.module_nim.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IMRecentContactsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IMRecentContactsFragment substitute = (IMRecentContactsFragment)target;
    // The fragment must have an arguments bundle; a missing key leaves the field null.
    substitute.account = substitute.getArguments().getString("account");
    substitute.token = substitute.getArguments().getString("token");
  }
}

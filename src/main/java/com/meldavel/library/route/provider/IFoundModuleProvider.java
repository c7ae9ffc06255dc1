/*
 * Declares no methods beyond those inherited from IProvider.
 */
package com.meldavel.library.route.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFoundModuleProvider extends IProvider {
}

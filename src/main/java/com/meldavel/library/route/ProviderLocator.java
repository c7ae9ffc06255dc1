/*
 * Gives one shared place to get the cross-module providers that other modules register under
 * ARouter paths. Each getter looks up its provider by a fixed path on first use, casts it to the
 * expected interface and keeps it in a field. Later calls then return the same object without
 * another lookup. The locator itself is a process-wide singleton, reached through a holder class.
 */
package com.meldavel.library.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.route.provider.IAPPModuleProvider;
import com.meldavel.library.route.provider.IFetalMonitorDataModuleProvider;
import com.meldavel.library.route.provider.IFetalMonitorModuleProvider;
import com.meldavel.library.route.provider.IIMModuleProvider;
import com.meldavel.library.route.provider.IMessageServiceModuleProvider;
import com.meldavel.library.route.provider.IMonitorModuleProvider;
import com.meldavel.library.route.provider.IPrenatalModuleProvider;
import com.meldavel.library.route.provider.IScanProvider;
import com.meldavel.library.route.provider.IStartQuestionnaireActivity;
import com.meldavel.library.route.provider.IVaccineModuleProvider;

public final class ProviderLocator {

    /**
     * Private, so getInstance is the only way to reach the shared locator.
     */
    private ProviderLocator() {

    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization makes sure
     * the instance is built only once.
     */
    public static ProviderLocator getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each provider field starts null and is filled by its getter. A null navigation result leaves
     * the field null, so the next call repeats the lookup.
     */
    private IFetalMonitorDataModuleProvider fetalMonitorDataProvider;
    public IFetalMonitorDataModuleProvider getFetalMonitorDataProvider(){
        // The assignment inside the conditional both caches and returns the provider that was
        // looked up. The cast requires the route to resolve to this interface.
        return fetalMonitorDataProvider == null ? fetalMonitorDataProvider = (IFetalMonitorDataModuleProvider) ARouter.getInstance().build("/fetal_monitor_data_provider/").navigation() : fetalMonitorDataProvider;
    }

    private IMonitorModuleProvider monitorProvider;
    public IMonitorModuleProvider getMonitorProvider(){
        return monitorProvider == null ? monitorProvider = (IMonitorModuleProvider) ARouter.getInstance().build("/monitor_provider/").navigation() : monitorProvider;
    }

    private IMessageServiceModuleProvider messageServiceProvider;
    public IMessageServiceModuleProvider getMessageServiceProvider() {
        return messageServiceProvider == null ? messageServiceProvider = (IMessageServiceModuleProvider) ARouter
                .getInstance()
                .build("/message_service_provider/")
                .navigation() : messageServiceProvider;
    }

    private IIMModuleProvider imProvider;
    public IIMModuleProvider getImProvider(){
        return imProvider == null ? imProvider = (IIMModuleProvider) ARouter.getInstance().build("/im_provider/").navigation() : imProvider;
    }

    private IStartQuestionnaireActivity questionnaireProvider;
    public IStartQuestionnaireActivity getStartQuestionnaireProvider() {
        return questionnaireProvider == null ? questionnaireProvider = (IStartQuestionnaireActivity) ARouter
                .getInstance()
                .build("/pay_service_provider/l")
                .navigation() : questionnaireProvider;
    }

    private IScanProvider scanProvider;
    public IScanProvider getScanProvider() {
        return scanProvider == null ? scanProvider = (IScanProvider) ARouter.getInstance()
                .build("/device_activate/scan_activity")
                .navigation() : scanProvider;
    }

    private IAPPModuleProvider appProvider;
    public IAPPModuleProvider getAppProvider() {
        return appProvider == null ? appProvider = (IAPPModuleProvider) ARouter.getInstance()
                .build("/app_provider/")
                .navigation() : appProvider;
    }

    private IFetalMonitorModuleProvider fetalMonitorProvider;
    public IFetalMonitorModuleProvider getFetalMonitorProvider() {
        return fetalMonitorProvider == null ? fetalMonitorProvider = (IFetalMonitorModuleProvider) ARouter.getInstance()
                .build("/fetal_monitor_provider/")
                .navigation() : fetalMonitorProvider;
    }

    private IPrenatalModuleProvider prenatalProvider;
    public IPrenatalModuleProvider getPrenatalProvider() {
        return prenatalProvider == null ? prenatalProvider = (IPrenatalModuleProvider) ARouter.getInstance()
                .build("/prenatal_provider/")
                .navigation() : prenatalProvider;
    }

    private IVaccineModuleProvider vaccineProvider;
    public IVaccineModuleProvider getVaccineProvider() {
        return vaccineProvider == null ? vaccineProvider = (IVaccineModuleProvider) ARouter.getInstance()
                .build("/vaccine_provider/")
                .navigation() : vaccineProvider;
    }

    /**
     * Holder idiom: the nested class, and with it the instance, is only loaded when getInstance
     * first reads it.
     */
    private static final class InstanceHolder {
        /**
         * The constructor does no work, so every lookup is deferred to the getters.
         */
        private static final ProviderLocator instance = new ProviderLocator();
    }
}

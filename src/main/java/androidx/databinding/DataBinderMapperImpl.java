package androidx.databinding;

/**
 * The app's data-binding glue, which DataBindingUtil loads: the app mapper
 * (gravidaedition.AppDataBinderMapper), which collects the module mappers.
 * Each mapper is added by name, so that while one module's bindings are not in the build the
 * others still bind; the module mappers are named here too for the time the app mapper is not.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper("com.meldavel.gravidaedition.AppDataBinderMapper");
        addMapper("androidx.databinding.library.baseAdapters.DataBinderMapperImpl");
        addMapper("com.meldavel.library.LibraryDataBinderMapper");
        addMapper("com.meldavel.storage.DataBinderMapperImpl");
        addMapper("com.meldavel.device.connect.ConnectDataBinderMapper");
        addMapper("com.meldavel.fetalmonitor.FetalMonitorDataBinderMapper");
        addMapper("com.meldavel.fetalmonitor.data.FetalMonitorDataBinderMapper");
        addMapper("com.meldavel.found.FoundDataBinderMapper");
        addMapper("com.meldavel.lib_pay.LibPayDataBinderMapper");
        addMapper("com.meldavel.message.service.MessageDataBinderMapper");
        addMapper("com.meldavel.module_device_activate.ActivateDataBinderMapper");
        addMapper("com.meldavel.module_nim.DataBinderMapperImpl");
        addMapper("com.meldavel.module_pay_service.ServiceDataBinderMapper");
        addMapper("com.meldavel.module_rn.ModuleDataBinderMapper");
        addMapper("com.meldavel.monitor.MonitorDataBinderMapper");
        addMapper("com.meldavel.my.MyDataBinderMapper");
        addMapper("com.meldavel.prenatal.PrenatalDataBinderMapper");
        addMapper("com.meldavel.upload_monitor_data.UploadMonitorDataBinderMapper");
        addMapper("com.meldavel.vaccine.VaccineDataBinderMapper");
    }
}

/*
 * Bundles a lease package, an assessment and the registration form data; MyKeyValueStorage saves
 * it as Gson JSON under a key suffixed with the gravida id.
 */
package com.meldavel.storage;

public class PayServiceInfo {
    private LeasePackageInfo leasePackageInfo;
    private AssessBean assessBean;
    private MonitorInfo monitorInfo;

    public LeasePackageInfo getLeasePackageInfo() {
        return leasePackageInfo;
    }

    public void setLeasePackageInfo(LeasePackageInfo leasePackageInfo) {
        this.leasePackageInfo = leasePackageInfo;
    }

    public AssessBean getAssessBean() {
        return assessBean;
    }

    public void setAssessBean(AssessBean assessBean) {
        this.assessBean = assessBean;
    }

    public MonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    public void setMonitorInfo(MonitorInfo monitorInfo) {
        this.monitorInfo = monitorInfo;
    }
}

/*
 * A plain holder for the version numbers and URLs of a lease agreement and a service agreement,
 * with one getter and setter per field and no logic.
 */
package com.meldavel.storage;

//app资质
public class AgreementVersion {
    /**
     * The version fields are ints and read 0 when never set; the URL fields read null.
     */
    private int leaseAgreementVersion;// 租赁协议版本号
    private int serviceAgreementVersion;// 服务协议版本号
    private String leaseAgreementUrl; // 租赁协议url
    private String serviceAgreementUrl;// 服务协议url

    public int getLeaseAgreementVersion() {
        return leaseAgreementVersion;
    }

    public void setLeaseAgreementVersion(int leaseAgreementVersion) {
        this.leaseAgreementVersion = leaseAgreementVersion;
    }

    public int getServiceAgreementVersion() {
        return serviceAgreementVersion;
    }

    public void setServiceAgreementVersion(int serviceAgreementVersion) {
        this.serviceAgreementVersion = serviceAgreementVersion;
    }

    public String getLeaseAgreementUrl() {
        return leaseAgreementUrl;
    }

    public void setLeaseAgreementUrl(String leaseAgreementUrl) {
        this.leaseAgreementUrl = leaseAgreementUrl;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setServiceAgreementUrl(String serviceAgreementUrl) {
        this.serviceAgreementUrl = serviceAgreementUrl;
    }
}

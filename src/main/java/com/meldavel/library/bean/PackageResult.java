/*
 * Wraps a list of lease packages from the storage package; the list stays null until it is set.
 */
package com.meldavel.library.bean;

import java.util.List;

/**
 * 服务套餐列表.
 */
public class PackageResult {

    private List<com.meldavel.storage.LeasePackageInfo> packages;

    public List<com.meldavel.storage.LeasePackageInfo> getPackages() {
        return packages;
    }

    public void setPackages(List<com.meldavel.storage.LeasePackageInfo> packages) {
        this.packages = packages;
    }
}

/*
 * Maps a lease status code string to its drawable resource id.
 */
package com.meldavel.library.util;

import com.meldavel.library.R;

/**
 * 租约状态工具类
 */

public class LeaseStatusIcons {

    public static int getLeaseStatusIcon(String leaseStatus) {
        // Switching on a String calls its hashCode, so a null status throws NullPointerException.
        // Callers must pass a non-null code.
        switch (leaseStatus) {
            case "0":
                return R.drawable.ic_lease_valid;
            case "1":
                return R.drawable.ic_lease_invalid;
            case "2":
                return R.drawable.ic_lease_canceled;
            case "3":
                return R.drawable.ic_early_termination;
            case "4":
                return R.drawable.ic_lease_overdued;
            case "5":
                return R.drawable.ic_lease_pre_rent;
            case "6":
                return R.drawable.ic_unpaid;
            case "7":
                return R.drawable.ic_pay_close;
            case "8":
                return R.drawable.ic_order_pay_fail;
        }
        // Any code outside "0" to "8" gives 0, which is not a valid resource id and can be read as
        // no icon.
        return 0;
    }
}

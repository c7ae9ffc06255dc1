/*
 * Declares three string keys, each equal to its constant's name in lower case.
 */
package com.meldavel.module_nim;

public interface Constants {
    String BHJ_0000001 = "bhj_0000001";

    String BHJ_0000002 = "bhj_0000002";

    String BHJ_0000003 = "bhj_0000003";
}

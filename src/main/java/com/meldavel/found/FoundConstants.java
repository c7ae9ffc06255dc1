package com.meldavel.found;

/**
 * View type codes for list items; header 16 and footer 18 stay distinct from the default 0.
 */
public class FoundConstants {

    public static final int typeDefault = 0;
    public static final int typeHeader = 0x10; // 16
    public static final int typeFooter = 0x12; // 18


}

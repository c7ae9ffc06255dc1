/*
 * Holds a speed value alongside named constants 1, 2 and 3 and a separate marker, 9999.
 */
package com.meldavel.storage;

public class AtlasInfo {
    public static final int ATLAS_SPEED_1CM = 1;
    public static final int ATLAS_SPEED_2CM = 2;
    public static final int ATLAS_SPEED_3CM = 3;
    public static final int ATLAS_DRAW_COMPLETED = 9999;
    public int speed;//1cm，2cm，3cm
}

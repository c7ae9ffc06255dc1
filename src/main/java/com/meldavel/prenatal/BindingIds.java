/*
 * Integer ids shared by this module's binding classes for setVariable dispatch, property-change
 * notices and whole-object field changes.
 */
package com.meldavel.prenatal;

/*
 * @description databinding映射id
 */

public class BindingIds {

    public static final int ALL = 0;
    public static final int TOP_BAR_MODEL = 3;
    public static final int PROJECT_MODEL = 45;
    public static final int SCHEDULE_MODEL = 46;

}

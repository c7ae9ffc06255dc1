package com.meldavel.library.util.databinding.bindingadapter.radiogroup;

public class ValueComparator {
    /**
     * Two nulls are equal; otherwise Integer.equals compares the numbers, not the object identity.
     */
    public static boolean equalsNullSafe(Integer a, Integer b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }
}

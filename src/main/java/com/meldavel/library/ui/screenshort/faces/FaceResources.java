/*
 * Supplies three fixed sets of face entries, each as a list of localized label strings and a
 * parallel array of drawable IDs. Labels are resolved through the application object from
 * AppFramework, so that application must exist before any getter runs. Within a set, the label at
 * index i and the icon at index i share the numeric suffix i + 1, so callers can pair them by
 * position: set 1 and set 3 hold 16 entries each, set 2 holds 12. Each call builds a fresh list or
 * array, and nothing is cached between calls.
 */
package com.meldavel.library.ui.screenshort.faces;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no state; every getter is independent and may be called in any
 * order.
 */
public class FaceResources {
    /**
     * Returns a raw List whose elements are Strings, so callers must cast each element. Sixteen
     * entries with suffixes 1 to 16 in order, so index 0 is face1_1 and index 15 is face1_16.
     */
    public static List getFace1Labels() {
        List<String> labels = new ArrayList<>();
        // Each string is looked up in the application's resources at call time, so the result
        // follows the locale in effect then.
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_1));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_2));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_3));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_4));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_5));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_6));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_7));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_8));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_9));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_10));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_11));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_12));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_13));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_14));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_15));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face1_16));
        // A new ArrayList is made on each call, so callers may add or remove entries without
        // affecting later calls.
        return labels;
    }

    /**
     * Twelve entries with suffixes 1 to 12, so index 11 holds face2_12. Its length must stay equal
     * to that of getFace2Icons() for pairing by position to hold.
     */
    public static List getFace2Labels() {
        List<String> labels = new ArrayList<>();
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_1));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_2));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_3));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_4));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_5));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_6));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_7));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_8));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_9));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_10));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_11));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face2_12));
        return labels;
    }

    /**
     * Same shape as set 1: sixteen labels, face3_1 at index 0 through face3_16 at index 15,
     * matched to getFace3Icons() by position.
     */
    public static List getFace3Labels() {
        List<String> labels = new ArrayList<>();
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_1));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_2));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_3));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_4));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_5));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_6));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_7));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_8));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_9));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_10));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_11));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_12));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_13));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_14));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_15));
        labels.add(AppFramework.getApplication().getResources().getString(R.string.screen_short_face3_16));
        return labels;
    }

    /**
     * Returns drawable resource IDs, not images, so the caller loads each one. Length 16, with
     * index i matching label i of getFace1Labels().
     */
    public static int[] getFace1Icons() {
        int[] icons = new int[]{
                R.drawable.ic_screen_short_face1_1,
                R.drawable.ic_screen_short_face1_2,
                R.drawable.ic_screen_short_face1_3,
                R.drawable.ic_screen_short_face1_4,
                R.drawable.ic_screen_short_face1_5,
                R.drawable.ic_screen_short_face1_6,
                R.drawable.ic_screen_short_face1_7,
                R.drawable.ic_screen_short_face1_8,
                R.drawable.ic_screen_short_face1_9,
                R.drawable.ic_screen_short_face1_10,
                R.drawable.ic_screen_short_face1_11,
                R.drawable.ic_screen_short_face1_12,
                R.drawable.ic_screen_short_face1_13,
                R.drawable.ic_screen_short_face1_14,
                R.drawable.ic_screen_short_face1_15,
                R.drawable.ic_screen_short_face1_16};
        // The array is created inside the method, so a caller that writes into it changes only its
        // own array.
        return icons;
    }

    /**
     * Twelve IDs to match the twelve labels of set 2.
     */
    public static int[] getFace2Icons() {
        // The trailing comma after the last element is allowed in Java array initializers and adds
        // no element, so the length is still 12.
        int[] icons = new int[]{
                R.drawable.ic_screen_short_face2_1,
                R.drawable.ic_screen_short_face2_2,
                R.drawable.ic_screen_short_face2_3,
                R.drawable.ic_screen_short_face2_4,
                R.drawable.ic_screen_short_face2_5,
                R.drawable.ic_screen_short_face2_6,
                R.drawable.ic_screen_short_face2_7,
                R.drawable.ic_screen_short_face2_8,
                R.drawable.ic_screen_short_face2_9,
                R.drawable.ic_screen_short_face2_10,
                R.drawable.ic_screen_short_face2_11,
                R.drawable.ic_screen_short_face2_12, };
        // Pairs with getFace2Labels() by index; for example, icon index 4 (face2_5) goes with
        // label index 4.
        return icons;
    }

    /**
     * Sixteen IDs, face3_1 through face3_16, paired by index with getFace3Labels().
     */
    public static int[] getFace3Icons() {
        int[] icons = new int[]{
                R.drawable.ic_screen_short_face3_1,
                R.drawable.ic_screen_short_face3_2,
                R.drawable.ic_screen_short_face3_3,
                R.drawable.ic_screen_short_face3_4,
                R.drawable.ic_screen_short_face3_5,
                R.drawable.ic_screen_short_face3_6,
                R.drawable.ic_screen_short_face3_7,
                R.drawable.ic_screen_short_face3_8,
                R.drawable.ic_screen_short_face3_9,
                R.drawable.ic_screen_short_face3_10,
                R.drawable.ic_screen_short_face3_11,
                R.drawable.ic_screen_short_face3_12,
                R.drawable.ic_screen_short_face3_13,
                R.drawable.ic_screen_short_face3_14,
                R.drawable.ic_screen_short_face3_15,
                R.drawable.ic_screen_short_face3_16};
        // Adding a face to a set means adding both a string and a drawable at the same position in
        // that set's two getters.
        return icons;
    }
}

package com.meldavel.library.common.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择器选项: sex, user type and the age / height / weight ranges each user type may pick.
 * User types are the MonitorUser codes "0" 孕妇, "1" 婴幼儿, "2" 青少年, "3" 成年人, "4" 老人.
 */
public class NumberRange {

    private static final List<String> SEX = Collections.unmodifiableList(Arrays.asList("男", "女"));
    private static final List<String> TYPES = Collections.unmodifiableList(Arrays.asList("孕妇", "婴幼儿", "青少年", "成年人", "老人"));

    /** {age from, age to (infants in months, others in years), height from (cm), height to, weight from (kg), weight to} per user type */
    private static final int[][] LIMITS = {
            {16, 55, 140, 200, 35, 150},
            {0, 36, 40, 120, 2, 30},
            {4, 17, 90, 200, 12, 120},
            {18, 59, 140, 220, 30, 200},
            {60, 100, 130, 200, 30, 150},
    };

    private NumberRange() {
    }

    /** "from" … "to" as texts, both ends included */
    public static List<String> of(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public static List<String> getSexList() {
        return SEX;
    }

    public static List<String> getSexRange() {
        return SEX;
    }

    public static List<String> getTypeNames() {
        return TYPES;
    }

    public static List<String> getTypeRange() {
        return TYPES;
    }

    /** name of a user type code, "" for an unknown code */
    public static String getTypeName(String userType) {
        int type = toType(userType);
        return type < 0 ? "" : TYPES.get(type);
    }

    public static List<String> getAgeOptions(String userType) {
        int[] l = limits(userType);
        return of(l[0], l[1]);
    }

    public static List<String> getHeightOptions(String userType) {
        int[] l = limits(userType);
        return of(l[2], l[3]);
    }

    public static List<String> getWeightOptions(String userType) {
        int[] l = limits(userType);
        return of(l[4], l[5]);
    }

    public static List<String> getAgeRange(String userType) {
        return getAgeOptions(userType);
    }

    public static List<String> getHeightRange(String userType) {
        return getHeightOptions(userType);
    }

    public static List<String> getWeightRange(String userType) {
        return getWeightOptions(userType);
    }

    private static int toType(String userType) {
        try {
            int type = Integer.parseInt(userType);
            return type >= 0 && type < TYPES.size() ? type : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** limits of the type, given by its code or by its name as the wheels pass it; an unknown type gets the adult ones */
    private static int[] limits(String userType) {
        int type = toType(userType);
        if (type < 0) {
            type = TYPES.indexOf(userType);
        }
        return LIMITS[type < 0 ? 3 : type];
    }
}

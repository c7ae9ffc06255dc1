/*
 * Holds week and month statistics, each a list of Statistics plus a monitor count. It has getters
 * only, so its fields are filled by something that writes fields directly, and a list that is
 * never filled is returned as null.
 */
package com.meldavel.monitor.bean;

import java.util.List;

/**
 * 心率统计: week and month statistics, each a list of three entries in the order heart rate,
 * breath rate, calories.
 */
public class HeartRateStatisticsData {
    private List<Statistics> weekStatistics;
    private List<Statistics> monthStatistics;
    private int weekMonitorCount;
    private int monthMonitorCount;

    public List<Statistics> getWeekStatistics() {
        return weekStatistics;
    }

    public List<Statistics> getMonthStatistics() {
        return monthStatistics;
    }

    public int getWeekMonitorCount() {
        return weekMonitorCount;
    }

    public int getMonthMonitorCount() {
        return monthMonitorCount;
    }

    /**
     * Summary of one measure: counts named normal, high and low, plus the mean, maximum and
     * minimum as whole numbers.
     */
    public static class Statistics {
        private int normalCount;
        private int highCount;
        private int lowCount;
        private int meanValue;
        private int maxValue;
        private int minValue;

        public int getNormalCount() {
            return normalCount;
        }

        public int getHighCount() {
            return highCount;
        }

        public int getLowCount() {
            return lowCount;
        }

        public int getMeanValue() {
            return meanValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }
    }
}

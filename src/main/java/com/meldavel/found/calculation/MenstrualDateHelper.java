/*
 * Predicts a date window for a "yyyy-MM" month. It offsets the latest record's end date by the
 * shortest and longest period counts, then repeats that window every cycleLength days through
 * getDatesBetweenMonths.
 */
package com.meldavel.found.calculation;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.dataprovider.database.MenstrualDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MenstrualDateHelper {

    /**
     * 获取预测日期
     *
     * @param cycleLength      周期长度
     * @param currentYearMonth 当前年月
     */
    public static List<String> getPredictedDates(int cycleLength, String currentYearMonth) {
        // Example: period counts of 5 and 7 give offsets -13 and -4, so the window runs from 13 to
        // 4 days before the latest end date. A ParseException leaves the returned list null.
        int predictMinDistance = MenstrualCycleCalculator.getMinPeriodLength() - 18;
        int predictMaxDistance = MenstrualCycleCalculator.getMaxPeriodLength() - 11;
        MenstrualDao dao = new MenstrualDao();
        Menstrual Menstrual = dao.getLatestMenstrual();
        String tmpPeriodEnd = Menstrual.getEndDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> predictedDateList = null;
        try {
            // 推算
            String min = DateUtils.addDays(tmpPeriodEnd, predictMinDistance);
            String max = DateUtils.addDays(tmpPeriodEnd, predictMaxDistance);
            predictedDateList = MenstrualCycleCalculator.getDatesBetweenMonths(sdf.parse(min), sdf.parse(max), cycleLength, currentYearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return predictedDateList;
    }

}

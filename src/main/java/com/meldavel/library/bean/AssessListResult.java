/*
 * Serializable bean of one assessment record: its id, the answer text, the last modify time and a
 * nested PregnantRecord with the rated state and due date. The nested class must also be
 * Serializable, because serializing the outer object serializes its pregnantRecord field too.
 */
package com.meldavel.library.bean;

import java.io.Serializable;

/**
 * 安全评估记录: one assessment with its answers and the pregnancy it rated.
 */
public class AssessListResult implements Serializable {

    private int id;
    private String answer;
    private String lastModifyTime;
    private PregnantRecord pregnantRecord;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public PregnantRecord getPregnantRecord() {
        return pregnantRecord;
    }

    public void setPregnantRecord(PregnantRecord pregnantRecord) {
        this.pregnantRecord = pregnantRecord;
    }

    /**
     * 评估结果: gravidaState "0" low, "1" medium, "2" high risk.
     */
    public static class PregnantRecord implements Serializable {
        /**
         * Kept as a String code, so checks must compare against string values such as "2", not the
         * int 2.
         */
        private String gravidaState;
        private String dueDate;

        public String getGravidaState() {
            return gravidaState;
        }

        public void setGravidaState(String gravidaState) {
            this.gravidaState = gravidaState;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }
    }
}

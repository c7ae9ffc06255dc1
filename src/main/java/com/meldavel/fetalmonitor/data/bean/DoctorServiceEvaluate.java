package com.meldavel.fetalmonitor.data.bean;

/**
 * Answer of DoctorServiceEvaluate/Get: result 1 when the record's doctor service was already
 * rated, then data holds the score (1 to 5) and the comment.
 */
public class DoctorServiceEvaluate {

    private int result;
    private String msg;
    private Evaluate data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Evaluate getData() {
        return data;
    }

    public static class Evaluate {
        private int score;
        private String comment;
        private String evaluateTime;

        public int getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getEvaluateTime() {
            return evaluateTime;
        }
    }
}

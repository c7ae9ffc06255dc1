/*
 * Pairs an int classId with its display name. The two-argument constructor fills both at once; the
 * empty one leaves classId at 0 and className null until the setters run.
 */
package com.meldavel.library.bean;

/**
 * 育儿文章分类.
 */
public class ChildcareArticleClass {

    private int classId;
    private String className;

    public ChildcareArticleClass() {
    }

    public ChildcareArticleClass(int classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

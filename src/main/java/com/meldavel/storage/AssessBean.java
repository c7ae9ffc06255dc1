/*
 * Carries one assessment record as sixteen plain fields, ten ints and six Strings, with getters
 * and setters, and lets Android pass it between components through Parcel. A Parcel is read back
 * by position, not by name, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order with the same types.
 */
package com.meldavel.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessBean implements Parcelable {
    private int age;
    private String answers;
    private String answer;
    private String dueDate;
    private int fetalQuantity;
    private int gravidaState;
    private int state;
    private int height;
    private int id;

    /**
     * isPregnancy is a String, not a boolean, and its field is declared further down with the
     * others.
     */
    public String getIsPregnancy() {
        return isPregnancy;
    }

    public void setIsPregnancy(String isPregnancy) {
        this.isPregnancy = isPregnancy;
    }

    private int gravidaId;
    private String medicalHistory;
    private String parity;
    private String isPregnancy;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }


    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public int getFetalQuantity() {
        return fetalQuantity;
    }

    public void setFetalQuantity(int fetalQuantity) {
        this.fetalQuantity = fetalQuantity;
    }

    public int getGravidaState() {
        return gravidaState;
    }

    public void setGravidaState(int gravidaState) {
        this.gravidaState = gravidaState;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getParity() {
        return parity;
    }

    public void setParity(String parity) {
        this.parity = parity;
    }

    public int getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(int questionVersion) {
        this.questionVersion = questionVersion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    private int questionVersion;
    private int version;
    private int weight;

    /**
     * Leaves every int at 0 and every String at null.
     */
    public AssessBean() {

    }

    /**
     * Android looks up this static field to rebuild the bean from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<AssessBean> CREATOR = new Creator<AssessBean>() {
        @Override
        public AssessBean createFromParcel(Parcel source) {
            return new AssessBean(source);
        }

        @Override
        public AssessBean[] newArray(int size) {
            return new AssessBean[size];
        }
    };

    /**
     * 0 means the parcel contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all sixteen fields. isPregnancy goes second to last, just before weight, so any new
     * field must be added at the same slot here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeString(answers);
        dest.writeString(answer);
        dest.writeString(dueDate);
        dest.writeInt(fetalQuantity);
        dest.writeInt(gravidaState);
        dest.writeInt(state);
        dest.writeInt(height);
        dest.writeInt(id);
        dest.writeInt(gravidaId);
        dest.writeString(medicalHistory);
        dest.writeString(parity);
        dest.writeInt(questionVersion);
        dest.writeInt(version);
        // The order follows the write calls, not the order the fields are declared in: isPregnancy
        // comes after version and before weight.
        dest.writeString(isPregnancy);
        dest.writeInt(weight);
    }

    /**
     * Reads in exactly the write order, because readInt and readString take the next value in
     * sequence. Swapping two int lines would silently move, for example, id into gravidaId.
     */
    protected AssessBean(Parcel in) {
        age = in.readInt();
        answers = in.readString();
        answer = in.readString();
        dueDate = in.readString();
        fetalQuantity = in.readInt();
        gravidaState = in.readInt();
        state = in.readInt();
        height = in.readInt();
        id = in.readInt();
        gravidaId = in.readInt();
        medicalHistory = in.readString();
        parity = in.readString();
        questionVersion = in.readInt();
        version = in.readInt();
        isPregnancy = in.readString();
        weight = in.readInt();
    }
}

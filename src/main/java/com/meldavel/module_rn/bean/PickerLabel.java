package com.meldavel.module_rn.bean;

/**
 * One row of the JS picker: the value sent back to JS and the label the wheel shows.
 */
public class PickerLabel {
    private String value;
    private String label;

    public PickerLabel(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /** The wheel shows a row's text through toString. */
    @Override
    public String toString() {
        return label;
    }
}

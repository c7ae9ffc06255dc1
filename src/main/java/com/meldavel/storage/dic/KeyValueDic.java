/*
 * Holds one dictionary entry, a value with its display text, and an optional list of child
 * entries, so entries can nest into a tree. As IWheelViewData it hands its children to a wheel
 * through getSubData.
 */
package com.meldavel.storage.dic;

import com.meldavel.framework.view.wheelview.common.IWheelViewData;

import java.util.List;

/**
 * 字典项 (value, text) with its sub items, e.g. province → city → district.
 */
public class KeyValueDic implements IWheelViewData {

    private String value;
    private String text;
    /**
     * getSubData returns this list as it is, so a leaf whose children were never set gives the
     * wheel null rather than an empty list.
     */
    private List<KeyValueDic> children;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(List<KeyValueDic> children) {
        this.children = children;
    }

    @Override
    public List<KeyValueDic> getSubData() {
        return children;
    }

    /**
     * The wheel shows this text.
     */
    @Override
    public String toString() {
        return text;
    }
}

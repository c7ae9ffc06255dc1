/*
 * Wraps a string for data binding and notifies observers only when its value actually changes.
 */
package com.meldavel.library.util.databinding.bindingadapter.bean;

/**
 * @describe 可视化的字符串：只有数据发生变化时，才会通知控件
 */

public class BindableString extends androidx.databinding.BaseObservable {

    private String value;

    public String get() {
        // Callers never see null; an unset or null value reads as "".
        return value == null ? "" : value;
    }

    public void set(String value) {
        // Null to null does nothing. Null to "a" stores and notifies. "a" to "a" does nothing. "a"
        // to null fails equals, so it stores null and notifies.
        if((this.value == null) && (value == null)){
			return;
		}
		if(this.value == null){
			this.value = value;
			notifyChange();
		} else if(!this.value.equals(value)){
			this.value = value;
			notifyChange();
		}
    }

    public boolean isEmpty(){
        return value == null || value.isEmpty();
    }
}

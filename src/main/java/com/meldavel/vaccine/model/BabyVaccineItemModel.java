/*
 * Data-binding state for one vaccine entry. Each field is observable, so any layout bound to it
 * refreshes when its value is set.
 */
package com.meldavel.vaccine.model;

import android.text.SpannableString;

import androidx.databinding.ObservableField;

public class BabyVaccineItemModel {

    public final ObservableField<String> vaccineNameTime = new ObservableField<>();// 疫苗类型名称+时间
    /**
     * Starts out holding null, so bindings see neither true nor false until a value is set.
     */
    public final ObservableField<Boolean> freeState = new ObservableField<>(); // 是否免费（true=免费，false=收费）
    public final ObservableField<String> vaccineState = new ObservableField<>(); // 是否接种
    public final ObservableField<SpannableString> vaccineInfo = new ObservableField<>();// 疫苗名称+方式
    public final ObservableField<String> preventionInfo = new ObservableField<>();// 预防疾病
    public final ObservableField<SpannableString> noteInfo = new ObservableField<>();// 接种说明
    public final ObservableField<SpannableString> vaccinePrinciple = new ObservableField<>();// 疫苗接种原理
    public final ObservableField<SpannableString> vaccineMethod = new ObservableField<>();// 接种方法及注意事项

}

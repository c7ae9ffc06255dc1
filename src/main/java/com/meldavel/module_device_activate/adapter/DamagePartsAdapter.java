/*
 * Shows a list of damaged parts, one row per DamageParts, with the part's name and its price as a
 * deduction.
 */
package com.meldavel.module_device_activate.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.library.bean.DamageParts;
import com.meldavel.module_device_activate.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DamagePartsAdapter extends BaseQuickAdapter<DamageParts, BaseViewHolder> {

    public DamagePartsAdapter(@Nullable List<DamageParts> data) {
        super(R.layout.layout_damage_parts_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DamageParts item) {
        convertParts(helper, item);
    }

    protected void convertParts(@NonNull BaseViewHolder helper, DamageParts item) {
        // stripTrailingZeros followed by toPlainString drops trailing zeros without scientific
        // notation. A price of 12.50 shows as "-12.5元", and 100 shows as "-100元" rather than
        // "-1E+2元".
        helper.setText(R.id.tv_damageParts_name, item.getName())
                .setText(R.id.tv_damageParts_price, String.format("-%s元", item.getPrice().stripTrailingZeros().toPlainString()));
    }
}

/*
 * Drives a selectable goods list in which each row has an editable quantity, and quantity edits
 * are written straight back into the bound GoodsInfo. Selection and quantity live on the items
 * (select, quantity), so totalAmountText, getSelectedGoods and isAllSelected read them from mData.
 * The adapter also tracks which quantity field has focus, so selectAll and toggleSelect can drop
 * that focus around their redraw. New pages pass through setPagingData, which sets every incoming
 * item's quantity to 1 before the base class stores them.
 */
package com.meldavel.module_pay_service.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.GoodsInfo;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.ui.base.PagingQuickAdapter;
import com.meldavel.module_pay_service.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsSelectAdapter extends PagingQuickAdapter {
    /**
     * -1 means no quantity field has focus. onQuantityFocusChanged sets it on focus gain and
     * clears it on loss, and clearEditFocus also resets it.
     */
    int focusedPosition = -1;
    EditText focusedEditText;

    public GoodsSelectAdapter(@Nullable List data) {
        super(R.layout.layout_goods_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        renderGoods(helper, (GoodsInfo) item);
    }

    protected void renderGoods(@NonNull BaseViewHolder helper, GoodsInfo item) {
        // stripTrailingZeros with toPlainString turns 12.50 into "12.5" and 100.00 into "100",
        // never into scientific notation.
        String price = String.format("%s元", item.getPrice().stripTrailingZeros().toPlainString());
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, price)
                .addOnClickListener(R.id.iv_minus, R.id.iv_add, R.id.ll_root, R.id.iv_photo)
                .setText(R.id.et_num, String.valueOf(item.quantity));
        helper.getView(R.id.iv_check).setSelected(item.select);

        String photo = "";
        if (item.getPhoto() != null && item.getPhoto().size() > 0) {
            // Only the first photo path is used, prefixed with the resource base URL; with no
            // photos an empty string is handed to Glide.
            photo = ServerConfig.ServerUrls.getResourceBaseUrl() + item.getPhoto().get(0);
        }
        // The timeout is 60000 ms, which is 60 seconds.
        RequestOptions requestOptions = new RequestOptions().dontAnimate().timeout(60000).centerCrop().placeholder(R.drawable.ic_childcare_article_list_def).error(R.drawable.ic_childcare_article_list_def);
        Glide.with(mContext).load(photo).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_photo));
        bindQuantityEditor(helper);
    }


    /**
     * Rows are recycled, so each EditText gets one TextWatcher that is created once and kept in
     * the view's tag. The watcher reads the holder's adapter position at the moment the text
     * changes, so it always writes to the item the row currently shows.
     */
    private void bindQuantityEditor(BaseViewHolder holder) {
        EditText quantityEdit = (EditText) holder.getView(R.id.et_num);
        TextWatcher textWatcher;
        if (quantityEdit.getTag() != null)//没设置过会为null
        {
            textWatcher = (TextWatcher) quantityEdit.getTag();
        } else {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Strips leading zeros and maps an empty result to "0": "007" becomes "7", and
                    // "" or "000" becomes "0". The setText call re-enters this callback with the
                    // cleaned text, which then matches and ends the loop; the cursor is moved to
                    // the end.
                    String value = quantityEdit.getText().toString();
                    String regex = "^(0+)";
                    String newValue = value.replaceAll(regex, "");
                    if (TextUtils.isEmpty(newValue)) {
                        newValue = "0";
                    }
                    if (!value.equals(newValue)) {
                        quantityEdit.setText(newValue);
                        quantityEdit.setSelection(newValue.length());
                    }
                    GoodsInfo gi = (GoodsInfo) mData.get(holder.getAdapterPosition());
                    gi.quantity = Integer.parseInt(newValue);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            quantityEdit.setTag(textWatcher);
        }

        // Detaching before attaching keeps exactly one registration of this watcher on the view,
        // however many times the row is rebound.
        quantityEdit.removeTextChangedListener(textWatcher);
        quantityEdit.addTextChangedListener(textWatcher);
        quantityEdit.setOnFocusChangeListener((view, hasFocus) -> onQuantityFocusChanged(holder, quantityEdit, view, hasFocus));

    }

    /**
     * On focus gain it remembers the row and its field. On loss it resets only the position, so
     * focusedEditText keeps pointing at the last focused field.
     */
    private void onQuantityFocusChanged(BaseViewHolder helper, EditText quantityEdit, View view, boolean hasFocus) {
        if (hasFocus) {
            focusedPosition = helper.getAdapterPosition();
            focusedEditText = quantityEdit;
        } else {
            focusedPosition = -1;
        }
    }

    /**
     * Focus is cleared before every flag is set and the rows rebind. The returned total text is
     * for the caller to display.
     */
    public String selectAll(boolean all) {
        clearEditFocus();
        for (int i = 0; i < mData.size(); i++) {
            ((GoodsInfo) mData.get(i)).select = all;
        }
        notifyDataSetChanged();
        return totalAmountText();
    }

    /**
     * Sums price times quantity over selected items only. For example, 2.50 x 3 plus 10 x 1 gives
     * 17.50, returned as "17.5". No selected items gives "0".
     */
    public String totalAmountText() {
        BigDecimal totalAmount = new BigDecimal("0");
        for (int i = 0; i < mData.size(); i++) {
            GoodsInfo gi = (GoodsInfo) mData.get(i);
            if (gi.select) {
                totalAmount = totalAmount.add(gi.getPrice().multiply(new BigDecimal(gi.quantity)));
            }
        }

        return totalAmount.stripTrailingZeros().toPlainString();
    }

    public void toggleSelect(int position) {
        ((GoodsInfo) mData.get(position)).select = !((GoodsInfo) mData.get(position)).select;
        notifyDataSetChanged();
        clearEditFocus();
    }

    /**
     * Returns at once when nothing is focused. Otherwise it resets the position and clears focus
     * on the stored field, which fires that field's focus listener with hasFocus false.
     */
    public void clearEditFocus() {
        if (focusedPosition == -1) {
            return;
        }
        if (focusedEditText != null) {
            focusedPosition = -1;
            focusedEditText.clearFocus();
        }
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * An item counts only if it is selected and its quantity is positive, so a checked row edited
     * down to 0 is left out.
     */
    public List<GoodsInfo> getSelectedGoods() {
        List<GoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (((GoodsInfo) mData.get(i)).quantity > 0 && ((GoodsInfo) mData.get(i)).select) {
                list.add((GoodsInfo) mData.get(i));
            }
        }
        return list;
    }

    /**
     * An empty list counts as all selected.
     */
    public boolean isAllSelected() {
        for (int i = 0; i < mData.size(); i++) {
            if (!((GoodsInfo) mData.get(i)).select) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each saved item marks the first list item with the same id as selected and copies the saved
     * quantity onto it. Saved items not in the list are ignored. Null or empty input returns
     * without a refresh.
     */
    public void restoreSelection(ArrayList<GoodsInfo> goodsInfos) {
        if (goodsInfos == null || goodsInfos.size() == 0) {
            return;
        }
        for (int j = 0; j < goodsInfos.size(); j++) {
            for (int k = 0; k < mData.size(); k++) {
                if (goodsInfos.get(j).getId() == ((GoodsInfo) mData.get(k)).getId()) {
                    ((GoodsInfo) mData.get(k)).select = true;
                    ((GoodsInfo) mData.get(k)).quantity = goodsInfos.get(j).getQuantity();
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Every item on the incoming page is set to quantity 1 before the base class takes the page,
     * so each newly loaded row starts at one.
     */
    @Override
    public void setPagingData(HttpPagingResult data) {
        if (data.getData() != null) {
            for (int i = 0; i < ((List) data.getData()).size(); i++) {
                ((GoodsInfo) ((List) data.getData()).get(i)).quantity = 1;
            }
        }
        super.setPagingData(data);
    }
}

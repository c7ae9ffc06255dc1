/*
 * Binds a grouped-list row that holds a range seek bar with labels for its bounds, and writes
 * thumb moves back into the row's RangeItem. bind restores the bar from the item and tags the bar
 * with that item. The single shared rangeChangeListener reads that tag, so each bar updates its
 * own item before the optional OnRangeSeekBarListener is told. setSingleValue and setSelectedRange
 * act through the seekBar field, which points to the bar bound last.
 */
package com.meldavel.framework.view.grouplistview;

import android.widget.TextView;

import com.meldavel.framework.R;
import com.meldavel.framework.view.MyRangeSeekBar;

/**
 * RangeItem操作
 */
public class ResolveItemOperationOfRange extends ItemOperation {

    /**
     * Optional; when null, bar changes still reach the item but nothing else is notified.
     */
    private OnRangeSeekBarListener rangeListener;

    private MyRangeSeekBar<Integer> seekBar;// 滑块区间对象

    /**
     * 范围选择条数值变化时触发的接口
     */
    public interface OnRangeSeekBarListener {

        void onRangeSeekBarValuesChanged(MyRangeSeekBar<?> bar, Integer minValue, Integer maxValue);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.lv_grouplistview_item_range;
    }

    @Override
    void registerViews(ItemViewHolder holder, ListItem item) {
        holder.registerView(R.id.sbar_grouplistview_item_range).registerView(R.id.tv_grouplistview_item_range_min)
                .registerView(R.id.tv_grouplistview_item_range_max);
    }

    @Override
    public void bind(GroupListView listView, ItemViewHolder holder, ListItem item, int position) {
        RangeItem ritem = (RangeItem) item;
        // Overwrites the shared field, so any later setSingleValue or setSelectedRange call moves
        // this bar.
        seekBar = (MyRangeSeekBar<Integer>) holder.findView(R.id.sbar_grouplistview_item_range);
        TextView tvMin = (TextView) holder.findView(R.id.tv_grouplistview_item_range_min);
        TextView tvMax = (TextView) holder.findView(R.id.tv_grouplistview_item_range_max);
        // The labels show the bounds of the whole range, not the selection: a 0..100 item with 30
        // selected shows "0" and "100".
        tvMin.setText(String.valueOf(ritem.getMinValue()));
        tvMax.setText(String.valueOf(ritem.getMaxValue()));
        seekBar.setRangeValues(ritem.getMinValue(), ritem.getMaxValue());
        seekBar.setSingleThumb(ritem.isSingleThumb());
        // In single-thumb mode only the max value is restored; with two thumbs both ends are
        // restored, e.g. 20 and 60.
        if (ritem.isSingleThumb()) {
            setSingleValue(ritem.getSelectedMaxValue());
        } else {
            setSelectedRange(ritem.getSelectedMinValue(), ritem.getSelectedMaxValue());
        }
        seekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        // Keyed by the bar's own id; applyRangeChange reads this tag to find the item, since every
        // bar shares one listener object.
        seekBar.setTag(R.id.sbar_grouplistview_item_range, ritem);
    }

    /**
     * 为Range项目设置监听器
     */
    public void setOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        rangeListener = listener;
    }

    /**
     * 设置RangeItem已选择的值。若仅有一个Thumb，指该Item已选择值；若有两个Thumb，指最大值一侧Thumb的位置。
     */
    public void setSingleValue(int value) {
        ((RangeItem) item).setSelectedMaxValue(value);
        // Updates the item first and then the bar in seekBar, which is the bar of the row bound
        // last.
        seekBar.setSelectedMaxValue(value);
    }

    /**
     * 设置具有两个操纵块的Range选择项已选区间值范围
     */
    public void setSelectedRange(int min, int max) {
        // item must be a RangeItem or the cast throws ClassCastException; the item and the bar
        // receive the same two values.
        RangeItem ritem = (RangeItem) item;
        ritem.setSelectedMinValue(min);
        ritem.setSelectedMaxValue(max);

        seekBar.setSelectedMinValue(min);
        seekBar.setSelectedMaxValue(max);
    }

    /* #################### ### 监听 #################### */

    // 滑块变化处理接口
    @SuppressWarnings("rawtypes")
    private MyRangeSeekBar.OnRangeSeekBarChangeListener<Integer> rangeChangeListener = new MyRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
        @Override
        public void onRangeSeekBarValuesChanged(MyRangeSeekBar bar, Integer minValue,
                Integer maxValue) {
            applyRangeChange(bar, minValue, maxValue);
        }

        /**
         * Range时执行此方法，更新Item数据，并发出变化通知
         */
        public void applyRangeChange(MyRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
            // 更新当前item数据
            // The minValue from the bar is stored even in single-thumb mode.
            RangeItem ritem = (RangeItem) bar.getTag(R.id.sbar_grouplistview_item_range);
            // Both values are copied into the item before the external listener runs, so the
            // listener sees the item already updated.
            ritem.setSelectedMinValue(minValue);
            ritem.setSelectedMaxValue(maxValue);

            // 发送通知
            if (rangeListener != null) {
                rangeListener.onRangeSeekBarValuesChanged(bar, minValue, maxValue);
            }
        }
    };

    
    /**
     * Range changes arrive through rangeChangeListener, not row clicks.
     */
    @Override
    public void onItemClick(GroupListView listView, int position, long itemID) {
        // 暂无任何动作，若需要，则在OnRangeSeekBarListener中实现
    }

}

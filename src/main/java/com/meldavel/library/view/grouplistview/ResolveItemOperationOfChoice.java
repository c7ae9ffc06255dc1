package com.meldavel.library.view.grouplistview;

import android.view.View;

import com.meldavel.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among the rows of one group (ItemOperationOfRange rows sharing this operation):
 * a tap checks the row and unchecks the others; only the checked row shows its check icon.
 */
public class ResolveItemOperationOfChoice extends ItemOperation {
    private final List<ItemOperationOfRange> choices = new ArrayList<>();

    void addChoice(ItemOperationOfRange choice) {
        choices.add(choice);
    }

    @Override
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        super.bindView(listView, holder, item, position);
        boolean checked = item instanceof ItemOperationOfRange && ((ItemOperationOfRange) item).isChecked();
        holder.getView(R.id.iv_grouplistview_value).setVisibility(checked && item.getValueDrawable() != null ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(GroupListView listView, int position, long id) {
        this.listView = listView;
        Object clicked = listView.getAdapter().getItem(position);
        for (ItemOperationOfRange choice : choices) {
            choice.setChecked(choice == clicked);
        }
        refresh();
    }

    /**
     * Checks the row at this list position, as a tap on it would.
     */
    public void setSelected(int position) {
        if (listView != null) {
            onItemClick(listView, position, position);
        }
    }

    /**
     * Index of the checked row in its group, -1 when none is checked.
     */
    public int getCheckedIndex() {
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }
}

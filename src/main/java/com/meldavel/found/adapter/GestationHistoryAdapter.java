/*
 * Lists past pregnancies. Each row is inflated through DataBindingUtil but filled in directly
 * through views that the holder finds once. A row shows the begin and end dates, plus a label and
 * icon chosen by the pregnancy's end type.
 */
package com.meldavel.found.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.R;
import com.meldavel.library.bean.Gestation;

import java.util.List;

public class GestationHistoryAdapter extends RecyclerView.Adapter<GestationHistoryAdapter.HistoryHolder> {
    private Context context;
    private List<Gestation> gestations;

    public GestationHistoryAdapter(List<Gestation> gestations, Context c) {
        this.context = c;
        this.gestations = gestations;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding is used only to inflate the row and reach its root. No binding variables are
        // set, and the holder works on plain views.
        ViewDataBinding itemGestationHistoryBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lv_item_gestation_history, parent, false);
        return new HistoryHolder(itemGestationHistoryBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        Gestation gestation = gestations.get(position);
        int endType = gestation.getEndType();
        String type = "";
        Drawable drawable = null;
        // Example: the localized date label followed by ": " + beginDate + " ~ " + endDate.
        holder.dateText.setText(context.getResources().getString(R.string.found_menstruation_history_date) + ": "
                + gestation.getBeginDate() + " ~ " + gestation.getEndDate());
        // end type: 0 natural birth, 1 caesarean, 2 terminated
        if(endType == 0) {
            type = context.getResources().getString(R.string.found_menstruation_history_eutocia);
            drawable = context.getResources().getDrawable(R.drawable.ic_gestation_history_eutocia);
        } else if(endType == 1) {
            type = context.getResources().getString(R.string.found_menstruation_history_cesarean);
            drawable = context.getResources().getDrawable(R.drawable.ic_gestation_history_cesarean);

        } else if(endType == 2) {
            type = context.getResources().getString(R.string.found_menstruation_history_stop);
            drawable = context.getResources().getDrawable(R.drawable.ic_gestation_history_stop);
        }
        // For an end type other than 0, 1 or 2, the type stays "" and the text ends right after ":
        // ". The drawable stays null, and setImageDrawable(null) clears any icon left on a
        // recycled holder.
        holder.typeText.setText(context.getResources().getString(R.string.found_menstruation_history_type) + ": " + type);
        holder.icon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so it must be non-null, and the caller's later changes show
        // up once the adapter is notified.
        return gestations.size();
    }

    /**
     * Looks up its three views once per holder, so binding a row does not repeat the findViewById
     * calls.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView dateText;
        TextView typeText;
        public HistoryHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_gestation_history);
            dateText = v.findViewById(R.id.tv_gestation_date);
            typeText = v.findViewById(R.id.tv_gestation_type);
        }
    }
}

/*
 * Shows a list of prenatal check items in a RecyclerView, each row being one TextView that reads
 * name, colon, intro. setProjects swaps the backing list and refreshes every row. onBindViewHolder
 * looks the TextView up on each bind and fills it from buildProjectText, which styles only the
 * name and the colon.
 */
package com.meldavel.prenatal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.prenatal.R;
import com.meldavel.prenatal.bean.PrenatalProjectBean;

import java.util.List;

public class PrenatalProjectAdapter extends RecyclerView.Adapter<PrenatalProjectAdapter.ProjectViewHolder> {

    private Context context;

    private List<PrenatalProjectBean> projects;

    public PrenatalProjectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as given and redraws all rows; a null list shows no rows because
     * getItemCount then returns zero.
     */
    public void setProjects(List<PrenatalProjectBean> items) {
        this.projects = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return projects != null ? projects.size() : 0;
    }

    @Override
    @NonNull
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_prenatal_project_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        TextView tvProject = holder.itemView.findViewById(R.id.tv_prenatal_project_item_text);

        PrenatalProjectBean projectItem = projects.get(position);

        tvProject.setText(buildProjectText(projectItem.getName(), projectItem.getIntro()));
    }


    /**
     * Both spans run from index 0 to name.length()+1, an exclusive end, so they cover the name and
     * the colon. For a name of length 2, characters 0 to 2 get 16dp dark grey, and the intro keeps
     * the layout's own style.
     */
    private SpannableString buildProjectText(String name, String intro) {
        String s = String.format("%s:%s", name, intro);

        SpannableString str = new SpannableString(s);

        //设置项目名字样式
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16,true);
        str.setSpan(absoluteSizeSpan,0,name.length()+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,name.length()+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return str;
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {
        ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}

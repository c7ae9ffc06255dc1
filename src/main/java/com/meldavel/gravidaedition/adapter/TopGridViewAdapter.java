/*
 * Feeds a grid of measurement tiles from a list of string codes. Each code is parsed as an integer
 * and mapped to a Chinese label and icon for codes 0 through 7. Every bound tile shows its delete
 * icon and hides its add icon. add appends a code and sets whether the last tile animates when
 * bound. setAddState changes that flag without redrawing, so it only affects the next bind.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

import java.util.ArrayList;

public class TopGridViewAdapter extends BaseAdapter {
    private class TopGridItemHolder {
    	RelativeLayout itemLayout;
        ImageView itemImage;
        TextView labelText;
        ImageView addIcon;
        ImageView deleteIcon;
        
    }

    private Context mContext;
    /**
     * Shared with the caller by reference; add mutates this same list.
     */
    private ArrayList<String> mList;
    /**
     * While true, each bind of the last position starts the item animation. It stays set until add
     * or setAddState changes it, so any later rebind of the last tile animates again.
     */
    private boolean mAddState;

    public TopGridViewAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TopGridItemHolder holder;

        if (convertView == null) {
            holder = new TopGridItemHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.grid_view_item, parent, false);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_test);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.iv_view);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delect);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rllyt_gridview_item);

            convertView.setTag(holder);
        } else {
            holder = (TopGridItemHolder) convertView.getTag();
        }

        if ( mList.size() > 0) {
        	// Each entry must be a decimal integer string such as "3"; parseInt throws
        	// NumberFormatException otherwise.
        	int type = Integer.parseInt(mList.get(position));
        	String label = "";
        	Drawable image = null;
            
            // A code outside 0 to 7 matches no case and leaves an empty label and a null drawable,
            // which clears the tile's image.
            switch(type){
            case 2:
            	label = "体重";
            	image = mContext.getResources().getDrawable(R.drawable.ic_weight);
            	break;
            case 3:
            	label = "体温";
            	image = mContext.getResources().getDrawable(R.drawable.ic_temperature);
            	break;
            case 0:
            	label = "血压";
            	image = mContext.getResources().getDrawable(R.drawable.ic_blood_pressure);
            	break;
            case 1:
            	label = "血糖";
            	image = mContext.getResources().getDrawable(R.drawable.ic_blood_suger);
            	break;
            case 4:
            	label = "血氧";
            	image = mContext.getResources().getDrawable(R.drawable.ic_blood_oxygen);
            	break;
            case 5:
            	label = "睡眠";
            	image = mContext.getResources().getDrawable(R.drawable.ic_sleep);
            	break;
            case 6:
            	label = "基因检测";
            	image = mContext.getResources().getDrawable(R.drawable.ic_dna);
            	break;
            case 7:
            	label = "心肺";
            	image = mContext.getResources().getDrawable(R.drawable.ic_heart_rate);
            	break;
            }
            holder.labelText.setText(label);
            holder.itemImage.setImageDrawable(image);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            // animate only the item that was just appended
            if(mList.size() - 1 == position && mAddState){
            	Animation animation = AnimationUtils.loadAnimation(mContext, 
            			R.anim.gridview_item_anim);
            	// setAnimation attaches the loaded animation so it runs when the tile is next
            	// drawn.
            	holder.itemLayout.setAnimation(animation);
            }
            
        } 
        
        return convertView;
    }

    /**
     * item must be a numeric code string since getView parses it. The redraw rebinds the new last
     * tile with the flag just set.
     */
    public void add(String item, boolean add) {
    	mList.add(item);
        mAddState = add;
    	notifyDataSetChanged();
    }
    
    /**
     * No redraw here; the value is read on the next getView of the last position.
     */
    public void setAddState(boolean add){
    	mAddState = add;
    }

}

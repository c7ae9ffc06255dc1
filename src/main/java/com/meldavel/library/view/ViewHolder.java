/*
 * Inflates an item layout once and keeps its holder in the view's tag, so a list adapter can reuse
 * a recycled row through get instead of inflating again.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

  private SparseArray<View> views;
  private View convertView;
  private int position;

  public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
    views = new SparseArray<>();
    this.position = position;
    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    convertView.setTag(this);
  }

  /**
   * A non-null convertView must carry a tag set by this class, or the cast fails; the existing
   * holder is reused with only its position updated.
   */
  public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
    if (convertView == null) {
      return new ViewHolder(context, parent, layoutId, position);
    }
    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    viewHolder.position = position;
    return viewHolder;
  }

  public View getConvertView() {
    return convertView;
  }
}

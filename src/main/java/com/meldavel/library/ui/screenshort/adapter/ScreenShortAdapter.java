/*
 * Shows an array of drawable resource ids as clickable icons, one item for each id. A click
 * reports only the item's position to the registered IItemClickListener, so the listener maps that
 * index back to its own data. setFaceResIds replaces the whole array and rebinds every item.
 */
package com.meldavel.library.ui.screenshort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.R;

public class ScreenShortAdapter extends RecyclerView.Adapter {
	/**
	 * 表情
	 */
	private int faceResIds[];

	/**
	 * 数据关联的上下文
	 */
	private Context context;

	private IItemClickListener itemClickListener;

	public ScreenShortAdapter(Context context, int[] faceResIds) {
		this.context = context;
		this.faceResIds = faceResIds;
	}

	public void setFaceResIds(int[] faceResIds) {
		this.faceResIds = faceResIds;
		notifyDataSetChanged();
	}

	public void setItemClickListener(IItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		// faceResIds must not be null, because length is read directly; an empty array gives zero
		// items.
		return faceResIds.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder is the only place holders are made, and it always
		// returns a FaceViewHolder.
		bindHolder((FaceViewHolder) holder, position);
	}

	public FaceViewHolder createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the item view itself.
		View itemview = LayoutInflater.from(context).inflate(R.layout.layout_item_screen_short, parent, false);
		return new FaceViewHolder(itemview);
	}

	/**
	 * 显示指定条目
	 *
	 * @param holder   条目ViewHolder
	 * @param position 条目元素指定
	 */
	public void bindHolder(FaceViewHolder holder, final int position) {
		ImageView faceView = holder.itemView.findViewById(R.id.iv_face);
		//设置表情图标
		faceView.setImageResource(faceResIds[position]);
		// The position is captured at bind time. Since setFaceResIds rebinds every item, a click
		// after a swap reports an index into the new array.
		faceView.setOnClickListener(v -> notifyItemClicked(position, v));
	}

	/**
	 * 通知外界,某项被点击了
	 *
	 * @param position 被点击条目的位置
	 */
	private void notifyItemClicked(int position, View v) {
		// With no listener registered, clicks are dropped.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
	}

	public interface IItemClickListener {
		void onItemClick(int position);
	}

	class FaceViewHolder extends RecyclerView.ViewHolder {

		public FaceViewHolder(View itemView) {
			super(itemView);
		}
	}

}

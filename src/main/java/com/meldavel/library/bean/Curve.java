/*
 * Describes one line to draw: its point list, a color int, and whether it belongs to the left
 * side, which defaults to true.
 */
package com.meldavel.library.bean;

import java.util.List;

/**
 * 曲线
 *
 */
public class Curve {
	/**
	 * 是否左值
	 */
	private boolean isLeft = true;
	/**
	 * 线坐标
	 */
	private List<Point> coords;
	/**
	 * 颜色
	 */
	private int lineColor;

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public List<Point> getCoords() {
		return coords;
	}

	/**
	 * Keeps the caller's list object, so later edits to that list show through getCoords.
	 */
	public void setCoords(List<Point> coords) {
		this.coords = coords;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

}

/*
 * Holds one sample with an index, two float readings FHR and TOCO, and an FM flag, and offers
 * constructors and accessors to build, relabel and copy it.
 */
package com.meldavel.framework.entity;

/**
 * 数据项
 *
 */
public class DataItem {
	/**
	 * 索引
	 */
	public int Index;
	public float FHR, TOCO;
	/**
	 * Boxed, so the four-argument constructor can store null; getFm reads null as false.
	 */
	public Boolean FM = false;

	public DataItem() {

	}

	public DataItem(int Idx, float Fhr, float Toco, Boolean fm) {
		Index = Idx;
		FHR = Fhr;
		TOCO = Toco;
		FM = fm;
	}

	/**
	 * A point without its index yet.
	 */
	public DataItem(float fhr, float toco, boolean fm) {
		FHR = fhr;
		TOCO = toco;
		FM = fm;
	}

	public DataItem(int nIdx, DataItem item) {
		Index = nIdx;
		FHR = item.FHR;
		TOCO = item.TOCO;
		FM = item.FM;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public float getFhr() {
		return FHR;
	}

	public void setFhr(float fhr) {
		FHR = fhr;
	}

	public float getToco() {
		return TOCO;
	}

	public void setToco(float toco) {
		TOCO = toco;
	}

	public boolean getFm() {
		return FM != null && FM;
	}

	public void setFm(boolean fm) {
		FM = fm;
	}

	/**
	 * Returns a new item with the same Index and readings, so later setters on either object leave
	 * the other unchanged.
	 */
	public DataItem copy() {
		return new DataItem(Index, this);
	}
}

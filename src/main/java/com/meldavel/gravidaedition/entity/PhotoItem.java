/*
 * Holds either a photo file name or an invalid marker; each constructor sets only one, leaving
 * fileName null or invalid false.
 */
package com.meldavel.gravidaedition.entity;

public class PhotoItem {

	private String fileName;
	private boolean invalid = false;
	
	public PhotoItem(String fileName) {
		this.fileName = fileName;
	}
	
	public PhotoItem(boolean invalid){
		this.invalid = invalid;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public boolean getInValid(){
		return invalid;
	}
}

package com.fensarex.english.zx.Hadith_Books_English_View;

/**
 * One item of a Costummenu: caption, icon and the id its listener switches on.
 */
public class custummenuitem {

	private String caption = "";
	private int imageResourceId = 0;
	private int id = 0;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

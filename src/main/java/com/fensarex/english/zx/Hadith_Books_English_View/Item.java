package com.fensarex.english.zx.Hadith_Books_English_View;

/**
 * A row of a dialog list: its text (what an ArrayAdapter shows) and its icon.
 */
public class Item {

	public final String text;
	public final int icon;

	public Item(String text, Integer icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}

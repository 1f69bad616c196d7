/*
 * Holds a list of menu items and builds a new panel on every show(). The items are laid out in
 * lines of as many equal-width cells as the current orientation allows, each cell a caption with
 * its icon above. The panel is shown in a PopupWindow at the bottom of the given parent. The popup
 * reference also serves as the showing flag: hide() clears it, and setMenuItems is refused while
 * it is set. A tap on a cell hides the menu first when hide-on-select is on, then passes the item
 * to the listener.
 */
package com.fensarex.english.zx.Hadith_Books_English_View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A menu panel of icon and caption items shown at the bottom of a view, in lines of a set number
 * of items per orientation. A tap on an item is passed to the listener.
 */
public class Costummenu {

	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(custummenuitem selection);
	}

	private final Context mContext;
	private final OnMenuItemSelectedListener mListener;
	private ArrayList<custummenuitem> mItems = new ArrayList<custummenuitem>();
	private PopupWindow mPopup;
	private boolean mHideOnSelect = true;
	private int mItemsPerLinePortrait = 3;
	private int mItemsPerLineLandscape = 6;

	public Costummenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * True from show() until hide(), as these two methods set and clear the reference.
	 */
	public boolean isShowing() {
		return mPopup != null;
	}

	public void setHideOnSelect(boolean hideOnSelect) {
		mHideOnSelect = hideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLinePortrait = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineLandscape = count;
	}

	/**
	 * Replaces the items. Refused while the menu is showing.
	 */
	public synchronized void setMenuItems(ArrayList<custummenuitem> items) throws Exception {
		if (isShowing()) {
			throw new Exception("Menu list may not be modified while menu is displayed.");
		}
		mItems = items;
	}

	public synchronized void show(View parent) {
		boolean landscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// This count is used as a divisor below, so both per-line settings must be positive.
		int perLine = landscape ? mItemsPerLineLandscape : mItemsPerLinePortrait;
		LinearLayout panel = new LinearLayout(mContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.parseColor("#321405"));
		LinearLayout line = null;
		for (int i = 0; i < mItems.size(); i++) {
			// A new line starts every perLine items. With 3 per line, items 0–2 fill the first
			// line and item 3 opens the second.
			if (i % perLine == 0) {
				line = new LinearLayout(mContext);
				panel.addView(line);
			}
			final custummenuitem item = mItems.get(i);
			TextView cell = new TextView(mContext);
			cell.setText(item.getCaption());
			cell.setTextColor(Color.parseColor("#FFF6B1"));
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(4, 8, 4, 8);
			// Puts the icon above the caption. A resource id of 0 means no drawable is drawn.
			cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResourceId(), 0, 0);
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mHideOnSelect) {
						hide();
					}
					mListener.MenuItemSelectedEvent(item);
				}
			});
			// A zero width with weight 1 makes the cells of a line share its width equally, so a
			// short last line spreads its few cells over the full width.
			line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The false argument makes the popup not focusable.
		mPopup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public synchronized void hide() {
		if (mPopup != null) {
			mPopup.dismiss();
			// Clearing the reference is what makes isShowing() false, which lets setMenuItems
			// succeed again.
			mPopup = null;
		}
	}
}

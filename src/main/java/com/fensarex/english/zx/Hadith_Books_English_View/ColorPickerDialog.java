/*
 * Builds a vertical layout with a colour swatch above four labelled 0–255 sliders, one per channel
 * in ARGB order, each set from the initial colour. A move of any slider rebuilds the colour from
 * all four sliders and repaints the swatch. getColor() therefore returns the colour the sliders
 * last produced, or the initial colour if none has moved. The alpha row starts hidden and
 * setAlphaSliderVisible toggles it.
 */
package com.fensarex.english.zx.Hadith_Books_English_View;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog that picks a colour with one slider per channel and shows it in a swatch. The alpha
 * slider shows only on request. The caller adds the buttons and reads getColor().
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The order has to stay Alpha, Red, Green, Blue. Index i reads bits 24 - 8*i of the colour,
	 * and onProgressChanged passes bars 0 to 3 to Color.argb in that same order.
	 */
	private static final String[] CHANNELS = { "Alpha", "Red", "Green", "Blue" };

	private final SeekBar[] mBars = new SeekBar[CHANNELS.length];
	private final View mAlphaRow;
	private final View mSwatch;
	private int mColor;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		mColor = initialColor;
		setTitle("Pick a Color");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(16, 16, 16, 16);
		mSwatch = new View(context);
		mSwatch.setBackgroundColor(initialColor);
		layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
		for (int i = 0; i < CHANNELS.length; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView label = new TextView(context);
			label.setText(CHANNELS[i]);
			row.addView(label);
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(255);
			// The unsigned shift and mask pick out one byte. For 0x80FF4020 with i = 1, the shift
			// is 16, giving 0x80FF, and the mask leaves 0xFF = 255 for red. With i = 3 the shift
			// is 0 and the mask leaves 0x20. The listener is attached only after this, so seeding
			// the bars does not change mColor.
			mBars[i].setProgress((initialColor >>> (24 - 8 * i)) & 0xFF);
			mBars[i].setOnSeekBarChangeListener(this);
			row.addView(mBars[i]);
			layout.addView(row);
		}
		// The alpha bar's parent is the row built for index 0. Hiding that row hides both its
		// label and its slider.
		mAlphaRow = (View) mBars[0].getParent();
		mAlphaRow.setVisibility(View.GONE);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		mAlphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return mColor;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every bar is read, not just the one that moved, so the result is always the full
		// combination. While alpha is hidden, its bar still holds the initial alpha.
		mColor = Color.argb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress(), mBars[3].getProgress());
		mSwatch.setBackgroundColor(mColor);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

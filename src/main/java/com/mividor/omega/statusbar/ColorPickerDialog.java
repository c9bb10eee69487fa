/*
 * Builds the whole picker in its constructor. Each entry of COLORS becomes a square swatch in one
 * horizontal row, and each swatch's click handler carries its own resolved colour.
 */
package com.mividor.omega.statusbar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Offers a row of colours. The one tapped is handed to the listener and the dialog closes.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { R.color.omega_orange, R.color.red, R.color.green, R.color.blue, R.color.cyan,
			R.color.yellow, R.color.purple, R.color.white, R.color.grey, R.color.black };

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Battery bar color");
		LinearLayout swatches = new LinearLayout(context);
		// Converts 48 dp to pixels for the swatch height; at a density of 2.0 that is 96 px.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		for (int colorId : COLORS) {
			final int color = context.getResources().getColor(colorId);
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			// Width 0 with weight 1 splits the row evenly, so each of the ten swatches takes a
			// tenth of the dialog's width.
			swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
		}
		setContentView(swatches);
	}
}

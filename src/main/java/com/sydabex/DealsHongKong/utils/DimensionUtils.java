/*
 * Converts between pixels and density-independent pixels using the display density; at density
 * 2.0, 48 px becomes 24 dp.
 */
package com.sydabex.DealsHongKong.utils;

import android.content.Context;

public class DimensionUtils {

	public static float pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return px / scale;
	}

	public static float dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dp * scale);
	}

}

// Stand-in for com.icefairy.utils.FastBlurUtil (bitmap blur): written from this app's callers, on android.graphics.
package com.icefairy.utils;

import android.graphics.Bitmap;

public class FastBlurUtil {
	/** Blurs with three box passes each way (close to a Gaussian of the radius); works on a copy unless the bitmap may be reused. */
	public Bitmap doBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
		Bitmap b = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1)
			return b;
		int w = b.getWidth(), h = b.getHeight();
		int[] p = new int[w * h], t = new int[w * h];
		b.getPixels(p, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			box(p, t, w, h, radius, 1, w);
			box(t, p, h, w, radius, w, 1);
		}
		b.setPixels(p, 0, w, 0, 0, w, h);
		return b;
	}

	/** Box-blurs `lines` lines of `len` pixels, ds apart within a line and dl apart between lines; edges repeat. */
	private static void box(int[] in, int[] out, int len, int lines, int r, int ds, int dl) {
		int div = 2 * r + 1, half = r;
		for (int l = 0; l < lines; l++) {
			int base = l * dl, sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int c = in[base + Math.max(0, Math.min(len - 1, i)) * ds];
				sa += c >>> 24; sr += (c >> 16) & 255; sg += (c >> 8) & 255; sb += c & 255;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * ds] = (sa + half) / div << 24 | (sr + half) / div << 16 | (sg + half) / div << 8 | (sb + half) / div;
				int a = in[base + Math.min(len - 1, i + r + 1) * ds], d = in[base + Math.max(0, i - r) * ds];
				sa += (a >>> 24) - (d >>> 24);
				sr += ((a >> 16) & 255) - ((d >> 16) & 255);
				sg += ((a >> 8) & 255) - ((d >> 8) & 255);
				sb += (a & 255) - (d & 255);
			}
		}
	}
}

// Stand-in for com.AB.ABExtDrawing.ABExtDrawing (extended drawing library): written from this app's callers, on android.graphics.
package com.AB.ABExtDrawing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.icefairy.utils.FastBlurUtil;

/** Draws on a CanvasWrapper's canvas; translate, rotate2 and scale2 change the canvas's own transform, SetMatrix replaces it. */
public class ABExtDrawing {
	public void SetMatrix(CanvasWrapper cw, ABMatrix m) {
		cw.canvas.setMatrix(m.matrix);
	}

	public void translate(CanvasWrapper cw, float dx, float dy) {
		cw.canvas.translate(dx, dy);
	}

	/** Rotates by degrees about (px, py). */
	public void rotate2(CanvasWrapper cw, float degrees, float px, float py) {
		cw.canvas.rotate(degrees, px, py);
	}

	/** Scales about (px, py). */
	public void scale2(CanvasWrapper cw, float sx, float sy, float px, float py) {
		cw.canvas.scale(sx, sy, px, py);
	}

	public void drawBitmap4(CanvasWrapper cw, Bitmap b, ABMatrix m, ABPaint p) {
		cw.canvas.drawBitmap(b, m.matrix, p.paint);
	}

	public void drawLine(CanvasWrapper cw, float x1, float y1, float x2, float y2, ABPaint p) {
		cw.canvas.drawLine(x1, y1, x2, y2, p.paint);
	}

	public void drawRect2(CanvasWrapper cw, float left, float top, float right, float bottom, ABPaint p) {
		cw.canvas.drawRect(left, top, right, bottom, p.paint);
	}

	public void drawText(CanvasWrapper cw, String text, float x, float y, ABPaint p) {
		cw.canvas.drawText(text, x, y, p.paint);
	}

	/** A blurred copy: `passes` blurs of the radius. */
	public Bitmap Blur(Bitmap b, float radius, int passes) {
		FastBlurUtil f = new FastBlurUtil();
		b = f.doBlur(b, Math.round(radius), false);
		for (int i = 1; i < passes; i++)
			b = f.doBlur(b, Math.round(radius), true);
		return b;
	}

	public static class ABMatrix {
		Matrix matrix;

		/** The identity. */
		public void Initialize() {
			matrix = new Matrix();
		}
	}

	public static class ABPaint {
		Paint paint;

		public void Initialize() {
			paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}

		public void SetAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		public void SetAntiAlias(boolean on) {
			paint.setAntiAlias(on);
		}

		public void SetColor(int color) {
			paint.setColor(color);
		}

		public void SetStrokeWidth(float width) {
			paint.setStrokeWidth(width);
		}

		/** 0 fill, 1 fill and stroke, 2 stroke (outline). */
		public void SetStyle(int style) {
			paint.setStyle(style == 2 ? Paint.Style.STROKE : style == 1 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
		}

		public void SetTextSize(float size) {
			paint.setTextSize(size);
		}
	}
}

// Stand-in for com.salvadorjhai.widgets.JSTouchImageView (zoomable image view library): written from this app's callers, on android.widget.ImageView.
package com.salvadorjhai.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class JSTouchImageView extends ViewWrapper<JSTouchImageView.TouchView> {
	/** Tapping the image raises eventName_OnItemClick; mEventX/mEventY then hold the tap. */
	public void Initialize(BA ba, String eventName) {
		TouchView v = new TouchView(ba.context, null);
		v.ba = ba;
		v.event = eventName + "_OnItemClick";
		v.sender = this;
		setObject(v);
	}

	/** Called by the layout loader for a layout view tagged with this class's name: the image view takes that view's place. */
	public void _initialize(BA ba, String eventName) {
		Initialize(ba, eventName);
	}

	public void _designercreateview(Object base, Object label, Object props) {
		View p = (View) ((AbsObjectWrapper<?>) base).getObject();
		ViewGroup g = (ViewGroup) p.getParent();
		int i = g.indexOfChild(p);
		g.removeView(p);
		getObject().setId(p.getId());
		g.addView(getObject(), i, p.getLayoutParams());
	}

	public void SetImageBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}

	/** 1 when the image fits the view. */
	public float getCurrentZoom() {
		return getObject().zoom;
	}

	public void ResetZoom() {
		getObject().zoom(1f / getObject().zoom, 0, 0);
	}

	public void SetMaxZoom(float maxZoom) {
		getObject().maxZoom = maxZoom;
	}

	/** Shows the bitmap fitted and centred; pinch zooms (1 to maxZoom), a drag pans the zoomed image. */
	public static class TouchView extends ImageView {
		public float mEventX, mEventY;
		float zoom = 1, maxZoom = 3;
		BA ba;
		String event;
		Object sender;
		private final Matrix fit = new Matrix(), user = new Matrix(), shown = new Matrix();
		private final ScaleGestureDetector scaler;
		private final GestureDetector gestures;

		public TouchView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setScaleType(ScaleType.MATRIX);
			scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
					return true;
				}
			});
			gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					user.postTranslate(-dx, -dy);
					apply();
					return true;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if (ba != null)
						ba.raiseEvent(sender, event);
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mEventX = e.getX();
				mEventY = e.getY();
			}
			scaler.onTouchEvent(e);
			if (!scaler.isInProgress())
				gestures.onTouchEvent(e);
			return true;
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			refit();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			refit();
		}

		/** The view point (x, y) in bitmap pixels, kept inside the bitmap if clipToBitmap. */
		public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
			Matrix inv = new Matrix();
			shown.invert(inv);
			float[] p = {x, y};
			inv.mapPoints(p);
			Bitmap b = bitmap();
			if (b != null) {
				p[0] *= (float) b.getWidth() / getDrawable().getIntrinsicWidth();
				p[1] *= (float) b.getHeight() / getDrawable().getIntrinsicHeight();
				if (clipToBitmap) {
					p[0] = Math.max(0, Math.min(b.getWidth(), p[0]));
					p[1] = Math.max(0, Math.min(b.getHeight(), p[1]));
				}
			}
			return new PointF(p[0], p[1]);
		}

		void zoom(float factor, float px, float py) {
			float z = Math.max(1, Math.min(maxZoom, zoom * factor));
			user.postScale(z / zoom, z / zoom, px, py);
			zoom = z;
			apply();
		}

		private Bitmap bitmap() {
			return getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap() : null;
		}

		private void refit() {
			fit.reset();
			if (getDrawable() != null && getWidth() > 0 && getDrawable().getIntrinsicWidth() > 0)
				fit.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
						new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			apply();
		}

		/** Shows fit then user, keeping the image over the view: centred on an axis where it is smaller, else edge to edge. */
		private void apply() {
			shown.set(fit);
			shown.postConcat(user);
			if (getDrawable() != null) {
				RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
				shown.mapRect(r);
				float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
				float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
				user.postTranslate(dx, dy);
				shown.postTranslate(dx, dy);
			}
			setImageMatrix(shown);
		}
	}
}

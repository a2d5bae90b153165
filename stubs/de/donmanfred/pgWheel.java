// Stand-in for de.donmanfred.pgWheel (progress wheel view library): written from this app's callers, on android.view.View.
package de.donmanfred;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class pgWheel extends ViewWrapper<pgWheel.Wheel> {
	public void Initialize(BA ba, String eventName) {
		init(ba, new Wheel(ba.context), eventName);
	}

	public void AddToParent(ViewGroup parent, int left, int top, int width, int height) {
		parent.addView(getObject(), width, height);
		setLeft(left);
		setTop(top);
	}

	public int getCircleRadius() {
		return getObject().circleRadius;
	}

	public void setCircleRadius(int radius) {
		getObject().circleRadius = radius;
		getObject().invalidate();
	}

	public void setBarColor(int color) {
		getObject().barColor = color;
	}

	/** Degrees of the ring that the bar covers. */
	public void setBarLength(int degrees) {
		getObject().barLength = degrees;
	}

	public void setBarWidth(int width) {
		getObject().barWidth = width;
	}

	public void setCircleColor(int color) {
		getObject().circleColor = color;
	}

	public void setRimWidth(int width) {
		getObject().rimWidth = width;
	}

	/** Degrees the bar moves each frame while spinning. */
	public void setSpinSpeed(int degrees) {
		getObject().spinSpeed = degrees;
	}

	public void spin() {
		getObject().spinning = true;
		getObject().invalidate();
	}

	public void stopSpinning() {
		getObject().spinning = false;
	}

	/** A disc of circleColor in a rim, with a bar going round the rim while spinning. */
	public static class Wheel extends View {
		int circleRadius = 40, rimWidth = 8, barWidth = 8, barLength = 60, spinSpeed = 4;
		int circleColor = 0, rimColor = 0x44888888, barColor = 0xFF000000;
		boolean spinning;
		private float angle;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Wheel(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas c) {
			float cx = getWidth() / 2f, cy = getHeight() / 2f, r = circleRadius - Math.max(rimWidth, barWidth) / 2f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(circleColor);
			c.drawCircle(cx, cy, r - rimWidth / 2f, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(rimWidth);
			paint.setColor(rimColor);
			c.drawCircle(cx, cy, r, paint);
			paint.setStrokeWidth(barWidth);
			paint.setColor(barColor);
			c.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle - 90, barLength, false, paint);
			if (spinning) {
				angle = (angle + spinSpeed) % 360;
				postInvalidateOnAnimation();
			}
		}
	}
}

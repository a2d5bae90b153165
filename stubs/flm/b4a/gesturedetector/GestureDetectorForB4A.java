// Stand-in for flm.b4a.gesturedetector.GestureDetectorForB4A: written from this app's callers, on android.view.GestureDetector.
package flm.b4a.gesturedetector;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class GestureDetectorForB4A {
	private View view;

	/** Watches the view's touches (the view still gets them) and raises eventName_onFling(velocityX, velocityY, e1, e2). */
	public void SetOnGestureListener(final BA ba, View v, final String eventName) {
		final GestureDetector gd = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				ba.raiseEvent(GestureDetectorForB4A.this, eventName + "_onFling", velocityX, velocityY, e1, e2);
				return true;
			}
		});
		view = v;
		v.setOnTouchListener((x, e) -> {
			gd.onTouchEvent(e);
			return false;
		});
	}

	public void RemoveGestureListener() {
		if (view != null)
			view.setOnTouchListener(null);
		view = null;
	}
}

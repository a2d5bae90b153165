// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** The activity's root layout (ba.vg); its context is the activity. */
public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        init(ba, ba.vg, eventName);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        addView(getObject(), view, left, top, width, height);
    }

    public void LoadLayout(String name, BA ba) {
        PanelWrapper.load(getObject(), name, ba);
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) getObject().getContext()).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void Finish() {
        ((Activity) getObject().getContext()).finish();
    }
}

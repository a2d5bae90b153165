// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A plain colour with rounded corners. */
public class ColorDrawable extends AbsObjectWrapper<android.graphics.drawable.GradientDrawable> {
    public void Initialize(int color, int cornerRadius) {
        setObject(new android.graphics.drawable.GradientDrawable());
        getObject().setColor(color);
        getObject().setCornerRadius(cornerRadius);
    }
}

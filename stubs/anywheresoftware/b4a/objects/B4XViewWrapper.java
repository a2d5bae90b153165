// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Any view; the group members need a ViewGroup and setTextColor a TextView. */
public class B4XViewWrapper extends ViewWrapper<View> {
    public void AddView(View view, int left, int top, int width, int height) {
        addView((ViewGroup) getObject(), view, left, top, width, height);
    }

    public B4XViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) getObject()).getChildAt(index));
    }

    public void LoadLayout(String name, BA ba) {
        PanelWrapper.load((ViewGroup) getObject(), name, ba);
    }

    public B4XViewWrapper getScrollViewInnerPanel() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) getObject()).getChildAt(0));
    }

    public float getRotation() {
        return getObject().getRotation();
    }

    public void setRotation(float degrees) {
        getObject().setRotation(degrees);
    }

    public void setTextColor(int color) {
        ((TextView) getObject()).setTextColor(color);
    }

    public static class B4XFont extends AbsObjectWrapper<Typeface> {
        private float size;

        /** The size in sp. */
        public float getSize() {
            return size;
        }
    }

    public static class XUI {
        public static final int Color_Red = Color.RED, Color_Green = Color.GREEN, Color_Blue = Color.BLUE,
                Color_White = Color.WHITE, DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;

        public static B4XFont CreateFont(Typeface typeface, float size) {
            B4XFont f = new B4XFont();
            f.setObject(typeface);
            f.size = size;
            return f;
        }

        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        public boolean getIsB4A() {
            return true;
        }

        public boolean getIsB4i() {
            return false;
        }
    }
}

// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** A view wrapper; positions and sizes are the view's layout params, as set by AddView and the setters. */
@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected void init(BA ba, T v, String eventName) {
        setObject(v);
        events(ba, v, eventName);
    }

    /** Wires the view's events to the subs `<eventName>_click` etc. that the module has. */
    static void events(final BA ba, final View v, String eventName) {
        final String e = eventName.toLowerCase(BA.cul);
        if (e.length() == 0)
            return;
        if (ba.subExists(e + "_click"))
            v.setOnClickListener(x -> ba.raiseEvent(v, e + "_click"));
        if (ba.subExists(e + "_longclick"))
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(v, e + "_longclick");
                return true;
            });
        if (ba.subExists(e + "_touch"))
            v.setOnTouchListener((x, m) -> {
                ba.raiseEvent(v, e + "_touch", m.getAction(), m.getX(), m.getY());
                return true;
            });
        if (v instanceof EditText) {
            final EditText t = (EditText) v;
            if (ba.subExists(e + "_textchanged"))
                t.addTextChangedListener(new TextWatcher() {
                    String old;

                    public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                        old = s.toString();
                    }

                    public void onTextChanged(CharSequence s, int a, int b, int c) {
                    }

                    public void afterTextChanged(Editable s) {
                        ba.raiseEvent(v, e + "_textchanged", old, s.toString());
                    }
                });
            if (ba.subExists(e + "_enterpressed"))
                t.setOnEditorActionListener((x, id, k) -> {
                    ba.raiseEvent(v, e + "_enterpressed");
                    return false;
                });
        }
        if (v instanceof SeekBar && ba.subExists(e + "_valuechanged"))
            ((SeekBar) v).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar s, int p, boolean user) {
                    ba.raiseEvent(v, e + "_valuechanged", p, user);
                }

                public void onStartTrackingTouch(SeekBar s) {
                }

                public void onStopTrackingTouch(SeekBar s) {
                }
            });
        if (v instanceof Spinner)
            SpinnerWrapper.wire(ba, (Spinner) v, e);
    }

    static int width(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.width >= 0 ? p.width : v.getWidth();
    }

    static int height(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.height >= 0 ? p.height : v.getHeight();
    }

    /** Sets the position and size (null leaves one as it is) in whatever layout params the parent uses. */
    static void place(View v, Integer l, Integer t, Integer w, Integer h) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null)
            p = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
        if (p instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams a = (AbsoluteLayout.LayoutParams) p;
            if (l != null) a.x = l;
            if (t != null) a.y = t;
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) p;
            if (l != null) m.leftMargin = l;
            if (t != null) m.topMargin = t;
        }
        if (w != null) p.width = w;
        if (h != null) p.height = h;
        v.setLayoutParams(p);
    }

    static void addView(ViewGroup g, View v, int l, int t, int w, int h) {
        g.addView(v, w, h);
        place(v, l, t, null, null);
    }

    public T getObjectOrNull() {
        return getObject();
    }

    public int getLeft() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p instanceof AbsoluteLayout.LayoutParams)
            return ((AbsoluteLayout.LayoutParams) p).x;
        return p instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) p).leftMargin : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p instanceof AbsoluteLayout.LayoutParams)
            return ((AbsoluteLayout.LayoutParams) p).y;
        return p instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) p).topMargin : getObject().getTop();
    }

    public int getWidth() {
        return width(getObject());
    }

    public int getHeight() {
        return height(getObject());
    }

    public void setLeft(int left) {
        place(getObject(), left, null, null, null);
    }

    public void setTop(int top) {
        place(getObject(), null, top, null, null);
    }

    public void setWidth(int width) {
        place(getObject(), null, null, width, null);
    }

    public void setHeight(int height) {
        place(getObject(), null, null, null, height);
    }

    public void SetLayout(int left, int top, int width, int height) {
        place(getObject(), left, top, width, height);
    }

    /** Moves the view at once: callers read the new bounds straight after. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration is ignored here, while B4A slides and resizes the view over that many
        // milliseconds.
        place(getObject(), left, top, width, height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void SetVisibleAnimated(int duration, boolean visible) {
        // The duration is ignored and the view shows or hides at once, while B4A fades it in or
        // out over that many milliseconds.
        setVisible(visible);
    }

    public void SetElevationAnimated(int duration, int elevation) {
        // The duration is ignored and the elevation jumps to its new value, while B4A animates the
        // change over that many milliseconds.
        getObject().setElevation(elevation);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public BitmapDrawable SetBackgroundImageNew(Bitmap bitmap) {
        BitmapDrawable d = new BitmapDrawable(getObject().getResources(), bitmap);
        getObject().setBackground(d);
        return d;
    }

    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadius(cornerRadius);
        getObject().setBackground(d);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        ViewGroup g = (ViewGroup) getObject().getParent();
        g.removeView(getObject());
        g.addView(getObject(), 0);
    }

    public void RemoveViewFromParent() {
        ViewGroup g = (ViewGroup) getObject().getParent();
        if (g != null)
            g.removeView(getObject());
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }

    static void padding(View v, int[] p) {
        v.setPadding(p[0], p[1], p[2], p[3]);
    }

    static float sp(TextView v) {
        return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
    }
}

// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;

/** The icon fonts are not shipped with this app, so they stand as the default typeface. */
public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;

    public static Typeface getFONTAWESOME() {
        return Typeface.DEFAULT;
    }

    public static Typeface getMATERIALICONS() {
        return Typeface.DEFAULT;
    }
}

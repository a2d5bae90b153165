// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.Map;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void Initialize(BA ba, String eventName) {
        init(ba, new BALayout(ba.context), eventName);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        addView(getObject(), view, left, top, width, height);
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    public ConcreteViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), getObject().getChildAt(index));
    }

    public void LoadLayout(String name, BA ba) {
        load(getObject(), name, ba);
    }

    /**
     * Inflates res/layout/<name lower case>.xml to fill the group, binds each view whose id names a field
     * `_<id lower case>` of the module, and wires its events to the subs `<id>_click` etc. A view whose tag
     * names a class of the app is a custom view: the class is made, initialized and handed the view.
     */
    static void load(ViewGroup group, String name, BA ba) {
        // Here the layout is an Android XML resource inflated by name and bound through view ids,
        // unlike B4A, whose LoadLayout reads a designer .bal file from the assets and runs its
        // designer script.
        Context c = ba.context;
        int id = c.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", c.getPackageName());
        View root = LayoutInflater.from(c).inflate(id, null);
        group.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            bind(root, ba);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The loaded views have their sizes at once, as a designer layout gives them.
        int w = width(group), h = height(group);
        if (w > 0 && h > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
    }

    private static void bind(View v, BA ba) throws Exception {
        if (v.getId() != View.NO_ID) {
            String id = v.getResources().getResourceEntryName(v.getId());
            Field f = field(ba, "_" + id.toLowerCase(BA.cul));
            Class<?> custom = v.getTag() instanceof String ? customClass(ba.context, (String) v.getTag(), f) : null;
            Object value;
            if (custom != null) {
                value = custom.getDeclaredConstructor().newInstance();
                Object callback = ba.target instanceof BA.SubDelegator ? ba.target : ba.targetClass;
                for (Method m : custom.getMethods())
                    if (m.getName().equals("_initialize")) {
                        Class<?>[] t = m.getParameterTypes();
                        Object[] args = new Object[t.length];
                        for (int i = 0; i < t.length; i++)
                            args[i] = t[i] == BA.class ? ba : t[i] == String.class ? id : callback;
                        m.invoke(value, args);
                    }
                PanelWrapper base = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), v);
                LabelWrapper lbl = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new TextView(ba.context));
                // The props map stays empty and the label is a new blank TextView, where B4A fills
                // the map with the custom properties set in the designer and gives the label the
                // designer's text settings.
                Map props = new Map();
                props.Initialize();
                for (Method m : custom.getMethods())
                    if (m.getName().equals("_designercreateview"))
                        m.invoke(value, base, lbl, props);
            } else {
                events(ba, v, id);
                value = v;
            }
            if (f != null) {
                Object owner = Modifier.isStatic(f.getModifiers()) ? null : ba.target;
                if (custom == null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                    Object w = f.get(owner);
                    if (w == null)
                        w = f.getType().getDeclaredConstructor().newInstance();
                    value = AbsObjectWrapper.ConvertToWrapper(w, v);
                }
                if (f.getType().isInstance(value))
                    f.set(owner, value);
            }
            if (custom != null)
                return;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bind(((ViewGroup) v).getChildAt(i), ba);
    }

    /** The class that the tag names, in the app's package unless the tag has one; else the field's own class. */
    private static Class<?> customClass(Context c, String tag, Field f) {
        try {
            return Class.forName(tag.indexOf('.') >= 0 ? tag : c.getPackageName() + "." + tag);
        } catch (ClassNotFoundException e) {
            for (Method m : f == null ? new Method[0] : f.getType().getMethods())
                if (m.getName().equals("_designercreateview"))
                    return f.getType();
            return null;
        }
    }

    private static Field field(BA ba, String name) {
        Class<?> c = ba.targetClass != null ? ba.targetClass : ba.target.getClass();
        for (; c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name) && (ba.target != null || Modifier.isStatic(f.getModifiers()))) {
                    f.setAccessible(true);
                    return f;
                }
        return null;
    }
}

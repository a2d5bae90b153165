// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/** Items are shown as text; ItemClick is raised when the user picks an item, not when code selects one. */
public class SpinnerWrapper extends ViewWrapper<Spinner> {
    static class Items extends BaseAdapter {
        final ArrayList<Object> items = new ArrayList<>();
        int textColor = 0xFF000000, dropdownTextColor = 0xFF000000, dropdownBackground, last = -1;
        float textSize = 16;

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View old, ViewGroup parent) {
            return text(i, parent, textColor, 0);
        }

        public View getDropDownView(int i, View old, ViewGroup parent) {
            return text(i, parent, dropdownTextColor, dropdownBackground);
        }

        private View text(int i, ViewGroup parent, int color, int background) {
            TextView t = new TextView(parent.getContext());
            t.setText(String.valueOf(items.get(i)));
            t.setTextColor(color);
            t.setTextSize(textSize);
            t.setBackgroundColor(background);
            return t;
        }
    }

    static void wire(final BA ba, final Spinner s, final String e) {
        items(s);
        if (ba.subExists(e + "_itemclick"))
            s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> p, View v, int position, long id) {
                    Items a = items(s);
                    if (position == a.last)
                        return;
                    a.last = position;
                    ba.raiseEvent(s, e + "_itemclick", position, a.items.get(position));
                }

                public void onNothingSelected(AdapterView<?> p) {
                }
            });
    }

    private static Items items(Spinner s) {
        if (!(s.getAdapter() instanceof Items))
            s.setAdapter(new Items());
        return (Items) s.getAdapter();
    }

    private Items items() {
        return items(getObject());
    }

    public void AddAll(List list) {
        Items a = items();
        for (int i = 0; i < list.getSize(); i++)
            a.items.add(list.Get(i));
        changed(a);
    }

    public void Clear() {
        Items a = items();
        a.items.clear();
        changed(a);
    }

    private void changed(Items a) {
        a.notifyDataSetChanged();
        a.last = a.items.isEmpty() ? -1 : Math.max(0, getObject().getSelectedItemPosition());
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        items().last = index;
        getObject().setSelection(index);
    }

    public float getTextSize() {
        return items().textSize;
    }

    public void setTextSize(float size) {
        items().textSize = size;
        items().notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        items().textColor = color;
        items().notifyDataSetChanged();
    }

    public void setDropdownTextColor(int color) {
        items().dropdownTextColor = color;
    }

    public void setDropdownBackgroundColor(int color) {
        items().dropdownBackground = color;
    }

    public void setPadding(int[] padding) {
        padding(getObject(), padding);
    }
}

// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public int getSelectionStart() {
        return getObject().getSelectionStart();
    }

    public void setSelectionStart(int start) {
        getObject().setSelection(start);
    }

    public void SelectAll() {
        getObject().selectAll();
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }

    public void setHintColor(int color) {
        getObject().setHintTextColor(color);
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }
}

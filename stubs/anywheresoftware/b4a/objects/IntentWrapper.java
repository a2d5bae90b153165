// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    /** An empty uri leaves the data unset. */
    public void Initialize(String action, String uri) {
        setObject(new Intent(action));
        if (uri != null && uri.length() > 0)
            getObject().setData(Uri.parse(uri));
    }

    public String getAction() {
        return getObject().getAction();
    }

    public String GetData() {
        return getObject().getDataString();
    }

    /** Sets the type and keeps the data. */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }

    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof Boolean)
            i.putExtra(name, (Boolean) value);
        else if (value instanceof Integer)
            i.putExtra(name, (Integer) value);
        else if (value instanceof String)
            i.putExtra(name, (String) value);
        else if (value instanceof Parcelable)
            i.putExtra(name, (Parcelable) value);
        else
            i.putExtra(name, (Serializable) value);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}

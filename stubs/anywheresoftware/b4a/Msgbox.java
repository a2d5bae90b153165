// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    /** Dialogs shown by Msgbox*Async and not yet closed. */
    public static final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

    public static void dismiss(boolean pausing) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(dialogs))
            d.dismiss();
        dialogs.clear();
    }
}

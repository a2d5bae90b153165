// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Raises activity_permissionresult (permission, true) later if it is granted already; else asks the
     * shown activity, whose onRequestPermissionsResult raises it.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission))
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
        else
            ba.getActivity().requestPermissions(new String[] {permission}, 1);
    }

    /** The app's own folder on external storage, with the subfolder made. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File f = new java.io.File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        f.mkdirs();
        return f.toString();
    }
}

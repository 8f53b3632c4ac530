// Stand-in for the B4A runtime's RuntimePermissions: a held permission answers at once, else the activity asks.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The answer comes as B4XPage_PermissionResult(permission, granted) on the page shown. */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            BA.post(() -> ba.raiseEvent(null, "b4xpage_permissionresult", permission, true));
        else BA.activity.requestPermissions(new String[]{permission}, 1);
    }
}

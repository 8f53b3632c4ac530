/*
 * Sets up the process-wide BA and a bare FrameLayout as the only content view, then hands all
 * navigation to the page manager. Back presses, pausing and permission answers are forwarded to
 * the page on top as events.
 */
package com.misaVia.SodtalbersIT;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

/**
 * The launcher activity: it creates the process BA, runs the code modules' process globals and starts
 * the page manager, which shows b4xmainpage as "MainPage".
 */
public class main extends Activity {
    public static BA processBA;
    private b4xpagesmanager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BA.applicationContext = getApplicationContext();
        BA.activity = this;
        // Must exist before the manager below is built, because the manager receives it.
        processBA = new BA(null, this, null, "com.misaVia.SodtalbersIT.main");
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // Process globals run before the manager is created, so the pages it builds find tools and
        // xuiviewsutils ready. Any checked failure is rethrown unchecked through BA.rethrow.
        try {
            tools._process_globals();
            xuiviewsutils._process_globals();
            manager = new b4xpagesmanager(processBA, container);
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    @Override
    public void onBackPressed() {
        manager.back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.raiseOnTop("background");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one event per permission, pairing permissions[i] with grantResults[i], and
        // ignores the request code. A denied camera permission therefore arrives as (CAMERA,
        // false).
        for (int i = 0; i < permissions.length; i++)
            manager.raiseOnTop("permissionresult", permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }
}

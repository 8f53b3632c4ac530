/*
 * Base class for the Robolectric UI tests. Before each test it resets AppServer and starts
 * FtpStandIn; start() then builds the main activity, and login() fills the three fields of
 * b4xmainpage and presses the login button. Everything runs on the paused main looper, so each
 * helper that clicks or waits drains it with idle(), and background results only show after such a
 * drain. Pages are reached through b4xpages by their IDs. top() reports the manager's current page
 * ID in lower case, which open() compares against.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import host.AppServer;
import host.FtpStandIn;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in servers and the app, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected main activity;

    @Before
    public void servers() {
        AppServer.start().reset();
        FtpStandIn.start();
    }

    protected main start() {
        // setup() runs create, start and resume. The idle() afterwards lets the main page's posted
        // work finish before the test reads it.
        activity = Robolectric.buildActivity(main.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Runs up to 500 rounds of 20 ms, about ten seconds, draining the looper each time. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until no progress dialog is showing. */
    protected static void waitForProgress() {
        // Holds as soon as the newest dialog is not a showing ProgressDialog, so it also returns
        // at once if no progress dialog was ever shown.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    protected static b4xmainpage mainPage() {
        return b4xpages._getmainpage(null);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T page(String id) {
        return (T) b4xpages._getpage(null, id);
    }

    protected static String top() {
        return b4xpages._getmanager(null).top();
    }

    protected static View view(Object o) {
        // B4A wrappers hold the Android view inside them; anything else is taken to be a view
        // already.
        return (View) (o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
    }

    protected static void click(Object o) {
        view(o).performClick();
        idle();
    }

    protected void login(String employee, String password) {
        b4xmainpage p = mainPage();
        p._b4xfloattextzugangscode._settext(AppServer.CODE);
        p._b4xfloattextmitarbeiter._settext(employee);
        p._b4xfloattextpasswort._settext(password);
        click(p._buttonlogin);
        waitForProgress();
    }

    /** Starts the app, logs in with the equipment right, taps the labels in turn and returns the page then shown. */
    protected <T> T open(String id, String... labels) {
        start();
        login(AppServer.EMPLOYEE, AppServer.PASSWORD);
        for (String label : labels) tap(label);
        // The manager reports IDs in lower case, so "Overview" is compared as "overview".
        assertEquals(id.toLowerCase(), top());
        return page(id);
    }

    /** The message of the newest message box. */
    protected static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return String.valueOf(shadowOf((AlertDialog) d).getMessage());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the newest message box. */
    protected static void answer(int button) {
        View b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button);
        assertTrue(b.isShown());
        b.performClick();
        idle();
    }

    /** The visible text view under root showing exactly this text (a list item, a dialog button). */
    protected static TextView find(View root, String text) {
        // Searches depth-first with children in index order, so the first match wins. Views not
        // shown are skipped, which keeps hidden labels with the same text from being picked.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the visible item or button with this text in the activity. */
    protected void tap(String text) {
        TextView t = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, t != null);
        click(t);
    }
}

/*
 * Starts the app twice. The first start checks that the main page comes up with its version label,
 * login button, an image and empty fields, and that the Photo and Info pages already exist. The
 * second start, after saving, checks that the access code and employee number come back while the
 * password stays empty.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

public class StartTest extends AppHarness {
    @Test
    public void startShowsTheLoginPageWithTheSavedSettings() throws Exception {
        start();
        b4xmainpage p = mainPage();
        assertEquals("mainpage", top());
        assertTrue(p._labelversion.getText().startsWith("Version 3.0"));
        assertTrue(view(p._buttonlogin).isShown());
        assertTrue(showsImage(view(p._rootview)));
        assertEquals("", p._b4xfloattextzugangscode._gettext());
        assertEquals("", p._b4xfloattextmitarbeiter._gettext());
        assertTrue(page("Photo") instanceof photopage && page("Info") instanceof infopage);
        assertEquals("Suche", p._searchtemplate._searchfield._hinttext);
        // an earlier run saved code and employee; the next start shows them
        p._b4xfloattextzugangscode._settext("4711");
        p._b4xfloattextmitarbeiter._settext("1001");
        p._savesettings();
        start();
        assertEquals("4711", mainPage()._b4xfloattextzugangscode._gettext());
        assertEquals("1001", mainPage()._b4xfloattextmitarbeiter._gettext());
        assertEquals("", mainPage()._b4xfloattextpasswort._gettext());
    }

    /**
     * Searches the view tree depth first and returns true at the first ImageView that has a
     * drawable, so an ImageView without an image does not count.
     */
    private static boolean showsImage(View v) {
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (showsImage(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }
}

/*
 * Tests the login page against AppServer. A successful login opens the overview of the first
 * active project, or the photo page for a photo-only user. Refusals and a stopped server leave the
 * user on the main page with a message. The last tests call b4xmainpage directly: _loaddata with a
 * hand-built JSON map, and _computekey with a padded access code.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import host.AppServer;
import org.junit.Test;

public class LoginTest extends AppHarness {
    @Test
    public void goodCredentialsOpenTheOverviewOfTheFirstActiveProject() {
        start();
        login(AppServer.EMPLOYEE, AppServer.PASSWORD);
        assertEquals("overview", top());
        overviewpage o = page("Overview");
        assertEquals("Neubau Schulzentrum", o._labelprojekt.getText());
        assertEquals(3, o._itemsclv._getsize());
        // After a successful login the password field is empty again.
        assertEquals("", mainPage()._b4xfloattextpasswort._gettext());
        // the next start fills code and employee from misaVia.cfg
        start();
        assertEquals(AppServer.CODE, mainPage()._b4xfloattextzugangscode._gettext());
        assertEquals(AppServer.EMPLOYEE, mainPage()._b4xfloattextmitarbeiter._gettext());
    }

    @Test
    public void aPhotoOnlyUserGetsThePhotoPage() {
        start();
        login(AppServer.PHOTO_EMPLOYEE, AppServer.PHOTO_PASSWORD);
        assertEquals("photo", top());
    }

    @Test
    public void refusalsAndLostConnectionShowAMessageAndStay() {
        start();
        login(AppServer.EMPLOYEE, "falsch");
        assertEquals("Zugangscode, Mitarbeiter oder Passwort ist falsch.", message());
        assertEquals("mainpage", top());
        // An empty access code ends in the same message as a wrong password.
        mainPage()._b4xfloattextzugangscode._settext("");
        click(mainPage()._buttonlogin);
        waitForProgress();
        assertEquals("Zugangscode, Mitarbeiter oder Passwort ist falsch.", message());
        // With the server stopped, login shows _msg_no_connection instead. The finally block
        // restarts the server so later tests find it running.
        AppServer.stop();
        try {
            login(AppServer.EMPLOYEE, AppServer.PASSWORD);
            assertEquals(mainPage()._msg_no_connection, message());
            assertEquals("mainpage", top());
        } finally {
            AppServer.start();
        }
    }

    @Test
    public void theLoginPageForgetsThePasswordAndAsksBeforeQuitting() {
        start();
        b4xmainpage p = mainPage();
        p._b4xfloattextpasswort._settext("geheim");
        // Pausing alone clears the password field, through the "background" event that main
        // forwards to the page on top.
        activity.onPause();
        assertEquals("", p._b4xfloattextpasswort._gettext());
        activity.onBackPressed();
        idle();
        assertEquals("tempilo beenden?", message());
        // The neutral button cancels: the task stays in front and the main page stays on top. The
        // positive button, pressed next, moves the task to the back.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        assertEquals("mainpage", top());
        activity.onBackPressed();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void loadDataKeepsActiveProjectsLooksUpAndDefaultsTheRights() throws Exception {
        start();
        b4xmainpage p = mainPage();
        // Employee "9" is not in the employees list below, which holds only "1".
        p._login.Mitarbeiter = "9";
        JSONParser json = new JSONParser();
        json.Initialize("{\"projects\":[{\"project_active\":0,\"project_name\":\"Alt\",\"project_id\":\"1\",\"project_note\":\"\"},"
                + "{\"project_active\":1,\"project_name\":\"Neu\",\"project_id\":\"2\",\"project_note\":\"n\"}],"
                + "\"equipment_stocks\":[{\"equipment_stock_name\":\"Lager\",\"equipment_stock_area\":\"A\",\"equipment_stock_id\":\"5\"}],"
                + "\"equipment_categories\":[{\"equipment_category_name\":\"Kat\",\"equipment_category_id\":\"7\"}],"
                + "\"photo_categories\":[{\"photo_category_name\":\"Foto\",\"photo_category_id\":\"8\"}],"
                + "\"employees\":[{\"employee_pno\":\"1\",\"employee_right_equipment\":0,\"employee_right_photos\":1}],"
                + "\"equipments\":[{\"equipment_id\":\"e1\",\"equipment_name\":\"zange\",\"equipment_status\":0,\"project_id\":\"1\","
                + "\"equipment_stock_id\":\"5\",\"equipment_category_id\":\"7\",\"equipment_note\":\"\",\"equipment_check_interval\":0},"
                + "{\"equipment_id\":\"e2\",\"equipment_name\":\"Bagger\",\"equipment_status\":1,\"project_id\":\"2\","
                + "\"equipment_stock_id\":\"\",\"equipment_category_id\":\"9\",\"equipment_note\":\"\",\"equipment_check_interval\":0}]}");
        Map data = json.NextObject();
        // Only the second project is active, so _loaddata returns 1 and the project names hold
        // just "Neu".
        assertEquals(1, p._loaddata(data));
        assertEquals("Neu", p._projectnames.Get(0));
        // Category names start with "alle" ahead of the server's categories; photo categories get
        // no such entry.
        assertEquals("alle", p._categorynames.Get(0));
        assertEquals("Kat", p._categorynames.Get(1));
        assertEquals("Foto", p._photocategorynames.Get(0));
        // an employee missing from the list gets the equipment right
        assertEquals(1, p._login.nRightEquipment);
        // Bagger comes first, although the JSON lists zange first.
        b4xmainpage._equipment bagger = (b4xmainpage._equipment) p._equipmentlist.Get(0);
        b4xmainpage._equipment zange = (b4xmainpage._equipment) p._equipmentlist.Get(1);
        assertEquals("Bagger", bagger.Name);
        // Bagger's project ID 2 resolves to "Neu". Its empty stock ID and its unknown category 9
        // give empty names rather than failures.
        assertEquals("Neu", bagger.Project);
        assertEquals("", bagger.Category);
        // zange's project 1 was dropped as inactive, so its Project stays empty while its stock
        // and category still resolve.
        assertEquals("", zange.Project);
        assertEquals("Lager", zange.Stock);
        assertEquals("A", zange.StockArea);
        assertEquals("Kat", zange.Category);
        // a listed employee keeps the rights the server gives
        p._login.Mitarbeiter = "1";
        p._login.nRightEquipment = 0;
        p._login.nRightPhotos = 0;
        p._loaddata(data);
        assertEquals(0, p._login.nRightEquipment);
        assertEquals(1, p._login.nRightPhotos);
    }

    @Test
    public void theKeyIsTheTimeSlotPlusTheOffsetLessTheCode() throws Exception {
        start();
        b4xmainpage p = mainPage();
        p._b4xfloattextzugangscode._settext(" 4711 ");
        // The slot is the current time in ms divided by 100000, in 100-second steps; for example,
        // 250000 ms gives slot 2.
        int slot = (int) (DateTime.getNow() / 100000);
        String key = p._computekey();
        int k = Integer.parseInt(key);
        // the slot may turn over between the two reads
        assertEquals(true, k == slot + 19880922 - 4711 || k == slot + 1 + 19880922 - 4711);
    }
}

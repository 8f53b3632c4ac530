/*
 * Drives the overview page of the first active project as the equipment user: the item rows, the
 * project picker with its search, and the status dialog that books an item through AppServer.
 * Status taps open a dialog laid over the page, and pick() looks only inside that last child of
 * the page view. booked() and place() turn the server's newest booking and an item's location into
 * short strings for one-line asserts.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import host.AppServer;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

public class OverviewTest extends AppHarness {
    private overviewpage o;

    private void open() {
        o = open("Overview");
    }

    private TextView cell(int row, int id) {
        // Cells are found by view ID inside the row's panel; for example, cell(0,
        // R.id.poslabelname) is the name label of the first row.
        return view(o._itemsclv._getrawlistitem(row).Panel).findViewById(id);
    }

    /** Taps the item or button with this text in the open dialog (the page shows some of the same texts). */
    private void pick(String text) {
        ViewGroup root = (ViewGroup) view(o._pageview);
        // The dialog is taken to be the page view's last child. Searching only there avoids the
        // same text in the list behind it, such as a project name.
        TextView t = find(root.getChildAt(root.getChildCount() - 1), text);
        assertNotNull("dialog shows no " + text, t);
        click(t);
    }

    private void status(int row, String label) {
        click(cell(row, R.id.poslabelstatus));
        pick(label);
    }

    /** status/project_id/equipment_stock_id of the newest booking the server recorded. */
    private static String booked() {
        List<JSONObject> b = AppServer.get().bookings();
        JSONObject d = b.get(b.size() - 1);
        // Formats as status/project/stock; for example, "1/11/" means defective at project 11 with
        // no stock.
        return d.optInt("status") + "/" + d.optString("project_id") + "/" + d.optString("equipment_stock_id");
    }

    private static String place(b4xmainpage._equipment e) {
        return e.Project + "/" + e.ProjectID + "/" + e.Stock + "/" + e.StockID;
    }

    @Test
    public void pickAProjectByTypingThenBookAnItemIntoAStockAndGoBack() throws Exception {
        open();
        assertEquals("alle", o._labelkategorie.getText());
        assertEquals(3, o._itemsclv._getsize());
        assertEquals("Baustromverteiler 32 A", cell(0, R.id.poslabelname).getText().toString());
        assertFalse(cell(0, R.id.poslabelname).isEnabled()); // status 2 is greyed
        assertEquals("defekt", cell(2, R.id.poslabelstatus).getText().toString());
        click(o._labelprojekt);
        // Typing "rat" into the search template narrows the list to one project, "Sanierung
        // Rathaus".
        mainPage()._searchtemplate._searchfield._settext("rat");
        assertEquals(1, mainPage()._searchtemplate._customlistview1._getsize());
        pick("Sanierung Rathaus");
        // Picking it switches the overview to project 12 and its note.
        assertEquals("12", o._projectid);
        assertEquals("Schlüssel beim Hausmeister.", o._projectnote);
        assertEquals("Rotationslaser RL 500", cell(1, R.id.poslabelname).getText().toString());
        assertTrue(cell(1, R.id.poslabelequipmentinfo).isShown());
        // A stock status opens a second list of stocks, and picking one books at once.
        status(1, "verfügbar auf Lager");
        pick("Außenlager");
        waitForProgress();
        JSONObject e = AppServer.get().equipment("104");
        // The server now has the item at stock 22 with no project and status 0. The item leaves
        // this project's list, which drops to one row.
        assertEquals("0//22", e.getInt("equipment_status") + "/" + e.getString("project_id") + "/" + e.getString("equipment_stock_id"));
        assertEquals(1, o._itemsclv._getsize());
        activity.onBackPressed();
        idle();
        assertEquals("mainpage", top());
    }

    @Test
    public void statusCodesBookOrNotAndSetProjectAndStockAsTheCodeSays() {
        open(); // rows: Baustromverteiler (status 2), Bohrhammer (0), Kreuzlinienlaser (1), all at project 11
        // These are the equipment objects behind the rows, so later asserts see the changes each
        // booking made to them.
        b4xmainpage._equipment bohrhammer = (b4xmainpage._equipment) o._itemsclv._getvalue(1),
                laser = (b4xmainpage._equipment) o._itemsclv._getvalue(2);
        // "defekt auf Baustelle" on an item already defective books nothing
        status(2, "defekt auf Baustelle");
        waitForProgress();
        assertTrue(AppServer.get().bookings().isEmpty());
        // cancelling the stock choice books nothing and keeps the status
        status(1, "defekt auf Lager");
        pick("Abbrechen");
        assertEquals(0, bohrhammer.Status);
        assertTrue(AppServer.get().bookings().isEmpty());
        // on an available item it books at once and the row stays, now defective
        status(1, "defekt auf Baustelle");
        waitForProgress();
        // The booking keeps project 11 and sets no stock.
        assertEquals("1/11/", booked());
        assertEquals("defekt", cell(1, R.id.poslabelstatus).getText().toString());
        // a stock choice clears the project and sets the stock and its ID
        status(2, "defekt auf Lager");
        pick("Hauptlager");
        waitForProgress();
        assertEquals("//Hauptlager/21", place(laser));
        assertEquals("1//21", booked());
        // a project choice sets the project and its ID and clears the stock
        status(1, "Anschlussbaustelle");
        pick("Sanierung Rathaus");
        waitForProgress();
        assertEquals("Sanierung Rathaus/12//", place(bohrhammer));
        assertEquals("0/12/", booked());
        // Only the three real changes reached the server. The two moves away from project 11 leave
        // one row.
        assertEquals(3, AppServer.get().bookings().size());
        assertEquals(1, o._itemsclv._getsize());
    }

    @Test
    public void aRefusedBookingShowsTheServersMessageAndALostConnectionSaysSo() {
        open();
        // A wrong stored password makes the server refuse the booking, and its message is shown.
        mainPage()._login.Passwort = "falsch";
        status(1, "verfügbar auf Baustelle");
        waitForProgress();
        assertEquals("Zugangscode, Mitarbeiter oder Passwort ist falsch.", message());
        assertTrue(AppServer.get().bookings().isEmpty());
        AppServer.stop();
        try {
            status(1, "verfügbar auf Baustelle");
            waitForProgress();
            assertEquals(mainPage()._msg_no_connection, message());
        } finally {
            AppServer.start();
        }
    }
}

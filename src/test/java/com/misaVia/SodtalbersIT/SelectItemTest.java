/*
 * Robolectric tests of the page that books equipment to the current project. Each test opens it
 * through the harness with the "+ Anfordern" entry, reads the rendered rows, requests an item
 * through the confirmation dialog, and then checks both the screen and what AppServer recorded.
 * request drives the whole sequence of tap, confirm and wait, and rows reads the label text of
 * each row panel. Both tests expect the server's booking list to be empty when they begin, because
 * they assert one booking and zero bookings.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import host.AppServer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class SelectItemTest extends AppHarness {
    /** Taps the status label in the row of this item and answers the question with the button showing this text. */
    private void request(String name, String button) {
        // The row is reached through the parent of the name label, so the "Anfordern" label that
        // gets tapped is the one in that item's row, not the first one on screen.
        click(find((View) find(activity.getWindow().getDecorView(), name).getParent(), "Anfordern"));
        assertEquals("'" + name + "' für Projekt 'Neubau Schulzentrum' anfordern?", message());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // AlertDialog button ids are BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE
        // (-1), so the loop tries all three and answers the one whose text matches. If no text
        // matches, nothing is answered and the isShowing check below fails.
        for (int b = -3; b < 0; b++) if (button.contentEquals(d.getButton(b).getText())) answer(b);
        assertFalse(d.isShowing());
        waitForProgress();
    }

    /** Each row as "name | category and place". */
    private static List<String> rows(selectpage s) {
        List<String> out = new ArrayList<>();
        // Walks the list's raw items in list order and reads the two labels of each row panel by
        // id. The result is what the screen shows after any category filter.
        for (int i = 0; i < s._itemsclv._getsize(); i++) {
            View row = (View) s._itemsclv._getrawlistitem(i).Panel.getObject();
            out.add(((TextView) row.findViewById(R.id.poslabelname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.poslabelkategorie)).getText());
        }
        return out;
    }

    @Test
    public void anItemRequestedWithOkIsBookedToTheProjectAndListedInTheOverview() throws Exception {
        selectpage s = open("SelectItem", "+ Anfordern");
        assertEquals("Betriebsmittel für 'Neubau Schulzentrum' anfordern", s._labelinfo.getText());
        request("Akku-Bohrschrauber 18 V", "OK");
        // A booked item drops out of the selectable list.
        assertNull(find(activity.getWindow().getDecorView(), "Akku-Bohrschrauber 18 V"));
        JSONObject e = AppServer.get().equipment("102"), b = AppServer.get().bookings().get(0);
        // Equipment 102 is the drill requested above: the server copied status 0, project 11 and
        // an empty stock id from the booking, which is why the expected string ends in a space.
        assertEquals("0 11 ", e.getInt("equipment_status") + " " + e.getString("project_id") + " " + e.getString("equipment_stock_id"));
        assertEquals("1 102 11 0", AppServer.get().bookings().size() + " " + b.getString("equipment_id") + " "
                + b.getString("project_id") + " " + b.getInt("status"));
        // Going back shows the overview, which now lists the booked drill among its 4 items.
        activity.onBackPressed();
        idle();
        assertEquals("overview", top());
        assertEquals(4, this.<overviewpage>page("Overview")._itemsclv._getsize());
        assertNotNull(find(activity.getWindow().getDecorView(), "Akku-Bohrschrauber 18 V"));
    }

    @Test
    public void freeAndReturnedItemsAreRequestableByCategoryAndAbbrechenBooksNothing() {
        selectpage s = open("SelectItem", "+ Anfordern");
        // free (no project, status 0) and returned (on a project, status 2) items, by name
        assertEquals(List.of("Akku-Bohrschrauber 18 V | Elektrowerkzeuge   Lager: Hauptlager Halle A",
                "Baustromverteiler 32 A | Baustelleneinrichtung   Projekt: Neubau Schulzentrum",
                "Bauzaun 10 Felder | Baustelleneinrichtung   Lager: Außenlager Hof Süd",
                "Feuchtemessgerät | Messgeräte   Lager: Außenlager Hof Süd",
                "Rollgerüst Alu 5 m | Leitern und Gerüste   Projekt: Sanierung Rathaus",
                "Schiebeleiter 3 x 9 Sprossen | Leitern und Gerüste   Lager: Außenlager Hof Süd"), rows(s));
        // Tapping the category label opens a chooser; picking an entry filters the list and shows
        // the choice on the label.
        click(s._labelkategorie);
        tap("Baustelleneinrichtung");
        assertEquals("Baustelleneinrichtung", s._labelkategorie.getText());
        assertEquals(List.of("Baustromverteiler 32 A | Baustelleneinrichtung   Projekt: Neubau Schulzentrum",
                "Bauzaun 10 Felder | Baustelleneinrichtung   Lager: Außenlager Hof Süd"), rows(s));
        // Abbrechen closes the dialog without booking, so the list keeps both rows and the server
        // records nothing.
        request("Bauzaun 10 Felder", "Abbrechen");
        assertEquals(2, rows(s).size());
        assertEquals(0, AppServer.get().bookings().size());
        click(s._labelkategorie);
        // "alle" removes the filter and brings back all six rows.
        tap("alle");
        assertEquals(6, rows(s).size());
        // After a pause and an idle loop, the shown page is the main page again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        idle();
        assertEquals("mainpage", top());
    }
}

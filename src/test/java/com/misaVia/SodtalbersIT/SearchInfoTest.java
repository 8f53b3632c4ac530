/*
 * Checks the search page, which filters all items by two terms, and the info page, opened from an
 * item or from the overview's project. type() writes straight into the EditTexts and idles the
 * looper so the list refilters. names() reads the listed item names in order, label() finds a
 * shown text anywhere in the window and bold() lists its bold spans, so highlighting and layout
 * can be asserted. The last test calls tools._highlightmatch and searchpage._highlightmatches
 * directly.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import anywheresoftware.b4a.keywords.Common;
import java.io.FileOutputStream;
import org.junit.Test;

public class SearchInfoTest extends AppHarness {
    private static void type(Object field, String text) {
        ((EditText) view(field)).setText(text);
        idle();
    }

    private View id(Object root, String name) {
        // Looks up a designer view by its resource name in the app package, for views the page
        // holds no field for.
        return view(root).findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The shown label with this text. */
    private TextView label(String text) {
        TextView t = find(activity.getWindow().getDecorView(), text);
        // String.valueOf makes a missing label fail the assert with "null" instead of throwing.
        assertEquals(text, String.valueOf(t == null ? null : t.getText()));
        return t;
    }

    /** Its bold runs joined by "|". */
    private static String bold(TextView t) {
        Spanned s = (Spanned) t.getText();
        StringBuilder b = new StringBuilder();
        for (StyleSpan sp : s.getSpans(0, s.length(), StyleSpan.class))
            b.append(b.length() > 0 ? "|" : "").append(s.subSequence(s.getSpanStart(sp), s.getSpanEnd(sp)));
        return b.toString();
    }

    private static String names(searchpage s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s._itemsclv._getsize(); i++)
            b.append(i > 0 ? ", " : "").append(((b4xmainpage._equipment) s._itemsclv._getvalue(i)).Name);
        return b.toString();
    }

    @Test
    public void searchingBothFieldsListsTheMatchesInBoldAndClearingShowsAllAgain() throws Exception {
        searchpage s = open("SearchItem", "Suche");
        // All ten items show while both fields are empty.
        assertEquals(10, s._itemsclv._getsize());
        type(s._edittextsearch, "BOHR");
        assertEquals("Akku-Bohrschrauber 18 V, Bohrhammer TE 30", names(s));
        // The second term narrows the list further; an item must hold both terms.
        type(s._edittextsearch2, "lager");
        assertEquals("Akku-Bohrschrauber 18 V", names(s));
        // Only the first match of each term is bold, in the item's own case: "Bohr" for the term
        // "BOHR".
        assertEquals("Bohr", bold(label("Akku-Bohrschrauber 18 V")));
        assertEquals("", bold(label("Elektrowerkzeuge")));
        assertEquals("lager", bold(label("Hauptlager Halle A")));
        assertEquals("Lager", bold(label("Lager")));
        // the right-hand labels end 4dip before the row's right edge
        for (String right : new String[] {"Elektrowerkzeuge", "Lager"}) {
            View t = label(right), base = (View) t.getParent();
            assertEquals(base.getWidth() - Common.DipToCurrent(4), t.getRight());
        }
        // the designer script puts the second search panel beside the first
        View d = activity.getWindow().getDecorView();
        assertEquals(d.getWidth() / 2, id(s.pageView, "panelsearch2").getLeft());
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // Writes the rendered window to target/search.png to be checked by eye; nothing is
        // asserted on the image.
        try (FileOutputStream out = new FileOutputStream("target/search.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(id(s.pageView, "labelclearsearch2"));
        assertEquals("", ((EditText) view(s._edittextsearch2)).getText().toString());
        // Clearing the second term leaves only "BOHR" and its two items.
        assertEquals(2, s._itemsclv._getsize());
        click(id(s.pageView, "labelclearsearch"));
        assertEquals(10, s._itemsclv._getsize());
        activity.onBackPressed();
        idle();
        assertEquals("overview", top());
        tap("Suche");
        // The scan label opens the scan page straight from the search page.
        click(id(s.pageView, "labelscan"));
        assertEquals("scan", top());
    }

    @Test
    public void infoShowsHeadingAndBoldNoteAndGoesBackToItsOpener() {
        searchpage s = open("SearchItem", "Suche");
        type(s._edittextsearch, "akku");
        // After filtering to "akku", the info label opens the info page for the
        // Akku-Bohrschrauber.
        click(s._poslabelequipmentinfo);
        infopage i = page("Info");
        assertEquals("info", top());
        assertEquals("Informationen zu 'Akku-Bohrschrauber 18 V'", i._labelinfo.getText());
        label("Zwei Akkus im Koffer.");
        // The info page's back label returns to whichever page opened it: search here, the
        // overview later.
        click(id(i.page, "labelback"));
        assertEquals("searchitem", top());
        click(id(s.pageView, "labelback"));
        assertEquals("overview", top());
        click(((overviewpage) page("Overview"))._labelprojektinfo);
        assertEquals("Informationen zum Projekt 'Neubau Schulzentrum'", i._labelinfo.getText());
        TextView body = label("Zufahrt über die Nordseite, Tor ab 7 Uhr offen.");
        assertEquals("Nordseite", bold(body));
        // The note text is 16 dip high; at a density of 1.5 that is 24 px.
        assertEquals(16f * activity.getResources().getDisplayMetrics().density, body.getTextSize(), 0.01);
        activity.onBackPressed();
        idle();
        assertEquals("overview", top());
    }

    @Test
    public void anItemMatchesWhenItsJoinedFieldsHoldBothTermsInAnyCase() throws Exception {
        searchpage s = open("SearchItem", "Suche");
        String[][] cases = {
            {"leiter", "", "Rollgerüst Alu 5 m, Schiebeleiter 3 x 9 Sprossen"},
            {"  ", "LASER", "Kreuzlinienlaser, Rotationslaser RL 500"},
            {"laser", "rathaus", "Rotationslaser RL 500"},
            // fields join without separator: name+category, category+mark, mark+project, "Lager:"+stock
            {"30elektro", "", "Bohrhammer TE 30"},
            {"geräteprojekt: sanierung", "", "Rotationslaser RL 500"},
            {"lager:außen", "zaun", "Bauzaun 10 Felder"},
            // the stock area is not searched
            {"Halle", "", ""},
        };
        // Each case sets both fields, then compares the listed names, in list order, with the
        // expected string. An empty string means no item matches.
        for (String[] c : cases) {
            type(s._edittextsearch, c[0]);
            type(s._edittextsearch2, c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], names(s));
        }
    }

    @Test
    public void highlightingMarksTheFirstMatchOfEachTermInItsOriginalCase() throws Exception {
        // Only the first "Bohr" is wrapped in [] and [/]. An empty term or one that does not occur
        // returns the text unchanged.
        assertEquals("Akku-[]Bohr[/]schrauber Bohr", tools._highlightmatch(null, "Akku-Bohrschrauber Bohr", "bohr"));
        assertEquals("Bohr", tools._highlightmatch(null, "Bohr", ""));
        assertEquals("Bohr", tools._highlightmatch(null, "Bohr", "x"));
        searchpage s = open("SearchItem", "Suche");
        // _highlightmatches applies both terms and marks them with [b] tags; an empty second term
        // adds no tags.
        assertEquals("[b]Akku[/b]-[b]Bohr[/b]schrauber", s._highlightmatches("Akku-Bohrschrauber", "bohr", "akku"));
        assertEquals("Rotations[b]laser[/b] RL 500", s._highlightmatches("Rotationslaser RL 500", "laser", ""));
    }
}

// Stands in for the dialog class: shows a template's panel with a title and buttons over a page.
package com.misaVia.SodtalbersIT;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog extends B4AClass.ImplB4AClass {
    /** Colours: dialog background, title text, title bar, button background, button text, border. */
    public int _backgroundcolor, _titletextcolor, _titlebarcolor, _buttonscolor, _buttonstextcolor, _bordercolor;
    public String _title = "";
    private B4XViewWrapper parent, background, content;
    private BA.ResumableSub shown;

    public void _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
        this.parent = parent;
    }

    /**
     * Shows the template (it answers getpanel(dialog) with its panel and calls _close when an item is
     * picked) and a button per non-empty text. The returned sub completes with the result: yes -1,
     * no -2, cancel -3 (also a tap beside the dialog).
     */
    public BA.ResumableSub _showasync(Object template, String yes, String no, String cancel) {
        shown = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
            }
        };
        // Only getpanel is raised on the template here; the B4X dialog also calls the template's
        // Show and DialogClosed subs.
        content = (B4XViewWrapper) ((B4AClass) template).getBA().raiseEvent(this, "getpanel", this);
        background = B4XViewWrapper.XUI.CreatePanel(ba, "");
        background.setColor(0x80000000);
        ((View) background.getObject()).setOnClickListener(v -> _close(-3));
        parent.AddView((View) background.getObject(), 0, 0, -1, -1);
        int w = content.getWidth(), top = Common.DipToCurrent(40), bh = Common.DipToCurrent(44), x = w;
        String[] texts = {yes, no, cancel};
        boolean buttons = !(yes + no + cancel).isEmpty();
        B4XViewWrapper dialog = B4XViewWrapper.XUI.CreatePanel(ba, "");
        dialog.SetColorAndBorder(_backgroundcolor, Common.DipToCurrent(1), _bordercolor, Common.DipToCurrent(4));
        ((View) dialog.getObject()).setClickable(true);
        ((FrameLayout) background.getObject()).addView((View) dialog.getObject(),
                new FrameLayout.LayoutParams(w, top + content.getHeight() + (buttons ? bh : 0), Gravity.CENTER));
        TextView title = label(_title, _titletextcolor, _titlebarcolor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.AddView(title, 0, 0, w, top);
        dialog.AddView((View) content.getObject(), 0, top, w, content.getHeight());
        for (int i = 0; i < 3; i++)
            if (!texts[i].isEmpty()) {
                int result = -1 - i;
                TextView b = label(texts[i], _buttonstextcolor, _buttonscolor);
                b.setOnClickListener(v -> _close(result));
                x -= Common.DipToCurrent(100);
                dialog.AddView(b, x, top + content.getHeight(), Common.DipToCurrent(100), bh);
            }
        return shown;
    }

    private TextView label(String text, int textColor, int color) {
        TextView t = new TextView(BA.activity);
        t.setText(text);
        t.setTextColor(textColor);
        t.setBackgroundColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    /** Removes the dialog from the page and completes the sub that _showasync returned. */
    public void _close(int result) {
        content.RemoveViewFromParent();
        background.RemoveViewFromParent();
        Common.ReturnFromResumableSub(shown, result);
    }
}

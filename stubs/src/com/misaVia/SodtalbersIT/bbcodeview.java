// Stands in for the library's multi-line rich-text custom view: wrapped, styled BBCode text in a scroll area filling its base.
package com.misaVia.SodtalbersIT;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class bbcodeview extends B4AClass.ImplB4AClass {
    /** The fonts of the plain and the bold runs. */
    public static class fonts {
        public B4XViewWrapper.B4XFont DefaultFont, DefaultBoldFont;
    }

    public fonts TextView = new fonts();
    /**
     * Made here; the library's view uses the engine assigned to its TextEngine field.
     */
    private final bctextengine engine = new bctextengine();
    private B4XViewWrapper text;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
    }

    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        B4XViewWrapper b = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        ScrollView sv = new ScrollView(lbl.getObject().getContext());
        sv.addView(lbl.getObject(), new FrameLayout.LayoutParams(-1, -2));
        b.AddView(sv, 0, 0, b.getWidth(), b.getHeight());
        text = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl);
    }

    public void _setText(String bbcode) {
        text.setFont(TextView.DefaultFont);
        text.setText(engine._build(bbcode, TextView.DefaultFont, TextView.DefaultBoldFont));
    }
}

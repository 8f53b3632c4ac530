// Stands in for the library's rich-text label custom view: one line of styled BBCode text in a text view on its base panel.
package com.misaVia.SodtalbersIT;

import android.text.Layout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class bblabel extends B4AClass.ImplB4AClass {
    /** Word wrap: off keeps the text on one line. */
    public boolean _wordwrap;
    /** Sizes the text view's width to the rendered text. */
    public boolean _autowidth;
    /** The text view. */
    public B4XViewWrapper _textview;
    /** The base panel. */
    public B4XViewWrapper _base;
    private bctextengine engine;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
    }

    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        _textview = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl);
        _base.AddView(lbl.getObject(), 0, 0, _base.getWidth(), _base.getHeight());
    }

    public void _settextengine(bctextengine engine) {
        this.engine = engine;
    }

    public void _settext(String bbcode) {
        TextView t = (TextView) _textview.getObject();
        t.setSingleLine(!_wordwrap);
        t.setText(engine._build(bbcode, null, null));
        // layout has not run yet: measure the text with the view's paint
        if (_autowidth)
            _textview.setWidth((int) Math.ceil(Layout.getDesiredWidth(t.getText(), t.getPaint()))
                    + t.getCompoundPaddingLeft() + t.getCompoundPaddingRight());
    }
}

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
    public boolean _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1;
    /** Sizes the text view's width to the rendered text. */
    public boolean _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0;
    /** The text view. */
    public B4XViewWrapper _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1;
    /** The base panel. */
    public B4XViewWrapper _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5;
    private bctextengine engine;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
    }

    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5 = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1 = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl);
        _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5.AddView(lbl.getObject(), 0, 0, _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5.getWidth(),
                _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5.getHeight());
    }

    public void _settextengine(bctextengine engine) {
        this.engine = engine;
    }

    public void _settext(String bbcode) {
        TextView t = (TextView) _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1.getObject();
        t.setSingleLine(!_vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1);
        t.setText(engine._build(bbcode, null, null));
        // layout has not run yet: measure the text with the view's paint
        if (_vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0)
            _vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1.setWidth((int) Math.ceil(Layout.getDesiredWidth(t.getText(), t.getPaint()))
                    + t.getCompoundPaddingLeft() + t.getCompoundPaddingRight());
    }
}

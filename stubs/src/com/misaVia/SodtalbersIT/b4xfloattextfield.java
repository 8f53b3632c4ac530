// Stands in for the floating-hint text field custom view: an edit text on its base panel.
package com.misaVia.SodtalbersIT;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xfloattextfield extends B4AClass.ImplB4AClass {
    public B4XViewWrapper _clearbutton = new B4XViewWrapper(), _revealbutton = new B4XViewWrapper();
    public int _hintcolor = 0xFF808080;
    public String _hinttext = "";
    private String event;
    private EditText et;

    /** Text changes raise <eventName>_textchanged(old, new) on ba. */
    public void _initialize(BA ba, Object callback, String eventName) {
        // callback is ignored and events go to ba; the B4X field raises its events on callback.
        this.ba = ba;
        event = eventName;
    }

    /** props: Hint, PasswordField (true: hidden text and a reveal button), KeyboardType (Numbers). */
    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        FrameLayout b = (FrameLayout) base;
        et = new EditText(b.getContext());
        boolean password = "true".equals(String.valueOf(props.Get("PasswordField")));
        int type = "Numbers".equals(props.Get("KeyboardType")) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        et.setInputType(password ? type | InputType.TYPE_TEXT_VARIATION_PASSWORD : type);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        b.addView(et, lp);
        if (password) {
            TextView r = new TextView(b.getContext());
            r.setText("\u25C9");
            r.setGravity(Gravity.CENTER);
            lp.rightMargin = Common.DipToCurrent(40);
            b.addView(r, new FrameLayout.LayoutParams(lp.rightMargin, -1, Gravity.RIGHT));
            r.setOnClickListener(v -> et.setTransformationMethod(et.getTransformationMethod() == null ? PasswordTransformationMethod.getInstance() : null));
            _revealbutton = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), r);
        }
        LayoutBuilder.wireEvents(et, ba, event);
        Object hint = props.Get("Hint");
        if (hint != null) _hinttext = (String) hint;
        _update();
    }

    /** Applies the hint text and colour. */
    public void _update() {
        // A plain hint on the edit text; the B4X field animates the hint into a small label above
        // the text.
        et.setHint(_hinttext);
        et.setHintTextColor(_hintcolor);
    }

    public B4XViewWrapper _gettextfield() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), et);
    }

    public String _gettext() {
        return et.getText().toString();
    }

    public void _settext(String text) {
        et.setText(text);
    }
}

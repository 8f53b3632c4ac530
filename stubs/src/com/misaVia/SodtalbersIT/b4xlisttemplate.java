// Stands in for the list dialog template: the items as a list of texts to pick one from.
package com.misaVia.SodtalbersIT;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example3.customlistview;

public class b4xlisttemplate extends B4AClass.ImplB4AClass {
    public customlistview _customlistview1 = new customlistview();
    public List _items = new List();
    public String _selecteditem = "";
    private B4XViewWrapper panel;
    private b4xdialog dialog;

    public void _initialize(BA parent) {
        ba = new BA(parent, this, null, "b4xlisttemplate");
        ba.loadHtSubs(getClass());
        panel = B4XViewWrapper.XUI.CreatePanel(ba, "");
        panel.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(80, ba), 0);
        B4XViewWrapper base = B4XViewWrapper.XUI.CreatePanel(ba, "");
        panel.AddView((View) base.getObject(), 0, 0, panel.getWidth(), 0);
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(ba, "");
        _customlistview1._initialize(ba, this, "customlistview1");
        _customlistview1._designercreateview(base.getObject(), lbl, null);
    }

    /** Called by the dialog when it shows this template: lists the items, as high as they need (up to 60% of the screen). */
    public B4XViewWrapper _getpanel(b4xdialog dialog) {
        this.dialog = dialog;
        _customlistview1._clear();
        for (Object o : _items.getObject()) _customlistview1._addtextitem(o, o);
        int h = Math.min(_customlistview1._sv.getScrollViewContentHeight(), Common.PerYToCurrent(60, ba));
        panel.setHeight(h);
        _customlistview1._asview().setHeight(h);
        return panel;
    }

    public void _customlistview1_itemclick(int index, Object value) {
        _selecteditem = String.valueOf(value);
        dialog._close(-1);
    }
}

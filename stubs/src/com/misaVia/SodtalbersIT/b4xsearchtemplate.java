// Stands in for the search dialog template: a search field that filters a list of texts.
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example3.customlistview;

public class b4xsearchtemplate extends B4AClass.ImplB4AClass {
    public b4xfloattextfield _searchfield;
    public customlistview _customlistview1;
    public String _selecteditem = "";
    private B4XViewWrapper panel;
    private List items;
    private b4xdialog dialog;

    public void _initialize(BA parent) throws Exception {
        ba = new BA(parent, this, null, "b4xsearchtemplate");
        ba.loadHtSubs(getClass());
        panel = B4XViewWrapper.XUI.CreatePanel(ba, "");
        panel.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(360));
        panel.LoadLayout("searchtemplate", ba);
    }

    public void _setitems(List items) {
        this.items = items;
    }

    public void _resize(int width, int height) {
        panel.SetLayoutAnimated(0, 0, 0, width, height);
        _searchfield._gettextfield().getParent().setWidth(width);
        B4XViewWrapper list = _customlistview1._asview();
        list.SetLayoutAnimated(0, 0, list.getTop(), width, height - list.getTop());
    }

    /** Called by the dialog when it shows this template: starts with an empty search. */
    public B4XViewWrapper _getpanel(b4xdialog dialog) {
        this.dialog = dialog;
        _searchfield._settext(""); // raises searchfield_textchanged, which fills the list
        return panel;
    }

    public void _searchfield_textchanged(String old, String text) {
        _customlistview1._clear();
        // Every match is listed; the B4X template shows at most MaxNumberOfItemsToShow items.
        for (Object o : items.getObject())
            if (String.valueOf(o).toLowerCase().contains(text.toLowerCase())) _customlistview1._addtextitem(o, o);
    }

    public void _customlistview1_itemclick(int index, Object value) {
        _selecteditem = String.valueOf(value);
        dialog._close(-1);
    }
}

/*
 * Shows a searchable list of equipment items taken from the main page, narrowed by two search
 * fields that must both match. When the page is created it loads its layout, scales fonts, loads
 * the logo and sets up the shared text engine, then fills the list. Each matching item becomes a
 * row panel whose labels show the search terms in bold through BBCode. Text changes trigger a
 * resumable handler that waits one cycle before refreshing, while the info, back, scan and close
 * handlers hand values to the main page and switch pages.
 */
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class searchpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub-name to Method table, static so all instances share it; the first instance to initialize
     * fills it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper pageView = null;
    public B4XViewWrapper.XUI xui = null;
    public b4ximageview _imageviewlogo = null;
    public customlistview _itemsclv = null;
    public bctextengine textEngine = null;
    public bblabel _bblabelname = null;
    public bblabel _bblabelstandort = null;
    public bblabel _bblabelkategorie = null;
    public bblabel _bblabelstandort2 = null;
    public B4XViewWrapper _poslabelequipmentinfo = null;
    public B4XViewWrapper _edittextsearch = null;
    public B4XViewWrapper _edittextsearch2 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public tools _tools = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    private void innerInitialize(BA ba) throws Exception {
        // The BA context is created only once per instance, so a repeated _initialize call reuses
        // it.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.searchpage");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Either branch runs class_globals, which must happen before any page event because it
        // creates the wrapper objects the other methods dereference.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", com.misaVia.SodtalbersIT.searchpage.class).invoke(this, new Object[] {null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stored so that Common.Sender inside the called sub returns this sender.
        BA.senderHolder.set(sender);
        // Only B4XPAGE_CREATED is dispatched here; every other name yields SubNotFound.
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) (args[0]));
        }
        return BA.SubDelegator.SubNotFound;
    }

    public String _b4xpage_created(B4XViewWrapper ref) throws Exception {
        // The layout is loaded before fonts are scaled and the logo is loaded, since those views
        // exist only afterwards. The text engine is initialized before _refreshlist because every
        // row hands it to its labels.
        pageView = ref;
        ref.LoadLayout("layout_search", ba);
        b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), pageView.getObject()));

        _imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");

        textEngine._initialize(ba, pageView);

        _refreshlist();
        return "";
    }

    public String _class_globals() throws Exception {
        // Creates empty wrappers so the fields are never null; loading a layout later binds them
        // to real views.
        pageView = new B4XViewWrapper();
        xui = new B4XViewWrapper.XUI();
        _imageviewlogo = new b4ximageview();
        _itemsclv = new customlistview();
        textEngine = new bctextengine();
        _bblabelname = new bblabel();
        _bblabelstandort = new bblabel();
        _bblabelkategorie = new bblabel();
        _bblabelstandort2 = new bblabel();
        _poslabelequipmentinfo = new B4XViewWrapper();
        _edittextsearch = new B4XViewWrapper();
        _edittextsearch2 = new B4XViewWrapper();
        return "";
    }

    // Builds the list row for one equipment item, with search matches in bold
    public PanelWrapper _createitempanel(b4xmainpage._equipment _item) throws Exception {
        B4XViewWrapper _p = null;
        String _searchtext = "";
        String _searchtext2 = "";
        bblabel _lbl = null;
        // Lower-cased terms are used only for highlighting; the filter in _refreshlist compares in
        // upper case.
        _searchtext = _edittextsearch.getText().trim().toLowerCase();
        _searchtext2 = _edittextsearch2.getText().trim().toLowerCase();
        _p = new B4XViewWrapper();
        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
        // The row takes the list's width and a 48 dip height before its layout is loaded, so the
        // layout is sized against those bounds.
        _p.SetLayoutAnimated(0, 0, 0, _itemsclv._asview().getWidth(), Common.DipToCurrent(48));
        _p.LoadLayout("layout_search_pos", ba);
        b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _p.getObject()));

        // The label fields point at the labels of the row just loaded, so they must be set up
        // here, once for each row. Auto width without wrapping makes each text view as wide as its
        // text, which the right alignment below depends on.
        final Object[] labels = new Object[] {_bblabelname, _bblabelkategorie, _bblabelstandort, _bblabelstandort2};
        for (int index = 0; index < labels.length; index++) {
            _lbl = (bblabel) labels[index];
            _lbl._settextengine(textEngine);
            _lbl._wordwrap = false;
            _lbl._autowidth = true;
        }

        _bblabelname._settext(_highlightmatches(_item.Name.trim(), _searchtext, _searchtext2));
        _bblabelkategorie._settext(_highlightmatches(_item.Category.trim(), _searchtext, _searchtext2));
        // If both Project and Stock are filled, the Stock block runs second and overwrites both
        // labels. Example: Status 1, Stock "A", StockArea "3" gives "A 3" and "defekt | Lager". If
        // both are empty, the labels keep their layout text.
        if (_item.Project.length() > 0) {
            _bblabelstandort._settext(_highlightmatches(_item.Project.trim(), _searchtext, _searchtext2));
            _bblabelstandort2._settext(_highlightmatches(BA.ObjectToString(_item.Status == 1 ? "defekt | " : "") + "Projekt", _searchtext, _searchtext2));
        }
        if (_item.Stock.length() > 0) {
            _bblabelstandort._settext(_highlightmatches(_item.Stock.trim() + " " + _item.StockArea.trim(), _searchtext, _searchtext2));
            _bblabelstandort2._settext(_highlightmatches(BA.ObjectToString(_item.Status == 1 ? "defekt | " : "") + "Lager", _searchtext, _searchtext2));
        }

        // Left column aligned to the left edge, right column aligned to the right edge
        _bblabelname._textview.setLeft(Common.DipToCurrent(4));
        _bblabelstandort._textview.setLeft(Common.DipToCurrent(4));
        // Right-aligns the text. Example: base width 200, text width 60 and a 4 dip margin give a
        // left of 200 - 60 - 4 dip.
        _bblabelkategorie._textview.setLeft(_bblabelkategorie._base.getWidth() - _bblabelkategorie._textview.getWidth() - Common.DipToCurrent(4));
        _bblabelstandort2._textview.setLeft(_bblabelstandort2._base.getWidth() - _bblabelstandort2._textview.getWidth() - Common.DipToCurrent(4));

        // The info label is shown only when the note is not blank; clicking it opens the Info
        // page.
        _poslabelequipmentinfo.setVisible(_item.Note.trim().length() > 0);

        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _p.getObject());
    }

    public void _edittextsearch_textchanged(String _old, String _new) throws Exception {
        // No wrapper is returned; the caller continues once the sub reaches its Sleep.
        ResumableSub_EditTextSearch_TextChanged rsub = new ResumableSub_EditTextSearch_TextChanged(this, _old, _new);
        rsub.resume(ba, null);
    }

    public static class ResumableSub_EditTextSearch_TextChanged extends BA.ResumableSub {
        public ResumableSub_EditTextSearch_TextChanged(com.misaVia.SodtalbersIT.searchpage parent, String _old, String _new) {
            this.parent = parent;
            this._old = _old;
            this._new = _new;
        }

        com.misaVia.SodtalbersIT.searchpage parent;
        String _old;
        String _new;

        // Waits one message loop cycle, then refreshes the list if the text really changed
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // State 0 schedules Sleep(0) and returns, and the resume arrives in state 7. State 1
            // compares the old and new text, state 3 refreshes and state 6 ends the sub. Equal
            // texts skip the refresh.
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // Sleep(0) defers the rest of the sub until the current event has
                        // finished.
                        parent.__c.Sleep(ba, this, 0);
                        this.state = 7;
                        return;

                    case 7:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 6;
                        if (_old.equals(_new) == false) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        parent._refreshlist();
                        break;

                    case 6:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    // Marks both search terms in the text and turns the markers into BBCode bold tags
    public String _highlightmatches(String _text, String _search1, String _search2) throws Exception {
        // The second term is marked on the text already marked for the first. The two replace
        // calls then turn the markers [] and [/] into [b] and [/b] for the BBCode labels.
        return tools._highlightmatch(ba, tools._highlightmatch(ba, _text, _search1), _search2).replace("[]", "[b]").replace("[/]", "[/b]");
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    public String _labelback_click() throws Exception {
        // Shows the page registered as "Overview".
        b4xpages._showpage(ba, "Overview");
        return "";
    }

    /**
     * Returns a wrapper so the caller can wait for the result of the close request.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(com.misaVia.SodtalbersIT.searchpage parent) {
            this.parent = parent;
        }

        com.misaVia.SodtalbersIT.searchpage parent;

        // Handles the close request by going back and allowing the page to close
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        // Reached only if the sub is resumed again after case 0 has already
                        // returned True.
                        parent.__c.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = -1;
                        // Switches to Overview first, then returns True, which lets B4XPages go
                        // ahead with the close.
                        parent._labelback_click();
                        parent.__c.ReturnFromResumableSub(this, parent.__c.True);
                        return;
                }
            }
        }
    }

    public String _labelclearsearch_click() throws Exception {
        // Setting the text in code does not rely on the text-changed handler; the list is
        // refreshed directly.
        _edittextsearch.setText(BA.ObjectToCharSequence(""));
        _refreshlist();
        return "";
    }

    public String _labelclearsearch2_click() throws Exception {
        _edittextsearch2.setText(BA.ObjectToCharSequence(""));
        _refreshlist();
        return "";
    }

    public String _labelscan_click() throws Exception {
        b4xpages._showpage(ba, "Scan");
        return "";
    }

    public String _poslabelequipmentinfo_click() throws Exception {
        int _clickedindex = 0;
        com.misaVia.SodtalbersIT.b4xmainpage._equipment _clickeditem = null;
        // Sender is the clicked info label, and _getitemfromview finds the row that contains it.
        // The value stored with that row by _refreshlist is the equipment item.
        _clickedindex = _itemsclv._getitemfromview(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba)));
        _clickeditem = (com.misaVia.SodtalbersIT.b4xmainpage._equipment) (_itemsclv._getvalue(_clickedindex));
        // These main page fields are set before the Info page is shown, so that page finds them
        // already filled.
        b4xpages._getmainpage(ba)._infotext = _clickeditem.Note;
        b4xpages._getmainpage(ba)._infotitle = "Informationen zu '" + _clickeditem.Name.trim() + "'";
        b4xpages._getmainpage(ba)._infobackpage = "SearchItem";
        b4xpages._showpage(ba, "Info");
        return "";
    }

    // Fills the list with all equipment items that contain both search terms
    public String _refreshlist() throws Exception {
        BA.IterableList itemList;
        int itemCount;
        com.misaVia.SodtalbersIT.b4xmainpage._equipment _item = null;
        String _equipmentdata = "";
        // Clears the old rows first, so each refresh rebuilds the whole list.
        _itemsclv._clear();
        itemList = b4xpages._getmainpage(ba)._equipmentlist;
        itemCount = itemList.getSize();
        for (int _i = 0; _i < itemCount; _i++) {
            _item = (com.misaVia.SodtalbersIT.b4xmainpage._equipment) (itemList.Get(_i));
            // The fields are joined without separators, so a term can match across field
            // boundaries. Example: Name "Bohrer", Category "Werkzeug", empty Project and Stock
            // "Halle" give "BOHRERWERKZEUGLAGER:HALLE". Searching "lager" finds stock items, while
            // StockArea is shown but never filtered on.
            _equipmentdata = (_item.Name + _item.Category + BA.ObjectToString(_item.Project.length() > 0 ? "Projekt: " : "Lager:") + _item.Project + _item.Stock).toUpperCase();
            // Both terms must match. The empty check uses the untrimmed text, so a field holding
            // only spaces trims to "", and contains("") matches every item.
            if ((_edittextsearch.getText().length() == 0 || _equipmentdata.contains(_edittextsearch.getText().trim().toUpperCase())) && (_edittextsearch2.getText().length() == 0 || _equipmentdata.contains(_edittextsearch2.getText().trim().toUpperCase()))) {
                // The item is stored as the row value so that click handlers can look it up by
                // index.
                _itemsclv._add(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createitempanel(_item).getObject()), _item);
            }
        }
        return "";
    }
}

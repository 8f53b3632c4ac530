/*
 * Shows the equipment booked to one project as a list and lets the user rebook each item. The
 * project and category labels choose which items of the main page's shared equipment list are
 * shown, and _reloaditems rebuilds the rows from those labels. A status tap runs a chain of
 * dialogs that first changes the shared equipment object. Depending on the choice, it then asks
 * for a stock or a project and posts the booking to the service. Project names, ids and notes come
 * from parallel main-page lists that are read by the same index. The page also links to the photo,
 * search, add and info pages.
 */
package com.misaVia.SodtalbersIT;

import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class overviewpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table filled once by the first instance and then shared by every later instance
     * through the static field.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _pageview = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Id of the project whose name is in _labelprojekt. It is always set together with
     * _projectnote from the same index of the main page's parallel lists.
     */
    public String _projectid = "";
    public b4xdialog _dialog = null;
    public b4ximageview _imageviewlogo = null;
    public B4XViewWrapper _labelphoto = null;
    /**
     * List of rows; each row stores its equipment object as the value, which the click handlers
     * read back by row index.
     */
    public customlistview _itemsclv = null;
    public String _projectnote = "";
    public B4XViewWrapper _labelprojekt = null;
    public B4XViewWrapper _labelkategorie = null;
    public B4XViewWrapper _labelprojektinfo = null;
    /**
     * The four _poslabel fields point at the views of whichever row layout was loaded last, so
     * they are valid only right after a row panel is built.
     */
    public B4XViewWrapper _poslabelname = null;
    public B4XViewWrapper _poslabelkategorie = null;
    public B4XViewWrapper _poslabelstatus = null;
    public B4XViewWrapper _poslabelequipmentinfo = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public tools _tools = null;
    public starter _starter = null;
    public b4xpages _pages = null;
    public b4xcollections _collections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * The BA is created only on the first call, so calling _initialize again just reruns the class
     * globals. In shell mode the globals sub is called by reflection; otherwise it is raised as
     * the class_globals event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.overviewpage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", overviewpage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public String _b4xpage_appear() throws Exception {
        // The photo link is shown only when the logged-in user's photo right is non-zero.
        _labelphoto.setVisible(BA.ObjectToBoolean(b4xpages._getmainpage(ba)._login.nRightPhotos != 0));
        // The list is rebuilt each time the page appears, so bookings changed on other pages show
        // up here.
        _reloaditems();
        return "";
    }

    public String _b4xpage_background() throws Exception {
        // Going to the background always returns the app to the main page.
        b4xpages._showpage(ba, "MainPage");
        return "";
    }

    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        // The resumable runs straight to its end in this first resume call, so the wrapper
        // returned already holds the result.
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _pageview = _root1;
        _root1.LoadLayout("layout_overview", ba);
        // Fonts are scaled on the whole loaded layout, so every label in it gets the main page's
        // scaling.
        b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) _pageview.getObject()));
        _imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");
        // The dialog is bound to this page's root view, and every selection dialog below uses it.
        _dialog._initialize(ba, _pageview);
        tools._applydialogstyle(ba, _dialog);
        // The page opens on the first project and the first category; projectids and projectnotes
        // are read at the same index 0. Each list needs at least one entry.
        _labelprojekt.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._projectnames.Get(0)));
        _labelkategorie.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._categorynames.Get(0)));
        _projectid = BA.ObjectToString(b4xpages._getmainpage(ba)._projectids.Get(0));
        _projectnote = BA.ObjectToString(b4xpages._getmainpage(ba)._projectnotes.Get(0));
        // The info label is shown or hidden for the note just loaded.
        _updateprojectinfovisibility();
        return "";
    }

    public String _class_globals() throws Exception {
        _pageview = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _projectid = "";
        _dialog = new b4xdialog();
        _imageviewlogo = new b4ximageview();
        _labelphoto = new B4XViewWrapper();
        _itemsclv = new customlistview();
        _projectnote = "";
        _labelprojekt = new B4XViewWrapper();
        _labelkategorie = new B4XViewWrapper();
        _labelprojektinfo = new B4XViewWrapper();
        _poslabelname = new B4XViewWrapper();
        _poslabelkategorie = new B4XViewWrapper();
        _poslabelstatus = new B4XViewWrapper();
        _poslabelequipmentinfo = new B4XViewWrapper();
        return "";
    }

    /**
     * Builds one row 48dip high and as wide as the list view. Loading the layout rebinds the
     * _poslabel fields to this row's views, so the texts and states set below belong to this row
     * only.
     */
    public PanelWrapper _createequipmentpanel(b4xmainpage._equipment _e) throws Exception {
        B4XViewWrapper _p = new B4XViewWrapper();
        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _p.SetLayoutAnimated(0, 0, 0, _itemsclv._asview().getWidth(), Common.DipToCurrent(48));
        _p.LoadLayout("layout_overview_pos", ba);
        b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) _p.getObject()));
        _poslabelname.setText(BA.ObjectToCharSequence(_e.Name.trim()));
        _poslabelkategorie.setText(BA.ObjectToCharSequence(_e.Category.trim()));
        // The info icon shows only when the note has text after trimming; a note of spaces counts
        // as empty.
        _poslabelequipmentinfo.setVisible(_e.Note.trim().length() > 0);
        // Status 1 shows "defekt" and status 2 shows "verfügbar"; any other status keeps the text
        // from the layout.
        if (_e.Status == 1) {
            _poslabelstatus.setText(BA.ObjectToCharSequence("defekt"));
        }
        if (_e.Status == 2) {
            _poslabelstatus.setText(BA.ObjectToCharSequence("verf\u00fcgbar"));
        }
        // Any status above 1 greys out the row's labels, and the status label gets fill and border
        // -1, no border width and a 4dip corner radius.
        if (_e.Status > 1) {
            _poslabelname.setEnabled(false);
            _poslabelkategorie.setEnabled(false);
            _poslabelstatus.setEnabled(false);
            _poslabelstatus.SetColorAndBorder(-1, Common.DipToCurrent(0), -1, Common.DipToCurrent(4));
        }
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _p.getObject());
    }

    public void _bookequipment(b4xmainpage._equipment _e) throws Exception {
        // Starts the booking upload and returns at once; callers go on without waiting for the
        // server's answer.
        new ResumableSub_EquipmentBooking(this, _e).resume(ba, null);
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    public String _labeladd_click() throws Exception {
        b4xpages._showpage(ba, "SelectItem");
        return "";
    }

    public String _labelback_click() throws Exception {
        b4xpages._showpage(ba, "MainPage");
        return "";
    }

    public String _labelkategorie_click() throws Exception {
        // The category dialog is opened with false, so a pick only changes the filter and reloads
        // the rows.
        _showauswahl(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) _labelkategorie.getObject()), "Kategorie w\u00e4hlen", b4xpages._getmainpage(ba)._categorynames, false);
        return "";
    }

    public String _labelphoto_click() throws Exception {
        b4xpages._showpage(ba, "Photo");
        return "";
    }

    public String _labelprojekt_click() throws Exception {
        _showauswahl(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) _labelprojekt.getObject()), "Projekt w\u00e4hlen", b4xpages._getmainpage(ba)._projectnames, true);
        return "";
    }

    public String _labelprojekt_longclick() throws Exception {
        // A long click on the project name opens the same project info as the info label.
        _labelprojektinfo_click();
        return "";
    }

    public String _labelprojektinfo_click() throws Exception {
        // The main page's info fields carry text to the Info page here: the note body, a
        // heading, and "Overview" as the caller tag.
        b4xpages._getmainpage(ba)._infotext = _projectnote;
        b4xpages._getmainpage(ba)._infotitle = "Informationen zum Projekt '" + _labelprojekt.getText().trim() + "'";
        b4xpages._getmainpage(ba)._infobackpage = "Overview";
        b4xpages._showpage(ba, "Info");
        return "";
    }

    public String _labelsearch_click() throws Exception {
        b4xpages._showpage(ba, "SearchItem");
        return "";
    }

    public String _poslabelequipmentinfo_click() throws Exception {
        // Common.Sender is the tapped info label, and getitemfromview maps it back to its row
        // index. That row's stored equipment supplies the note and name.
        int _index = _itemsclv._getitemfromview(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                Common.Sender(ba)));
        b4xmainpage._equipment _e = (b4xmainpage._equipment) _itemsclv._getvalue(_index);
        b4xpages._getmainpage(ba)._infotext = _e.Note;
        b4xpages._getmainpage(ba)._infotitle = "Informationen zu '" + _e.Name.trim() + "'";
        b4xpages._getmainpage(ba)._infobackpage = "Overview";
        b4xpages._showpage(ba, "Info");
        return "";
    }

    public void _poslabelstatus_click() throws Exception {
        new ResumableSub_PosLabelStatus_Click(this).resume(ba, null);
    }

    public String _updateprojectinfovisibility() throws Exception {
        // The label is shown only if the note has characters after trimming.
        _labelprojektinfo.setVisible(_projectnote.trim().length() > 0);
        return "";
    }

    public String _reloaditems() throws Exception {
        // Rows are cleared first, so each call shows only the current matches and never duplicates
        // them.
        _itemsclv._clear();
        int limit = b4xpages._getmainpage(ba)._equipmentlist.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            b4xmainpage._equipment _e = (b4xmainpage._equipment) b4xpages._getmainpage(ba)._equipmentlist.Get(i);
            // Show items of the selected project, filtered by category unless "all" is selected
            if (_e.Project.equals(_labelprojekt.getText()) && (_labelkategorie.getText()
                    .equals(b4xpages._getmainpage(ba)._alllabel) || _e.Category.equals(_labelkategorie.getText()))) {
                // Each matching item gets a new panel, and the equipment object is stored as that
                // row's value.
                _itemsclv._add(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _createequipmentpanel(_e).getObject()), _e);
            }
        }
        return "";
    }

    public void _showauswahl(LabelWrapper _label, String _ctitel, List _avalues, boolean _lproject) throws Exception {
        // Starts the selection dialog as a resumable and returns before the user answers.
        new ResumableSub_ShowAuswahl(this, _label, _ctitel, _avalues, _lproject).resume(ba, null);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(int result) throws Exception {}

    public void _jobdone(httpjob job) throws Exception {}

    /**
     * State machine for a selection dialog. State 0 opens the search dialog and pauses. State 9
     * stores the button result. State 1 branches on it, states 3 to 7 apply a positive pick, and
     * state 8 ends.
     */
    public static class ResumableSub_ShowAuswahl extends BA.ResumableSub {
        int _result = 0;
        overviewpage parent;
        LabelWrapper _label;
        String _ctitel;
        List _avalues;
        boolean _lproject;

        public ResumableSub_ShowAuswahl(overviewpage parent, LabelWrapper _label, String _ctitel, List _avalues, boolean _lproject) {
            this.parent = parent;
            this._label = _label;
            this._ctitel = _ctitel;
            this._avalues = _avalues;
            this._lproject = _lproject;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The shared search template of the main page is refilled with this list
                        // before each show, so it always lists the values passed in.
                        b4xpages._getmainpage(ba)._searchtemplate._setitems(_avalues);
                        parent._dialog._title = _ctitel;
                        // Only a cancel text is given, so a positive result comes from picking an
                        // entry in the search template.
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showasync(b4xpages._getmainpage(ba)._searchtemplate, "", "", "Abbrechen"));
                        // The state is set to 9 after WaitFor so that the next resume, carrying
                        // the dialog result, lands in the case that stores it.
                        state = 9;
                        return;
                    case 1:
                        state = 8;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _label.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._searchtemplate._selecteditem));
                        continue;
                    case 4:
                        state = 7;
                        if (_lproject) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // The new name's position in the passed list (the project names) picks the
                        // matching id and note from the parallel lists.
                        parent._projectid = BA.ObjectToString(b4xpages._getmainpage(ba)._projectids
                                .Get(_avalues.IndexOf(_label.getText())));
                        parent._projectnote = BA.ObjectToString(b4xpages._getmainpage(ba)._projectnotes
                                .Get(_avalues.IndexOf(_label.getText())));
                        parent._updateprojectinfovisibility();
                        continue;
                    case 7:
                        state = 8;
                        // Rows are reloaded after any positive pick, whether it was a project or a
                        // category; a cancel skips this.
                        parent._reloaditems();
                        continue;
                    case 8:
                        state = -1;
                        continue;
                    case 9:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * State machine for a tap on a row's status label. It asks for one of five status labels and
     * turns the choice into an action code. It then sets the new status on the shared equipment
     * object and, depending on the code, asks for a stock or a project before posting the booking.
     * States 75, 76 and 77 each store a dialog result before jumping back to the matching branch
     * state.
     */
    public static class ResumableSub_PosLabelStatus_Click extends BA.ResumableSub {
        int _nstatus = 0;
        int _index = 0;
        b4xmainpage._equipment _e = null;
        int _result = 0;
        String _cstock = "";
        int _nstock = 0;
        String _cproject = "";
        int _nproject = 0;
        int _oldstatus = 0;
        overviewpage parent;

        public ResumableSub_PosLabelStatus_Click(overviewpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _nstatus = 0;
                        // The row index is taken here, before any dialog, and is used later to
                        // remove the row; the list must not change while the dialogs are open.
                        _index = parent._itemsclv._getitemfromview(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                Common.Sender(ba)));
                        _e = (b4xmainpage._equipment) parent._itemsclv._getvalue(_index);
                        // The status from before this tap is kept, so a cancelled follow-up dialog
                        // can put it back.
                        _oldstatus = _e.Status;
                        // The shared list template is given the status labels; the stock branch
                        // later replaces them with the stock names.
                        b4xpages._getmainpage(ba)._listtemplate._items = b4xpages._getmainpage(ba)._statuslabels;
                        parent._dialog._title = _e.Name.trim();
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showasync(b4xpages._getmainpage(ba)._listtemplate, "", "", "Abbrechen"));
                        state = 75;
                        return;
                    // Cancelling the first dialog jumps to state 74 and ends, with nothing
                    // changed.
                    case 1:
                        state = 74;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    // The chosen status label (index 0 to 4) gives the action code 1 to 5
                    case 4:
                        state = 9;
                        if (b4xpages._getmainpage(ba)._listtemplate._selecteditem
                                .equals(BA.ObjectToString(b4xpages._getmainpage(ba)._statuslabels.Get(0)))) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _nstatus = 1;
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = 15;
                        if (b4xpages._getmainpage(ba)._listtemplate._selecteditem
                                .equals(BA.ObjectToString(b4xpages._getmainpage(ba)._statuslabels.Get(1)))) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 15;
                        _nstatus = 2;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = 21;
                        if (b4xpages._getmainpage(ba)._listtemplate._selecteditem
                                .equals(BA.ObjectToString(b4xpages._getmainpage(ba)._statuslabels.Get(2)))) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 21;
                        _nstatus = 3;
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 27;
                        if (b4xpages._getmainpage(ba)._listtemplate._selecteditem
                                .equals(BA.ObjectToString(b4xpages._getmainpage(ba)._statuslabels.Get(3)))) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        state = 27;
                        _nstatus = 4;
                        continue;
                    case 27:
                        state = 28;
                        continue;
                    case 28:
                        state = 33;
                        if (b4xpages._getmainpage(ba)._listtemplate._selecteditem
                                .equals(BA.ObjectToString(b4xpages._getmainpage(ba)._statuslabels.Get(4)))) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 33;
                        _nstatus = 5;
                        continue;
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = 39;
                        // Code 4 on an item that already has status 1 is turned into 0. Codes 0
                        // match no branch below, so that tap changes and books nothing.
                        if (_nstatus == 4 && _e.Status == 1) {
                            state = 36;
                        }
                        continue;
                    case 36:
                        state = 39;
                        _nstatus = 0;
                        continue;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 45;
                        // Codes 1 and 5 set Status 0, code 2 sets Status 2, and codes 3 and 4 set
                        // Status 1. The shared equipment object is changed here, before any
                        // follow-up dialog is answered; cancelling that dialog puts the old status
                        // back.
                        if (_nstatus == 1 || _nstatus == 5) {
                            state = 42;
                        }
                        continue;
                    case 42:
                        state = 45;
                        _e.Status = 0;
                        continue;
                    case 45:
                        state = 46;
                        continue;
                    case 46:
                        state = 51;
                        if (_nstatus == 2) {
                            state = 48;
                        }
                        continue;
                    case 48:
                        state = 51;
                        _e.Status = 2;
                        continue;
                    case 51:
                        state = 52;
                        continue;
                    case 52:
                        state = 57;
                        if (_nstatus == 3 || _nstatus == 4) {
                            state = 54;
                        }
                        continue;
                    case 54:
                        state = 57;
                        _e.Status = 1;
                        continue;
                    case 57:
                        state = 58;
                        continue;
                    case 58:
                        state = 73;
                        // Codes 1 and 3 ask for a stock, and code 5 asks for a project. Codes 2
                        // and 4 book right away. Code 0, from a cancelled or unmatched choice,
                        // ends the routine.
                        if (_nstatus == 1 || _nstatus == 3) {
                            state = 60;
                        } else if (_nstatus == 5) {
                            state = 66;
                        } else if (_nstatus > 0) {
                            state = 72;
                        }
                        continue;
                    case 60:
                        state = 61;
                        // Replacing the template's items with the stock names makes the same
                        // dialog list stores.
                        b4xpages._getmainpage(ba)._listtemplate._items = b4xpages._getmainpage(ba)._stocknames;
                        parent._dialog._title = "Lager w\u00e4hlen";
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showasync(b4xpages._getmainpage(ba)._listtemplate, "", "", "Abbrechen"));
                        state = 76;
                        return;
                    case 61:
                        state = 64;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 63;
                        } else {
                            _e.Status = _oldstatus;
                        }
                        continue;
                    case 63:
                        state = 64;
                        // The stock name's index in stocknames picks its id from the parallel
                        // stockids list.
                        _cstock = b4xpages._getmainpage(ba)._listtemplate._selecteditem;
                        _nstock = b4xpages._getmainpage(ba)._stocknames.IndexOf(_cstock);
                        // Moving the item to a stock clears its project. It then belongs to no
                        // project, so its row is removed instead of rebuilding the list.
                        _e.Project = "";
                        _e.ProjectID = "";
                        _e.Stock = _cstock;
                        _e.StockID = BA.ObjectToString(b4xpages._getmainpage(ba)._stockids.Get(_nstock));
                        parent._bookequipment(_e);
                        parent._itemsclv._removeat(_index);
                        continue;
                    case 64:
                        state = 73;
                        continue;
                    case 66:
                        state = 67;
                        // Project names go into the search template for this step, so the dialog
                        // offers projects instead of the status labels.
                        b4xpages._getmainpage(ba)._searchtemplate._setitems(b4xpages._getmainpage(ba)._projectnames);
                        parent._dialog._title = "Baustelle w\u00e4hlen";
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showasync(b4xpages._getmainpage(ba)._searchtemplate, "", "", "Abbrechen"));
                        state = 77;
                        return;
                    case 67:
                        state = 70;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 69;
                        } else {
                            _e.Status = _oldstatus;
                        }
                        continue;
                    case 69:
                        state = 70;
                        _cproject = b4xpages._getmainpage(ba)._searchtemplate._selecteditem;
                        _nproject = b4xpages._getmainpage(ba)._projectnames.IndexOf(_cproject);
                        // The item moves to the chosen project and leaves every stock. Its row is
                        // removed, even if the chosen project is the one shown.
                        _e.Project = _cproject;
                        _e.ProjectID = BA.ObjectToString(b4xpages._getmainpage(ba)._projectids.Get(_nproject));
                        _e.Stock = "";
                        _e.StockID = "";
                        parent._bookequipment(_e);
                        parent._itemsclv._removeat(_index);
                        continue;
                    case 70:
                        state = 73;
                        continue;
                    case 72:
                        state = 73;
                        // Codes 2 and 4 keep the project and stock fields, book the new status and
                        // rebuild the list so the row shows its new state.
                        parent._bookequipment(_e);
                        parent._reloaditems();
                        continue;
                    case 73:
                        state = 74;
                        continue;
                    case 74:
                        state = -1;
                        continue;
                    case 75:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 76:
                        state = 61;
                        _result = (Integer) result[0];
                        continue;
                    case 77:
                        state = 67;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posts one booking for an item, built from its current fields, to the addEquipmentBooking
     * service and waits for the reply. Only error outcomes are shown to the user.
     */
    public static class ResumableSub_EquipmentBooking extends BA.ResumableSub {
        httpjob _httpjob1 = null;
        JSONParser _json = null;
        JSONParser.JSONGenerator _genjson = null;
        Map _mapjson = null;
        long _nnow = 0L;
        String _cdate = "";
        String _cstatus = "";
        overviewpage parent;
        b4xmainpage._equipment _e;

        public ResumableSub_EquipmentBooking(overviewpage parent, b4xmainpage._equipment _e) {
            this.parent = parent;
            this._e = _e;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            state = 1;
                            _httpjob1 = new httpjob();
                            _json = new JSONParser();
                            _genjson = new JSONParser.JSONGenerator();
                            _mapjson = new Map();
                            _nnow = DateTime.getNow();
                            // Today's date is sent as both the start and the end of the booking.
                            // The created value is the same date plus the current time.
                            _cdate = DateTime.Date(_nnow);
                            tools._showprogress(ba, "Daten verarbeiten...");
                            // createMap takes key and value pairs in turn, so these ten entries
                            // become five keys: login fields, the computed key, and the nested
                            // data map.
                            Object[] root = new Object[10];
                            root[0] = "pno";
                            root[1] = b4xpages._getmainpage(ba)._login.Mitarbeiter;
                            root[2] = "password";
                            root[3] = b4xpages._getmainpage(ba)._login.Passwort;
                            root[4] = "code";
                            root[5] = b4xpages._getmainpage(ba)._login.Zugangscode;
                            root[6] = "key";
                            root[7] = b4xpages._getmainpage(ba)._computekey();
                            root[8] = "data";
                            // Sixteen entries give eight data keys. Status, project and stock ids
                            // are read from the item at this moment, after the caller's changes.
                            Object[] data = new Object[16];
                            data[0] = "status";
                            data[1] = _e.Status;
                            data[2] = "equipment_id";
                            data[3] = _e.EquipmentID;
                            data[4] = "user_id";
                            data[5] = _e.UserID;
                            data[6] = "project_id";
                            data[7] = _e.ProjectID;
                            data[8] = "equipment_stock_id";
                            data[9] = _e.StockID;
                            data[10] = "equipment_booking_date_from";
                            data[11] = _cdate;
                            data[12] = "equipment_booking_date_to";
                            data[13] = _cdate;
                            data[14] = "equipment_booking_created";
                            data[15] = _cdate + " " + DateTime.Time(_nnow);
                            root[9] = Common.createMap(data).getObject();
                            _genjson.Initialize(Common.createMap(root));
                            // The job is created with an empty name and this page as its target
                            // before the JSON body is posted.
                            _httpjob1._initialize(ba, "", parent);
                            _httpjob1._poststring(tools._buildserviceurl(ba, "addEquipmentBooking"), _genjson.ToString());
                            Common.WaitFor("jobdone", ba, this, _httpjob1);
                            // Set after WaitFor, so the resume that carries the finished job goes
                            // to state 11, which hides the progress and goes on to state 1.
                            state = 11;
                            return;
                        }
                    case 1:
                        state = 10;
                        // A failed request shows the main page's no-connection message. A
                        // successful one is parsed as a JSON object.
                        if (_httpjob1._success) {
                            state = 3;
                        } else {
                            state = 9;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _json.Initialize(_httpjob1._getstring());
                        _mapjson = _json.NextObject();
                        _cstatus = BA.ObjectToString(_mapjson.Get("status"));
                        continue;
                    case 4:
                        state = 7;
                        // Any status value whose text contains "false" counts as a refusal, and
                        // the server's message is shown. Other replies show nothing.
                        if (_cstatus.contains("false")) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(_mapjson.Get("message")),
                                BA.ObjectToCharSequence(""));
                        continue;
                    case 7:
                        state = 10;
                        continue;
                    case 9:
                        state = 10;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._msg_no_connection),
                                BA.ObjectToCharSequence(""));
                        continue;
                    case 10:
                        state = -1;
                        // Every path, success or failure, comes through state 10, so the job is
                        // always released once.
                        _httpjob1._release();
                        continue;
                    case 11:
                        state = 1;
                        _httpjob1 = (httpjob) result[0];
                        tools._hideprogress(ba);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles a close request by going back to the main page and returning true as the resumable's
     * result.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        overviewpage parent;

        public ResumableSub_B4XPage_CloseRequest(overviewpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    continue;
                }
                // The state is set to -1 before the work, so a second resume skips it and returns
                // null.
                state = -1;
                parent._labelback_click();
                // In B4XPages a true result lets the close go ahead.
                Common.ReturnFromResumableSub(this, true);
                return;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }
}

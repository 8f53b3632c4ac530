/*
 * A selection page that lists equipment the current project may request, filtered by category, and
 * books the tapped item for that project. When the page is created it loads its layout and sets up
 * the dialog. Each time it appears it reads the project name from the Overview page and rebuilds
 * the list from the main page's equipment list. A category dialog changes the filter and reloads
 * the list. A tap on a row's status label asks for confirmation, updates the matching entry in the
 * main list, passes it to the Overview page for booking and removes the row.
 */
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class selectpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; only the first instance to initialize loads it by
     * reflection, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only once per instance; the class globals are then reset either through
     * reflection in shell mode or by raising the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.misaVia.SodtalbersIT.selectpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", selectpage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public B4XViewWrapper _pageroot = null;
public B4XViewWrapper.XUI _xui = null;
public b4xdialog _dialog = null;
public String _projectname = "";
public b4ximageview _imageviewlogo = null;
public customlistview _itemsclv = null;
public B4XViewWrapper _labelkategorie = null;
public B4XViewWrapper _labelinfo = null;
public B4XViewWrapper _poslabelname = null;
public B4XViewWrapper _poslabelstatus = null;
public B4XViewWrapper _poslabelkategorie = null;
public dateutils _dateutils = null;
public com.misaVia.SodtalbersIT.main _main = null;
public com.misaVia.SodtalbersIT.tools _tools = null;
public com.misaVia.SodtalbersIT.starter _starter = null;
public b4xpages _pages = null;
public b4xcollections _collections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Reads the project name fresh on every appearance, so the info text and the list follow whichever
 * project is currently open on the Overview page.
 */
public String  _b4xpage_appear() throws Exception{
_projectname = ((overviewpage) b4xpages._getpage(ba,"Overview"))._labelprojekt.getText().trim();
_infolabel_settext();
_reloaditems();
return "";
}
private void _infolabel_settext() throws Exception{
_labelinfo.setText(BA.ObjectToCharSequence("Betriebsmittel für '"+_projectname+"' anfordern"));
}
/**
 * Going to the background switches to the main page.
 */
public String  _b4xpage_background() throws Exception{
b4xpages._showpage(ba,"MainPage");
return "";
}
/**
 * Starts in state 0 and runs straight through: it navigates to Overview and completes with true,
 * without waiting on anything.
 */
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(com.misaVia.SodtalbersIT.selectpage parent) {
this.parent = parent;
}
com.misaVia.SodtalbersIT.selectpage parent;
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent._labelback_click();
Common.ReturnFromResumableSub(this,true);
return;
            }
        }
    }
}
/**
 * Must run before the list is reloaded, because LoadLayout binds the label and list fields that
 * the reload and the click handlers use.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_pageroot = _root1;
_root1.LoadLayout("layout_select",ba);
b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _pageroot.getObject()));
_imageviewlogo._loadimage(Common.File.getDirAssets(),"tempilo-logo.png");
_dialog._initialize(ba,_pageroot);
tools._applydialogstyle(ba,_dialog);
// The first category name becomes the initial filter that _reloaditems compares against.
_labelkategorie.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._categorynames.Get(0)));
return "";
}
public String  _class_globals() throws Exception{
_pageroot = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_dialog = new b4xdialog();
_projectname = "";
_imageviewlogo = new b4ximageview();
_itemsclv = new customlistview();
_labelkategorie = new B4XViewWrapper();
_labelinfo = new B4XViewWrapper();
_poslabelname = new B4XViewWrapper();
_poslabelstatus = new B4XViewWrapper();
_poslabelkategorie = new B4XViewWrapper();
return "";
}
/**
 * Each LoadLayout call rebinds the three _poslabel fields to the new panel's views, so their texts
 * have to be set here, before the next panel is built.
 */
public PanelWrapper  _createpositionpanel(com.misaVia.SodtalbersIT.b4xmainpage._equipment _e) throws Exception{
B4XViewWrapper _p = null;
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_itemsclv._asview().getWidth(),Common.DipToCurrent(48));
_p.LoadLayout("layout_select_pos",ba);
b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _p.getObject()));
_poslabelname.setText(BA.ObjectToCharSequence(_e.Name.trim()));
// Category, project and stock parts are appended in turn; category "A" with project "P" gives "A
// Projekt: P" (one trailing space plus two leading spaces).
_poslabelkategorie.setText(BA.ObjectToCharSequence(_e.Category.trim()+" "));
if (_e.Project.length()>0) { 
_poslabelkategorie.setText(BA.ObjectToCharSequence(_poslabelkategorie.getText()+"  Projekt: "+_e.Project.trim()));};
if (_e.Stock.length()>0) { 
_poslabelkategorie.setText(BA.ObjectToCharSequence(_poslabelkategorie.getText()+"  Lager: "+_e.Stock.trim()+" "+_e.StockArea.trim()));};
return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _p.getObject());
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _labelback_click() throws Exception{
b4xpages._showpage(ba,"Overview");
return "";
}
/**
 * Fills the search template with the category names and waits for the dialog; only a positive
 * response changes the label and reloads the list.
 */
public void  _labelkategorie_click() throws Exception{
ResumableSub_LabelKategorie_Click rsub = new ResumableSub_LabelKategorie_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_LabelKategorie_Click extends BA.ResumableSub {
public ResumableSub_LabelKategorie_Click(com.misaVia.SodtalbersIT.selectpage parent) {
this.parent = parent;
}
com.misaVia.SodtalbersIT.selectpage parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
b4xpages._getmainpage(ba)._searchtemplate._setitems(b4xpages._getmainpage(ba)._categorynames);
parent._dialog._title = "Kategorie wählen";
// Wait until the category picker dialog is closed
Common.WaitFor("complete", ba, this, parent._dialog._showasync(b4xpages._getmainpage(ba)._searchtemplate,"","","Abbrechen"));
this.state = 5;
return;
case 5:
//C
this.state = 1;
// The first event argument is the dialog response code compared below.
_result = (Integer) result[0];
if (true) break;

case 1:
//if
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
parent._labelkategorie.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._searchtemplate._selecteditem));
parent._reloaditems();
if (true) break;

case 4:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Finds the tapped row through the event sender, asks for confirmation, then searches the main
 * equipment list for the entry with the same EquipmentID and assigns it to the open project.
 */
public void  _poslabelstatus_click() throws Exception{
ResumableSub_PosLabelStatus_Click rsub = new ResumableSub_PosLabelStatus_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_PosLabelStatus_Click extends BA.ResumableSub {
public ResumableSub_PosLabelStatus_Click(com.misaVia.SodtalbersIT.selectpage parent) {
this.parent = parent;
}
com.misaVia.SodtalbersIT.selectpage parent;
int limit6;
int step6;
int _index = 0;
com.misaVia.SodtalbersIT.b4xmainpage._equipment _e = null;
Object _sf = null;
int _result = 0;
com.misaVia.SodtalbersIT.overviewpage _overview = null;
int _i = 0;
com.misaVia.SodtalbersIT.b4xmainpage._equipment _e2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_index = parent._itemsclv._getitemfromview(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba)));
_e = (com.misaVia.SodtalbersIT.b4xmainpage._equipment)(parent._itemsclv._getvalue(_index));
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("'"+Common.SmartStringFormatter("",_e.Name.trim())+"' für Projekt '"+Common.SmartStringFormatter("",parent._projectname)+"' anfordern?"),BA.ObjectToCharSequence(""),"OK","Abbrechen","",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 13;
return;
case 13:
//C
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
//if
this.state = 12;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_overview = (com.misaVia.SodtalbersIT.overviewpage)(b4xpages._getpage(ba,"Overview"));
if (true) break;

case 4:
//for
this.state = 11;
step6 = 1;
// With an empty equipment list the limit is -1, so the loop body never runs and control goes
// straight to removing the row.
limit6 = (int) (b4xpages._getmainpage(ba)._equipmentlist.getSize()-1);
_i = 0 ;
this.state = 14;
if (true) break;

case 14:
//C
this.state = 11;
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 6;
if (true) break;

case 15:
//C
this.state = 14;
_i = _i + step6 ;
if (true) break;

case 6:
//C
this.state = 7;
_e2 = (com.misaVia.SodtalbersIT.b4xmainpage._equipment)(b4xpages._getmainpage(ba)._equipmentlist.Get(_i));
if (true) break;

case 7:
//if
this.state = 10;
if ((_e2.EquipmentID).equals(_e.EquipmentID)) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
_e2.Project = _overview._labelprojekt.getText();
_e2.ProjectID = _overview._projectid;
_e2.Stock = "";
_e2.StockArea = "";
_e2.StockID = "";
// Status 0 with a project set fails both branches of the filter in _reloaditems, so the booked
// item does not reappear on reload.
_e2.Status = 0;
_overview._bookequipment(_e2);
// leave the loop once the matching item is booked
this.state = 11;
if (true) break;

case 10:
//C
this.state = 15;
if (true) break;

case 11:
//C
this.state = 12;
// Reached both after a match and after the loop runs out, so the row is removed even when no entry
// matched; a cancelled message box skips this step.
parent._itemsclv._removeat(_index);
if (true) break;

case 12:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Clears and rebuilds the whole list; each accepted entry gets a freshly built panel, and the
 * entry object is stored as the row's value, which the status click reads back.
 */
public String  _reloaditems() throws Exception{
int _i = 0;
com.misaVia.SodtalbersIT.b4xmainpage._equipment _e = null;
_itemsclv._clear();
{
final int step2 = 1;
final int limit2 = (int) (b4xpages._getmainpage(ba)._equipmentlist.getSize()-1);
_i = 0 ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = _i + step2  ) {
_e = (com.misaVia.SodtalbersIT.b4xmainpage._equipment)(b4xpages._getmainpage(ba)._equipmentlist.Get(_i));
// only free items, or items returned from another project, can be requested
if ((_e.Project.length()==0 && _e.Status==0) || (_e.Project.length()>0 && _e.Status==2)) { 
// The "all" label turns off the category filter; otherwise the category must equal the label text
// exactly.
if ((_labelkategorie.getText()).equals(b4xpages._getmainpage(ba)._alllabel) || _e.Category.equals(_labelkategorie.getText())) { 
_itemsclv._add(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createpositionpanel(_e).getObject()),_e);
 };
 };
 }
};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Empty handler with the name used by the "complete" wait in the category dialog.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * Empty handler with the name used by the "msgbox_result" wait in the status click.
 */
public void  _msgbox_result(int _result) throws Exception{
}
}

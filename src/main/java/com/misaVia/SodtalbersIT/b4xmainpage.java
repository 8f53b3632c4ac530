/*
 * Serves as the login page of a B4XPages app and holds the data the other pages are built from.
 * After _initialize has run _class_globals, B4XPage_Created loads the layout, creates and
 * registers the other pages, restores the access code and employee number from a settings file,
 * and prepares the shared lists. The login button runs a resumable sub that saves the settings and
 * posts the credentials with a time-derived key. On a good reply it calls _loaddata to rebuild the
 * project, stock, category, photo category and equipment lists held in the public fields, then
 * opens a page chosen by the user's rights. The password field is emptied whenever the page goes
 * to the background or disappears.
 */
package com.misaVia.SodtalbersIT;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Accessibility;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * Login record filled from the form fields when the button is pressed; the two right fields
	 * are set later by _loaddata, and Initialize resets everything to empty strings and zeros.
	 */
	public static class _login{
		public boolean IsInitialized;
		public String Zugangscode;
		public String Mitarbeiter;
		public String Passwort;
		/**
		 * Decides the landing page after login: 0 opens the "Photo" page and any other value opens
		 * "Overview".
		 */
		public int nRightEquipment;
		public int nRightPhotos;
		public void Initialize() {
			IsInitialized = true;
			Zugangscode = "";
			Mitarbeiter = "";
			Passwort = "";
			nRightEquipment = 0;
			nRightPhotos = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	/**
	 * One equipment row built by _loaddata; Project, Stock, StockArea and Category hold names
	 * looked up through the ids and stay empty when no match is found.
	 */
	public static class _equipment{
		public boolean IsInitialized;
		public String UserID;
		public String EquipmentID;
		public String Name;
		public String Category;
		public int Status;
		public String Project;
		public String ProjectID;
		public String Stock;
		public String StockArea;
		public String StockID;
		public String CheckDate;
		public int CheckInterval;
		public String Note;
		public void Initialize() {
			IsInitialized = true;
			UserID = "";
			EquipmentID = "";
			Name = "";
			Category = "";
			Status = 0;
			Project = "";
			ProjectID = "";
			Stock = "";
			StockArea = "";
			StockID = "";
			CheckDate = "";
			CheckInterval = 0;
			Note = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	/**
	 * Static cache of sub methods shared by every instance; the first innerInitialize call fills
	 * it and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _rootview = null;
	public B4XViewWrapper.XUI _xui = null;
	public Accessibility.Accessibility2 _accessibility = null;
	public IME _ime = null;
	public b4xlisttemplate _listtemplate = null;
	public b4xsearchtemplate _searchtemplate = null;
	/**
	 * Holds the keys "FirmenID" and "Mitarbeiter"; it is written to _settingsfilename in the XUI
	 * default folder on each login.
	 */
	public Map _storedsettings = null;
	public _login _login = null;
	/**
	 * Equipment records from the last successful login, sorted by Name; _loaddata clears and
	 * rebuilds it.
	 */
	public List _equipmentlist = null;
	/**
	 * The three project lists are parallel: the same index refers to the same active project.
	 */
	public List _projectnames = null;
	public List _projectids = null;
	public List _projectnotes = null;
	/**
	 * Parallel stock lists: name, area and id share one index, which _loaddata relies on when it
	 * resolves stock ids.
	 */
	public List _stocknames = null;
	public List _stockareas = null;
	public List _stockids = null;
	/**
	 * Index 0 of both category lists holds _alllabel, so the server's categories start at index 1.
	 */
	public List _categorynames = null;
	public List _categoryids = null;
	public List _photocategorynames = null;
	public List _photocategoryids = null;
	public List _statuslabels = null;
	public String _defaultfontsize = "";
	public String _appversion = "";
	public String _servername = "";
	public String _settingsfilename = "";
	public String _alllabel = "";
	public String _msg_no_connection = "";
	public String _infotext = "";
	public String _infotitle = "";
	public String _infobackpage = "";
	public overviewpage _overviewpage = null;
	public selectpage _selectpage = null;
	public searchpage _searchpage = null;
	public infopage _infopage = null;
	public scanpage _scanpage = null;
	public photopage _photopage = null;
	public b4xfloattextfield _b4xfloattextzugangscode = null;
	public b4xfloattextfield _b4xfloattextmitarbeiter = null;
	public b4xfloattextfield _b4xfloattextpasswort = null;
	public B4XViewWrapper _buttonlogin = null;
	public b4ximageview _imageviewlogo = null;
	public B4XViewWrapper _labelversion = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public tools _tools = null;
	public starter _starter = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

/**
 * Creates the BA context only once, then runs the class globals so that every field exists before
 * any other sub is used.
 */
private void innerInitialize(BA ba) throws Exception {
    if (this.ba == null) {
        this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.b4xmainpage");
        if (htSubs == null) {
            this.ba.loadHtSubs(getClass());
            htSubs = this.ba.htSubs;
        }
    }
    // In shell mode _class_globals is called through reflection; otherwise it is raised as an
    // event. Either route ends up creating the same fields.
    if (BA.isShellModeRuntimeCheck(this.ba)) {
        getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[]{null});
    } else {
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }
}
/**
 * Empties the password so it is not left in the form when the app returns from the background.
 */
public String  _b4xpage_background() throws Exception{
_b4xfloattextpasswort._settext("");
return "";
}
/**
 * Starts the close dialog and hands its resumable wrapper back at once; the result later resolves
 * to true only when "Ja" is tapped.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// Asks whether to quit with an empty title and no icon; WaitFor then suspends until the
// msgbox_result event for this dialog arrives.
_sf = parent._xui.Msgbox2Async(ba, BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._servername + " beenden?"), BA.ObjectToCharSequence(""), "Ja", "Nein", "",
        AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 1;
return;
case 1:
this.state = -1;
// result[0] holds the dialog response; it is compared with DialogResponse_Positive, so "Nein" or
// dismissing the dialog keeps the app open.
_result = (Integer) result[0];
Common.ReturnFromResumableSub(this, _result == parent._xui.DialogResponse_Positive);
return;
}
}
}
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_rootview = _root1;
_root1.LoadLayout("MainPage", ba);
// Runs after LoadLayout so that the loaded views already exist when their font sizes are adjusted.
_scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _rootview.getObject()));
b4xpages._getmanager(ba)._keepalive = true;
// DateTime's date format applies app-wide, so every later date formatting or parsing uses the
// day.month.year pattern.
DateTime.setDateFormat("dd.MM.yyyy");
_imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");
_labelversion.setText(BA.ObjectToCharSequence("Version " + _appversion + "\n\u00a9 Example Software\nexamplesoftware.example"));
// Each page must be initialized before it is added; the names given to _addpage are the same ones
// _showpage uses later.
_overviewpage._initialize(ba);
_selectpage._initialize(ba);
_searchpage._initialize(ba);
_infopage._initialize(ba);
_scanpage._initialize(ba);
_photopage._initialize(ba);
b4xpages._addpage(ba, "Overview", _overviewpage);
b4xpages._addpage(ba, "SelectItem", _selectpage);
b4xpages._addpage(ba, "SearchItem", _searchpage);
b4xpages._addpage(ba, "Info", _infopage);
b4xpages._addpage(ba, "Scan", _scanpage);
b4xpages._addpage(ba, "Photo", _photopage);
// Styles the search template; _update is needed so the hint color and text take effect.
_searchtemplate._initialize(ba);
_searchtemplate._searchfield._gettextfield().setTextColor(-13877680);
_searchtemplate._searchfield._hintcolor = -13877680;
_searchtemplate._searchfield._hinttext = "Suche";
_searchtemplate._searchfield._update();
_searchtemplate._customlistview1._sv.getScrollViewInnerPanel().setColor(-2105377);
_searchtemplate._customlistview1._defaulttextbackgroundcolor = -1;
_searchtemplate._customlistview1._defaulttextcolor = -13877680;
// These field buttons are not always created, so they are colored only when initialized.
if (_searchtemplate._searchfield._clearbutton.IsInitialized()) {
    _searchtemplate._searchfield._clearbutton.setTextColor(-13877680);
}
if (_searchtemplate._searchfield._revealbutton.IsInitialized()) {
    _searchtemplate._searchfield._revealbutton.setTextColor(-13877680);
}
// Sizes the search dialog to 80% of the screen width and 40% of its height.
_searchtemplate._resize(Common.PerXToCurrent(80.0F, ba), Common.PerYToCurrent(40.0F, ba));
AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
        _searchtemplate._customlistview1._designerlabel.getObject())
        .setFont(B4XViewWrapper.XUI.CreateDefaultFont(14.0F));
_listtemplate._initialize(ba);
_listtemplate._customlistview1._defaulttextbackgroundcolor = -1;
_listtemplate._customlistview1._defaulttextcolor = -13877680;
AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
        _listtemplate._customlistview1._designerlabel.getObject())
        .setFont(B4XViewWrapper.XUI.CreateDefaultFont(14.0F));
// The lists are created in _class_globals but initialized only here, so _loaddata can clear and
// fill them only after this sub has run.
_equipmentlist.Initialize();
_projectnames.Initialize();
_projectids.Initialize();
_projectnotes.Initialize();
_stocknames.Initialize();
_stockareas.Initialize();
_stockids.Initialize();
_categorynames.Initialize();
_categoryids.Initialize();
_photocategorynames.Initialize();
_photocategoryids.Initialize();
// Starts from an empty map with defaults; when the settings file exists, _loadsettings replaces
// the map with the file contents.
_storedsettings.Initialize();
_ensuredefaults();
if (File.Exists(B4XViewWrapper.XUI.getDefaultFolder(), _settingsfilename)) {
    _loadsettings();
}
// Prefills the form from the settings, which thanks to _ensuredefaults always contain both keys.
_b4xfloattextzugangscode._settext(BA.ObjectToString(_storedsettings.Get("FirmenID")));
_b4xfloattextmitarbeiter._settext(BA.ObjectToString(_storedsettings.Get("Mitarbeiter")));
return "";
}
public String  _b4xpage_disappear() throws Exception{
_b4xfloattextpasswort._settext("");
return "";
}
/**
 * Starts the login sub; the call returns at the first wait while the HTTP request runs.
 */
public void  _buttonlogin_click() throws Exception{
ResumableSub_ButtonLogin_Click rsub = new ResumableSub_ButtonLogin_Click(this);
rsub.resume(ba, null);
}
/**
 * State machine for the login: 0 sends the request, 19 resumes after jobdone, 1 branches on the
 * HTTP result, 3 and 4 parse and check the status, 6 shows the server message, 9 loads the data,
 * 11 or 13 report or navigate, 17 reports a failed connection, and every path ends in 18.
 */
public static class ResumableSub_ButtonLogin_Click extends BA.ResumableSub {
public ResumableSub_ButtonLogin_Click(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
httpjob _httpjob = null;
JSONParser _json = null;
Map _mapjson = null;
boolean _lstatus = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_httpjob = new httpjob();
_json = new JSONParser();
_mapjson = new Map();
b4xpages._getmainpage(ba)._ime.HideKeyboard(ba);
// Settings are saved before the request, so the entered access code and employee number persist
// even when the login fails.
parent._savesettings();
parent._login.Zugangscode = parent._b4xfloattextzugangscode._gettext().trim();
parent._login.Mitarbeiter = parent._b4xfloattextmitarbeiter._gettext().trim();
parent._login.Passwort = parent._b4xfloattextpasswort._gettext().trim();
tools._showprogress(ba, "Daten einlesen...");
_httpjob._initialize(ba, "", parent);
// _buildloginjson reads the _login fields set just above, so those assignments must come first.
_httpjob._poststring(tools._buildserviceurl(ba, "getEquipmentData"), parent._buildloginjson());
Common.WaitFor("jobdone", ba, this, _httpjob);
this.state = 19;
return;
case 19:
this.state = 1;
// result[0] is the finished job passed by the jobdone event; the progress display is hidden on
// every outcome.
_httpjob = (httpjob) result[0];
tools._hideprogress(ba);
break;

case 1:
this.state = 18;
if (_httpjob._success) {
this.state = 3;
} else {
this.state = 17;
}
break;

case 3:
this.state = 4;
_json.Initialize(_httpjob._getstring());
_mapjson = _json.NextObject();
// The reply's "status" becomes a boolean; false leads to state 6, which shows the reply's
// "message" text.
_lstatus = BA.ObjectToBoolean(_mapjson.Get("status"));
break;

case 4:
this.state = 15;
if (!_lstatus) {
this.state = 6;
} else {
this.state = 8;
}
break;

case 6:
this.state = 15;
parent._xui.MsgboxAsync(ba, BA.ObjectToCharSequence(_mapjson.Get("message")), BA.ObjectToCharSequence(""));
break;

case 8:
this.state = 9;
break;

case 9:
this.state = 14;
// _loaddata returns the number of active projects; 0 shows a notice and stays on this page,
// although the lists and rights have already been filled.
if (parent._loaddata(_mapjson) == 0) {
this.state = 11;
} else {
this.state = 13;
}
break;

case 11:
this.state = 14;
parent._xui.MsgboxAsync(ba, BA.ObjectToCharSequence("Es wurden keine Projekte definiert."), BA.ObjectToCharSequence(""));
break;

case 13:
this.state = 14;
// For example, nRightEquipment 0 with nRightPhotos 1 opens "Photo", while nRightEquipment 1 opens
// "Overview".
b4xpages._showpage(ba, BA.ObjectToString(parent._login.nRightEquipment == 0 ? "Photo" : "Overview"));
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
parent._xui.MsgboxAsync(ba, BA.ObjectToCharSequence(parent._msg_no_connection), BA.ObjectToCharSequence(""));
break;

case 18:
this.state = -1;
// The job is released on success, on a server refusal and on a failed connection alike.
_httpjob._release();
break;
}
}
}
}
public String  _class_globals() throws Exception{
_rootview = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_accessibility = new Accessibility.Accessibility2();
_ime = new IME();
_listtemplate = new b4xlisttemplate();
_searchtemplate = new b4xsearchtemplate();
_storedsettings = new Map();
_login = new _login();
_equipmentlist = new List();
_projectnames = new List();
_projectids = new List();
_projectnotes = new List();
_stocknames = new List();
_stockareas = new List();
_stockids = new List();
_categorynames = new List();
_categoryids = new List();
_photocategorynames = new List();
_photocategoryids = new List();
_statuslabels = new List();
// Five fixed status labels replace the empty list created on the line above.
_statuslabels = Common.ArrayToList(new Object[]{"verf\u00fcgbar auf Lager", "verf\u00fcgbar auf Baustelle",
        "defekt auf Lager", "defekt auf Baustelle", "Anschlussbaustelle"});
// The default font size is kept as the string "14".
_defaultfontsize = BA.NumberToString(14);
_appversion = "3.0";
_servername = "tempilo";
_settingsfilename = "misaVia.cfg";
_alllabel = "alle";
// Built from _servername, so this line has to follow its assignment.
_msg_no_connection = "Keine Internetverbindung zum " + _servername + "-Server.";
_infotext = "";
_infotitle = "";
_infobackpage = "";
_overviewpage = new overviewpage();
_selectpage = new selectpage();
_searchpage = new searchpage();
_infopage = new infopage();
_scanpage = new scanpage();
_photopage = new photopage();
_b4xfloattextzugangscode = new b4xfloattextfield();
_b4xfloattextmitarbeiter = new b4xfloattextfield();
_b4xfloattextpasswort = new b4xfloattextfield();
_buttonlogin = new B4XViewWrapper();
_imageviewlogo = new b4ximageview();
_labelversion = new B4XViewWrapper();
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
// A transition duration of 0 makes page changes happen without animation.
b4xpages._getmanager(this.ba)._transitionanimationduration = 0;
return "";
}
public void  _jobdone(httpjob _httpjob) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
// Time-based key derived from the access code, sent with the login request
public String  _computekey() throws Exception{
String _code = _b4xfloattextzugangscode._gettext().trim();
// Milliseconds become hundreds of seconds, truncated, plus a constant, so the value changes every
// 100 seconds. For example, a time of 1,000,000,000,000 ms gives 10,000,000 + 19880922 =
// 29,880,922; with code 1234 the key is "29879688".
double _timepart = (int) (DateTime.getNow() / 1000.0 / 100.0) + 19880922;
// A code that is not a number, including an empty field, counts as 0; the server then refuses the
// login.
double _codevalue = __c.IsNumber(_code) ? Double.parseDouble(_code) : 0;
// The difference is truncated to int before it is turned into a string.
return BA.NumberToString((int) (_timepart - _codevalue));
}
/**
 * Sends the keys pno, password and code from _login together with a fresh key, so _login must be
 * filled before this call.
 */
public String  _buildloginjson() throws Exception{
JSONParser.JSONGenerator _data = null;
_data = new JSONParser.JSONGenerator();
_data.Initialize(Common.createMap(new Object[] {"pno",_login.Mitarbeiter,"password",_login.Passwort,"code",_login.Zugangscode,"key",_computekey()}));
return _data.ToString();
}
/**
 * Rebuilds all lookup lists and the equipment list from the server reply and returns how many
 * active projects it found. Everything is cleared first so that repeated logins do not add
 * duplicates.
 */
public int  _loaddata(Map _map) throws Exception{
List _listdata = null;
Map _recmap = null;
_equipment _equipment = null;
int _iprj = 0;
int _istock = 0;
int _icategory = 0;
int _i = 0;
_equipmentlist.Clear();
_projectnames.Clear();
_projectids.Clear();
_projectnotes.Clear();
_stocknames.Clear();
_stockareas.Clear();
_stockids.Clear();
_categorynames.Clear();
_categoryids.Clear();
_photocategorynames.Clear();
_photocategoryids.Clear();
_listdata = new List();
// Each section is read from its own key in the reply map and wrapped as a List.
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("projects"));
{
final int step12 = 1;
final int limit12 = _listdata.getSize()-1;
for (_i = 0 ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = _i + step12 ) {
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
// Only projects whose project_active equals 1 are kept, so equipment pointing at an inactive
// project gets an empty Project name.
if (1==BA.ObjectToNumber(_recmap.Get("project_active"))) { 
_projectnames.Add(_recmap.Get("project_name"));
_projectids.Add(_recmap.Get("project_id"));
_projectnotes.Add(_recmap.Get("project_note"));
 };
 }
};
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("equipment_stocks"));
{
final int step22 = 1;
final int limit22 = _listdata.getSize()-1;
for (_i = 0 ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22); _i = _i + step22 ) {
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
_stocknames.Add(_recmap.Get("equipment_stock_name"));
_stockareas.Add(_recmap.Get("equipment_stock_area"));
_stockids.Add(_recmap.Get("equipment_stock_id"));
 }
};
// The "all" entry goes in before the server categories so that it sits at index 0 in both lists.
_categorynames.Add(_alllabel);
_categoryids.Add(_alllabel);
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("equipment_categories"));
{
final int step32 = 1;
final int limit32 = _listdata.getSize()-1;
for (_i = 0 ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = _i + step32 ) {
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
_categorynames.Add(_recmap.Get("equipment_category_name"));
_categoryids.Add(_recmap.Get("equipment_category_id"));
 }
};
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("photo_categories"));
{
final int step41 = 1;
final int limit41 = _listdata.getSize()-1;
for (_i = 0 ; (step41 > 0 && _i <= limit41) || (step41 < 0 && _i >= limit41); _i = _i + step41 ) {
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
_photocategorynames.Add(_recmap.Get("photo_category_name"));
_photocategoryids.Add(_recmap.Get("photo_category_id"));
 }
};
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("employees"));
{
final int step50 = 1;
final int limit50 = _listdata.getSize()-1;
for (_i = 0 ; (step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50); _i = _i + step50 ) {
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
// Matches the entry whose employee_pno equals the entered employee number; when several entries
// match, the last one sets the rights.
if (_recmap.Get("employee_pno").equals((_login.Mitarbeiter))) { 
_login.nRightEquipment = (int) (BA.ObjectToNumber(_recmap.Get("employee_right_equipment")));
_login.nRightPhotos = (int) (BA.ObjectToNumber(_recmap.Get("employee_right_photos")));
 };
 }
};
// Without any rights the equipment view is granted
if (_login.nRightEquipment==0 && _login.nRightPhotos==0) { 
_login.nRightEquipment = 1;
 };
_listdata = AbsObjectWrapper.ConvertToWrapper(new List(), _map.Get("equipments"));
{
final int step63 = 1;
final int limit63 = _listdata.getSize()-1;
for (_i = 0 ; (step63 > 0 && _i <= limit63) || (step63 < 0 && _i >= limit63); _i = _i + step63 ) {
_equipment = new _equipment();
_recmap = new Map();
_recmap = AbsObjectWrapper.ConvertToWrapper(new Map(), _listdata.Get(_i));
_equipment.UserID = BA.ObjectToString(_recmap.Get("user_id"));
_equipment.EquipmentID = BA.ObjectToString(_recmap.Get("equipment_id"));
_equipment.Name = BA.ObjectToString(_recmap.Get("equipment_name"));
_equipment.Status = (int) (BA.ObjectToNumber(_recmap.Get("equipment_status")));
_equipment.ProjectID = BA.ObjectToString(_recmap.Get("project_id"));
_equipment.StockID = BA.ObjectToString(_recmap.Get("equipment_stock_id"));
_equipment.CheckDate = BA.ObjectToString(_recmap.Get("equipment_check_date"));
_equipment.CheckInterval = (int) (BA.ObjectToNumber(_recmap.Get("equipment_check_interval")));
_equipment.Note = BA.ObjectToString(_recmap.Get("equipment_note"));
_equipment.Project = "";
_equipment.Category = "";
_equipment.Stock = "";
_equipment.StockArea = "";
// Names are found by the position of the raw reply id in the parallel id lists, so the ids must
// match in value and type; -1 leaves the name empty.
_iprj = _projectids.IndexOf(_recmap.Get("project_id"));
if (_iprj>-1) { 
_equipment.Project = BA.ObjectToString(_projectnames.Get(_iprj));};
_istock = _stockids.IndexOf(_recmap.Get("equipment_stock_id"));
if (_istock>-1) { 
_equipment.Stock = BA.ObjectToString(_stocknames.Get(_istock));
_equipment.StockArea = BA.ObjectToString(_stockareas.Get(_istock));
 };
_icategory = _categoryids.IndexOf(_recmap.Get("equipment_category_id"));
if (_icategory>-1) { 
_equipment.Category = BA.ObjectToString(_categorynames.Get(_icategory));};
_equipmentlist.Add(_equipment);
 }
};
// Case-insensitive ascending sort on the Name field.
_equipmentlist.SortTypeCaseInsensitive("Name",__c.True);
return _projectnames.getSize();
}
// Undoes the user's font scaling for all text views below the panel
public String  _scalefonts(PanelWrapper _panel) throws Exception{
ConcreteViewWrapper _v = null;
int _i = 0;
_v = new ConcreteViewWrapper();
// Visits each direct child. Text sizes are divided by the user font scale; for example, 21 at
// scale 1.5 becomes 14.
final int limit2 = _panel.getSize();
for (_i = 0; _i < limit2; _i++) {
_v = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), _panel.Get(_i));
// Containers other than spinners are handled recursively, so nested views are scaled too.
if (_v.getObjectOrNull() instanceof ViewGroup && !(_v.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner)) { 
_scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _v.getObject()));}
 else if (_v.getObjectOrNull() instanceof TextView) { 
LabelWrapper _label = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), _v.getObject());
_label.setTextSize((float) (_label.getTextSize()/(double)Accessibility.Accessibility2.GetUserFontScale()));}
 else if (_v.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner) { 
SpinnerWrapper _spinner = AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), _v.getObject());
_spinner.setTextSize((float) (_spinner.getTextSize()/(double)Accessibility.Accessibility2.GetUserFontScale()));}
 else if (_v.getObjectOrNull() instanceof Button) { 
ButtonWrapper _button = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), _v.getObject());
_button.setTextSize((float) (_button.getTextSize()/(double)Accessibility.Accessibility2.GetUserFontScale()));}
 }
return "";
}
/**
 * Adds any missing key with an empty string and leaves existing values as they are, so the later
 * Get calls always find both keys.
 */
public String  _ensuredefaults() throws Exception{
if (_storedsettings.ContainsKey("FirmenID")==__c.False) { 
_storedsettings.Put("FirmenID","");};
if (_storedsettings.ContainsKey("Mitarbeiter")==__c.False) { 
_storedsettings.Put("Mitarbeiter","");};
return "";
}
public String  _loadsettings() throws Exception{
// Replaces the whole map with the file contents, so the defaults must be applied again afterwards.
_storedsettings = File.ReadMap(B4XViewWrapper.XUI.getDefaultFolder(),_settingsfilename);
_ensuredefaults();
return "";
}
public String  _savesettings() throws Exception{
// Stores the trimmed field values; the map is then written in full, overwriting the previous file.
_storedsettings.Put("FirmenID",_b4xfloattextzugangscode._gettext().trim());
_storedsettings.Put("Mitarbeiter",_b4xfloattextmitarbeiter._gettext().trim());
File.WriteMap(B4XViewWrapper.XUI.getDefaultFolder(),_settingsfilename,_storedsettings);
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
		BA.senderHolder.set(_sender);
		if (BA.fastSubCompare(_sub, "B4XPAGE_CREATED")) {
			return _b4xpage_created((B4XViewWrapper) _args[0]);}
		return BA.SubDelegator.SubNotFound;
	}
}

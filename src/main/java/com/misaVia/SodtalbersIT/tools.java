/*
 * Static helpers shared by the app's pages: dialog colour styling, building service URLs and
 * timestamps, showing and hiding the progress dialog, and marking a search match in text. Every
 * method is static and keeps no state between calls.
 */
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

import b4a.example.dateutils;

public class tools {
    private static tools mostCurrent = new tools();

 public Common __c = null;
public dateutils _dateutils = null;
public com.misaVia.SodtalbersIT.main _main = null;
public com.misaVia.SodtalbersIT.starter _starter = null;
public b4xpages _pages = null;
public b4xcollections _collections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Sets fixed colour values on the given dialog, so call it after the dialog has been initialized.
 */
public static String  _applydialogstyle(anywheresoftware.b4a.BA _ba,b4xdialog _dialog) throws Exception{
// applies the app's colour scheme to a dialog
_dialog._backgroundcolor = -460291;
_dialog._titletextcolor = -13877680;
_dialog._titlebarcolor = -1;
_dialog._buttonscolor = -1;
_dialog._buttonstextcolor = -12542209;
_dialog._bordercolor = -1512979;
return "";
}
/**
 * Puts the command name into a fixed URL path and adds ".php".
 */
public static String  _buildserviceurl(anywheresoftware.b4a.BA _ba,String _cmd) throws Exception{
return ("https://www.app-server.example/admin/server/service/mobile/"+_cmd+".php");
}
public static String  _buildtimestamp(anywheresoftware.b4a.BA _ba) throws Exception{
long _now = 0L;
String _datum = "";
_now = DateTime.getNow();
_datum = DateTime.Date(_now);
// date and time parts concatenated without separators
return (_datum.substring(8)+_datum.substring(0,2)+_datum.substring(3,5)+DateTime.Time(_now).replace(":",""));
}
public static String  _hideprogress(anywheresoftware.b4a.BA _ba) throws Exception{
Common.ProgressDialogHide();
return "";
}
public static String  _highlightmatch(anywheresoftware.b4a.BA _ba,String _fulltext,String _match) throws Exception{
String _t = "";
int _start = 0;
_t = _fulltext;
// Only the full text is lowercased, so the match has to be passed in lowercase to be found; with
// "Bohrhammer" and "hammer", start is 4 and the result is "Bohr[]hammer[/]".
_start = _fulltext.toLowerCase().indexOf(_match);
// wraps the first match in [] ... [/] markers
if (_start>-1 && _match.length()>0) { 
_t = _fulltext.substring(0,_start)+"[]";
_t = _t+_fulltext.substring(_start,_start+_match.length())+"[/]";
_t = _t+_fulltext.substring((int) (_start+_match.length()));
 };
return _t;
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _showprogress(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
Common.ProgressDialogShow2(_ba,BA.ObjectToCharSequence(_text),false);
return "";
}
/**
 * Code modules have no wrapped object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
}

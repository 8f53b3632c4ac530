/*
 * Static helpers for cross-platform views: building labels and image views, setting alpha, text
 * and a centered bitmap, triggering haptic feedback, and padding a list with a colored filler
 * panel. Several calls reach the native Android view by reflection through JavaObject. The shared
 * static xui is created in _process_globals, so that must run before CreateImageView or
 * fillRemainingSpace. The isInitialized flag, cleared there, makes _initialize a one-shot step.
 */
package com.misaVia.SodtalbersIT;

import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

public class xuiviewsutils {
    private static xuiviewsutils mostCurrent = new xuiviewsutils();
    public static B4XViewWrapper.XUI xui;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public tools _tools = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    /**
     * Cleared by _process_globals and set by the first _initialize call.
     */
    public static boolean isInitialized;

    /**
     * Always throws, since the class is used only through its static members.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }
    
    /**
     * Creates a label with an empty event name and returns its native view wrapped as a B4XView.
     */
    public static B4XViewWrapper CreateLabelView(final anywheresoftware.b4a.BA _ba) throws Exception{
        LabelWrapper _lbl = null;
        _lbl = new LabelWrapper();
        _lbl.Initialize(_ba,"");
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
    }
    public static b4ximageview CreateImageView(final anywheresoftware.b4a.BA _ba) throws Exception{
        b4ximageview _bimgview = null;
        B4XViewWrapper _ivholder = null;
        Object _ivholderpanel = null;
        _bimgview = new b4ximageview();
        _bimgview._initialize(_ba,Common.Null,"");
        // Uses the process-level BA when one exists, otherwise the given one.
        _ivholder = xui.CreatePanel(_ba.processBA != null ? _ba.processBA : _ba,"");
        // Gives the holder panel a 100 by 100 dip size at the origin before the image view is
        // built inside it.
        _ivholder.SetLayoutAnimated(0,0,0,Common.DipToCurrent(100),Common.DipToCurrent(100));
        _ivholderpanel = _ivholder.getObject();
        // Builds the view as the designer would, with no label and a map setting Round false,
        // ResizeMode FIT, a fixed background color and corner radius 0.
        _bimgview._designercreateview(_ivholderpanel,AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), Common.Null),Common.createMap(new Object[]{"Round",Common.False,"ResizeMode","FIT","BackgroundColor",-5592406,"CornersRadius",0}));
        return _bimgview;
    }
    /**
     * Runs its body at most once until _process_globals clears the flag; later calls return at
     * once.
     */
    public static String  _initialize(final anywheresoftware.b4a.BA _ba) throws Exception{
        if (isInitialized)
            return "";
        isInitialized = true;
        
        return "";
    }
    /**
     * Invokes performHapticFeedback on the underlying view by reflection with the constant 1,
     * after making sure the module is initialized.
     */
    public static String  _performhapticfeedback(final anywheresoftware.b4a.BA _ba,B4XViewWrapper _v) throws Exception{
        _initialize(_ba);
        JavaObject _jo = null;
        _jo = new JavaObject();
        _jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject());
        _jo.RunMethod("performHapticFeedback",new Object[] {1});
        return "";
    }
    /**
     * Resets the init flag and creates the XUI instance that the panel-creating helpers rely on.
     */
    public static String  _process_globals() throws Exception{
        isInitialized = false;
        xui = new B4XViewWrapper.XUI();
        return "";
    }
    /**
     * Calls setAlpha on the native view by reflection, passing the float unchanged.
     */
    public static String  _setalpha(final anywheresoftware.b4a.BA _ba,B4XViewWrapper _v,float _alpha) throws Exception{
        JavaObject _jo = null;
        _jo = new JavaObject();
        _jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject());
        _jo.RunMethod("setAlpha",new Object[] {_alpha});
        return "";
    }
    /**
     * Sets the bitmap, then treats the same view as an ImageView to center it, so the wrapper must
     * hold an ImageView.
     */
    public static String  _setbitmapcentered(final anywheresoftware.b4a.BA _ba,B4XViewWrapper _iv,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
        ImageViewWrapper _v = null;
        _iv.SetBitmap((android.graphics.Bitmap)(_bmp.getObject()));
        _v = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), _iv.getObject());
        _v.setGravity(Gravity.CENTER);
        return "";
    }
    /**
     * Accepts any value and converts it to a CharSequence before setting the text.
     */
    public static String  _settextvalue(final anywheresoftware.b4a.BA _ba,B4XViewWrapper _lbl,Object _value) throws Exception{
        _lbl.setText(BA.ObjectToCharSequence(_value));
        return "";
    }
    public static String fillRemainingSpace(BA ba, customlistview list, int color) throws Exception{
        customlistview._clvitem lastItem = null;
        B4XViewWrapper filler = new B4XViewWrapper();
        int fillerHeight = 0;
        // An empty list has no last item, so nothing is added.
        if (list._getsize()==0) return "";
        lastItem = list._getrawlistitem(list._getsize()-1);
        // Pads only when the last item ends above the list's bottom: with list height 800, offset
        // 600 and item height 100, the filler is 800 - 700 - 3 dip, or 97 px at density 1, and 102
        // on B4J.
        if (lastItem.Offset+lastItem.Panel.getHeight()<list._asview().getHeight()) {
            filler = xui.CreatePanel(ba.processBA != null ? ba.processBA : ba, "stub");
            filler.setColor(color);
            fillerHeight = list._asview().getHeight()-lastItem.Offset-lastItem.Panel.getHeight()-Common.DipToCurrent(3);
            if (B4XViewWrapper.XUI.getIsB4J()) fillerHeight = fillerHeight + 5;
            filler.SetLayoutAnimated(0,0,0,list._asview().getWidth(),fillerHeight);
            list._add(filler,"");
            // Reduces the scroll content height by one divider size after the filler is added.
            list._sv.setScrollViewContentHeight(list._sv.getScrollViewContentHeight()-list._getdividersize());
        }
        return "";
    }
}

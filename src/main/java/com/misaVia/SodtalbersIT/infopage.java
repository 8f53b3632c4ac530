/*
 * Drives an information page. When the page is created, it loads its layout, scales fonts through
 * the main page, shows a logo and sets 16-point fonts on the text view. Each time the page
 * appears, it copies the title and text held by the main page into its label and text view. The
 * back label and a close request both send the user to the page that the main page names in
 * _infobackpage. A close request then answers true. Instances must be initialized first, so that
 * their view fields exist before page events arrive.
 */
package com.misaVia.SodtalbersIT;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class infopage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance: filled from the class on the first initialization, then reused by
     * later BA objects.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper page = null;
    public B4XViewWrapper.XUI xui = null;
    public bctextengine textEngine = null;
    public bbcodeview _bbcodeviewtext = null;
    public B4XViewWrapper _labelinfo = null;
    public b4ximageview _imageviewlogo = null;
    public dateutils dateUtils = null;
    public main mainModule = null;
    public tools toolsModule = null;
    public starter starterModule = null;
    public b4xpages pages = null;
    public b4xcollections collections = null;
    public httputils2service httpService = null;
    public xuiviewsutils xuiViewsUtils = null;

    private void innerInitialize(BA ba) throws Exception {
        // Builds the BA only once per instance, so initializing again keeps the existing one.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.infopage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Either path runs _class_globals, which replaces the view fields with new wrappers.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", infopage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public String _b4xpage_appear() throws Exception {
        // Read again on every appearance, so any change the main page makes to _infotitle or
        // _infotext shows the next time this page is displayed.
        _labelinfo.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._infotitle));
        _bbcodeviewtext._setText(b4xpages._getmainpage(ba)._infotext);
        return "";
    }

    // Closing is handled by going back to the previous page instead.
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest request = new ResumableSub_B4XPage_CloseRequest(this);
        request.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), request);
    }

    public String _b4xpage_created(B4XViewWrapper root) throws Exception {
        page = root;
        // The layout is loaded before the font scaling and the view calls below, which act on its
        // contents.
        root.LoadLayout("layout_info", ba);
        b4xpages._getmainpage(ba)
                ._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) page.getObject()));
        _imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");
        // The engine is given the root page only after the layout has been loaded into it.
        textEngine._initialize(ba, page);
        // Both fonts are 16, so plain and bold text in the view are the same size.
        _bbcodeviewtext.TextView.DefaultFont = B4XViewWrapper.XUI.CreateDefaultFont(16.0F);
        _bbcodeviewtext.TextView.DefaultBoldFont = B4XViewWrapper.XUI.CreateDefaultBoldFont(16.0F);
        return "";
    }

    public String _class_globals() throws Exception {
        page = new B4XViewWrapper();
        xui = new B4XViewWrapper.XUI();
        textEngine = new bctextengine();
        _bbcodeviewtext = new bbcodeview();
        _labelinfo = new B4XViewWrapper();
        _imageviewlogo = new b4ximageview();
        return "";
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    public String _labelback_click() throws Exception {
        // Shows whichever page the main page holds in _infobackpage at the moment of the click, so
        // the target can change between clicks.
        b4xpages._showpage(ba, b4xpages._getmainpage(ba)._infobackpage);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored before dispatch so the called sub can read it.
        BA.senderHolder.set(sender);
        // Only page creation is dispatched here; any other sub name returns SubNotFound.
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        infopage parent;

        public ResumableSub_B4XPage_CloseRequest(infopage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // State 0 is the entry step. It is set to -1 before the work runs, so a later
                // resume reaches the break and returns null instead of navigating again.
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    continue;
                }
                this.state = -1;
                // Goes to the main page's _infobackpage before the result is returned.
                parent._labelback_click();
                // do not allow closing
                Common.ReturnFromResumableSub(this, true);
                return;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }
}

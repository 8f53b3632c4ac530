/*
 * Runs a camera page that takes one photo at a time, names it after the chosen category, project
 * and a timestamp, and uploads it by FTP to a folder named after the login's access code. Page
 * events drive the flow. Created loads the layout and prepares the dialog and the FTP client.
 * Appear fills the project and category labels and starts the camera through a permission check.
 * Disappear releases the camera again. The take label works as a two-step button: the first click
 * captures a picture, and the second click uploads it. The cancel label deletes the local file and
 * resumes the preview. Long-running steps are resumable state machines that return at each wait
 * and continue in a later resume call.
 */
package com.misaVia.SodtalbersIT;

import android.graphics.ImageFormat;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class photopage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance; it is loaded by the first instance that
     * initializes and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c;
    public B4XViewWrapper pageView;
    public B4XViewWrapper.XUI xui;
    public b4xdialog dialog;
    public String projectId;
    public String photoFileName;
    public String localDir;
    public String remoteDir;
    public B4XViewWrapper _pnlpreview;
    public FTPWrapper ftp;
    public b4ximageview _imageviewlogo;
    public B4XViewWrapper _panelloginheader;
    public B4XViewWrapper _labelprojekt;
    public B4XViewWrapper _labelkategorie;
    public B4XViewWrapper _labelphotocancel;
    public B4XViewWrapper _labelphototake;
    public RuntimePermissions permissions;
    public cameraexclass camera;
    /**
     * Time of the last preview frame that was handled, in DateTime ticks; compared with
     * previewInterval to throttle frames.
     */
    public long lastPreviewTime;
    public int previewInterval;
    public dateutils dateUtils;
    public main mainModule;
    public tools toolsModule;
    public starter starterModule;
    public b4xpages pagesModule;
    public b4xcollections collectionsModule;
    public httputils2service httpService;
    public xuiviewsutils viewsUtils;

    public photopage() {
        this.__c = null;
        this.pageView = null;
        this.xui = null;
        this.dialog = null;
        this.projectId = "";
        this.photoFileName = "";
        this.localDir = "";
        this.remoteDir = "";
        this._pnlpreview = null;
        this.ftp = null;
        this._imageviewlogo = null;
        this._panelloginheader = null;
        this._labelprojekt = null;
        this._labelkategorie = null;
        this._labelphotocancel = null;
        this._labelphototake = null;
        this.permissions = null;
        this.camera = null;
        this.lastPreviewTime = 0L;
        this.previewInterval = 0;
        this.dateUtils = null;
        this.mainModule = null;
        this.toolsModule = null;
        this.starterModule = null;
        this.pagesModule = null;
        this.collectionsModule = null;
        this.httpService = null;
        this.viewsUtils = null;
    }

    /**
     * Creates this instance's BA only once, loads the sub table only for the first instance of the
     * class, then runs _class_globals to give the fields their starting values.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.photopage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode _class_globals is called by reflection; otherwise it is raised as an
        // event. Both paths end in the same initializer.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", photopage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Answers a page close request by navigating away through _labelback_click and completing with
     * true.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(photopage parent) {
            this.parent = parent;
        }

        photopage parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                int state = this.state;
                if (state == -1) {
                    break;
                }
                // Only state 0 does work; it sets -1 first so a repeated resume falls through to
                // the null completion.
                if (state != 0) {
                    continue;
                }
                this.state = -1;
                parent._labelback_click();
                Common.ReturnFromResumableSub(this, true);
                return;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(this.ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Two-click flow driven by whether the cancel label is visible. When it is hidden, no photo is
     * pending, so the click captures a picture and shows cancel. When it is visible, the saved
     * file is uploaded. Without any categories, only a message is shown.
     */
    public static class ResumableSub_LabelPhotoTake_Click extends BA.ResumableSub {
        boolean _success = false;
        Object _sf = null;
        String _serverpath = "";
        photopage parent;

        public ResumableSub_LabelPhotoTake_Click(photopage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        break;
                    case 1:
                        this.state = 16;
                        // Categories are needed because the file name in _camera1_picturetaken
                        // starts with a category id.
                        if (b4xpages._getmainpage(ba)._photocategorynames.getSize() != 0) {
                            this.state = 5;
                            break;
                        } else {
                            this.state = 3;
                            break;
                        }
                    case 3:
                        this.state = 16;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence("Es wurden keine Kategorien definiert. Bitte wenden Sie sich an die Verwaltung."), BA.ObjectToCharSequence(""));
                        break;
                    case 5:
                        this.state = 6;
                        break;
                    case 6:
                        this.state = 15;
                        if (this.parent._labelphotocancel.getVisible()) {
                            this.state = 10;
                            break;
                        } else {
                            this.state = 8;
                            break;
                        }
                    case 8:
                        this.state = 15;
                        this.parent.camera._takepicture();
                        this.parent._labelphotocancel.setVisible(true);
                        // Switches the take label to the glyph used while a photo is pending;
                        // _labelphotocancel_click switches it back to the other glyph.
                        this.parent._labelphototake.setText(BA.ObjectToCharSequence(Common.Chr(58826)));
                        break;
                    case 10:
                        this.state = 11;
                        // Sends MKD for remoteDir before the upload. Sleep(0) yields once, and
                        // execution continues at state 17.
                        this.parent.ftp.SendCommand(ba, "MKD", this.parent.remoteDir);
                        Common.Sleep(ba, this, 0);
                        this.state = 17;
                        return;
                    case 11:
                        this.state = 14;
                        if (!this._success) {
                            this.state = 13;
                            break;
                        } else {
                            break;
                        }
                    case 13:
                        this.state = 14;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence("Fehler beim Hochladen."), BA.ObjectToCharSequence(""));
                        break;
                    case 14:
                        this.state = 15;
                        tools._hideprogress(ba);
                        // After a failed upload the photo stays for another try.
                        if (this._success) {
                            this.parent._labelphotocancel_click();
                        }
                        break;
                    case 15:
                        this.state = 16;
                        break;
                    case 16:
                        this.state = -1;
                        break;
                    case 17:
                        this.state = 11;
                        tools._showprogress(ba, "Das Foto wird hochgeladen...");
                        // Uploads from localDir/photoFileName to remoteDir/photoFileName in binary
                        // mode (the ascii flag is false). The returned sender lets WaitFor match
                        // this upload's completion event.
                        this._sf = this.parent.ftp.UploadFile(ba, this.parent.localDir, this.parent.photoFileName, false, this.parent.remoteDir + "/" + this.parent.photoFileName);
                        Common.WaitFor("ftp_uploadcompleted", ba, this, this._sf);
                        this.state = 18;
                        return;
                    case 18:
                        this.state = 11;
                        // The completion event delivers the server path and the success flag.
                        // State 11 then branches on success.
                        this._serverpath = (String) result[0];
                        this._success = (Boolean) result[1];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void _labelphototake_click() throws Exception {
        new ResumableSub_LabelPhotoTake_Click(this).resume(this.ba, null);
    }

    /**
     * Empty body; the camera1_ready event is received by the WaitFor in ResumableSub_StartCamera
     * together with its success flag.
     */
    public void _camera1_ready(boolean success) throws Exception {
    }

    /**
     * Empty body; ftp_uploadcompleted is received by the WaitFor in
     * ResumableSub_LabelPhotoTake_Click.
     */
    public void _ftp_uploadcompleted(String serverPath, boolean success) throws Exception {
    }

    public String _labelback_click() throws Exception {
        // Users whose nRightEquipment is 0 go back to MainPage; any other value returns to
        // Overview.
        b4xpages._showpage(this.ba,
                BA.ObjectToString(b4xpages._getmainpage(this.ba)._login.nRightEquipment == 0 ? "MainPage" : "Overview"));
        return "";
    }

    public String _labelkategorie_click() throws Exception {
        // With an empty category list no dialog opens, so the label keeps the text set in
        // _b4xpage_appear.
        if (b4xpages._getmainpage(this.ba)._photocategorynames.getSize() > 0) {
            LabelWrapper labelWrapper = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), this._labelkategorie.getObject());
            showSelection(labelWrapper, "Kategorie w\u00e4hlen", b4xpages._getmainpage(this.ba)._photocategorynames, false);
        }
        return "";
    }

    public String _labelphotocancel_click() throws Exception {
        File.Delete(this.localDir, this.photoFileName);
        this._labelphotocancel.setVisible(false);
        this._labelphototake.setText(BA.ObjectToCharSequence(Common.Chr(58386)));
        this.camera._startpreview();
        return "";
    }

    public String _labelprojekt_click() throws Exception {
        LabelWrapper labelWrapper = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), this._labelprojekt.getObject());
        showSelection(labelWrapper, "Projekt w\u00e4hlen", b4xpages._getmainpage(this.ba)._projectnames, true);
        return "";
    }

    /**
     * Starts the selection dialog without waiting for it; the caller returns at once and the label
     * changes later if the user confirms.
     */
    public void showSelection(LabelWrapper label, String title, List values, boolean project) throws Exception {
        new ResumableSub_ShowAuswahl(this, label, title, values, project).resume(this.ba, null);
    }

    /**
     * Shows the shared search template in the page's dialog. On a positive answer it writes the
     * selected item to the label, and for projects it also updates projectId.
     */
    public static class ResumableSub_ShowAuswahl extends BA.ResumableSub {
        int _result = 0;
        LabelWrapper _label;
        String _ctitel;
        List _avalues;
        boolean _lproject;
        photopage parent;

        public ResumableSub_ShowAuswahl(photopage parent, LabelWrapper _label, String _ctitel, List _avalues, boolean _lproject) {
            this.parent = parent;
            this._label = _label;
            this._ctitel = _ctitel;
            this._avalues = _avalues;
            this._lproject = _lproject;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // The search template belongs to the main page, so its items are replaced
                        // on every call with whichever list is being chosen from.
                        b4xpages._getmainpage(ba)._searchtemplate._setitems(this._avalues);
                        this.parent.dialog._title = this._ctitel;
                        // Only a cancel button is passed, so a positive response comes from
                        // picking an item in the template.
                        Common.WaitFor("complete", ba, this,
                                this.parent.dialog._showasync(b4xpages._getmainpage(ba)._searchtemplate, "", "", "Abbrechen"));
                        this.state = 9;
                        return;
                    case 1:
                        this.state = 8;
                        if (this._result == this.parent.xui.DialogResponse_Positive) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        this._label.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(ba)._searchtemplate._selecteditem));
                        break;
                    case 4:
                        this.state = 7;
                        if (this._lproject) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        // Looks the id up by the label text's position in the names list. Example:
                        // if the label reads the third name, index 2 of _projectids is used. This
                        // relies on names and ids sharing order and on the text being in the list.
                        this.parent.projectId = BA.ObjectToString(b4xpages._getmainpage(ba)._projectids
                                .Get(this._avalues.IndexOf(this._label.getText())));
                        break;
                    case 7:
                        this.state = 8;
                        break;
                    case 8:
                        this.state = -1;
                        break;
                    case 9:
                        this.state = 1;
                        this._result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void startCamera() throws Exception {
        new ResumableSub_StartCamera(this).resume(this.ba, null);
    }

    /**
     * Requests camera permission, then opens the camera on the preview panel. On success it sizes
     * and starts the preview; on failure it shows a toast and hides the panel.
     */
    public static class ResumableSub_StartCamera extends BA.ResumableSub {
        String _permission = "";
        boolean _result = false;
        boolean _success = false;
        photopage parent;

        public ResumableSub_StartCamera(photopage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        this.parent.permissions.CheckAndRequest(ba, "android.permission.CAMERA");
                        // result[0] is the permission name and result[1] is whether it was
                        // granted; both are stored in state 11.
                        Common.WaitFor("b4xpage_permissionresult", ba, this, null);
                        this.state = 11;
                        return;
                    case 1:
                        this.state = 4;
                        if (!this._result) {
                            this.state = 3;
                            break;
                        } else {
                            break;
                        }
                    case 3:
                        this.state = 4;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Fehlende Berechtigung f\u00fcr die Nutzung der Kamera."), true);
                        // Returning here ends the sub: without permission the panel is never shown
                        // and the camera is not opened.
                        return;
                    case 4:
                        this.state = 5;
                        this.parent.showPreview();
                        PanelWrapper panelWrapper = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), this.parent._pnlpreview.getObject());
                        // Event prefix "Camera1" routes the camera's events to _camera1_ready,
                        // _camera1_preview and _camera1_picturetaken.
                        this.parent.camera._initialize(ba, panelWrapper, false, this.parent, "Camera1");
                        Common.WaitFor("camera1_ready", ba, this, null);
                        this.state = 12;
                        return;
                    case 5:
                        this.state = 10;
                        if (!this._success) {
                            this.state = 9;
                            break;
                        } else {
                            this.state = 7;
                            break;
                        }
                    case 7:
                        this.state = 10;
                        // Sizes are chosen after the camera reports ready; the parameters are
                        // committed before the preview starts so they take effect.
                        this.parent.setupPreviewSize();
                        this.parent.camera._setcontinuousautofocus();
                        this.parent.camera._commitparameters();
                        this.parent.camera._startpreview();
                        break;
                    case 9:
                        this.state = 10;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Die Kamera konnte nicht ge\u00f6ffnet werden."), true);
                        this.parent.hidePreview();
                        break;
                    case 10:
                        this.state = -1;
                        break;
                    case 11:
                        this.state = 1;
                        this._permission = (String) result[0];
                        this._result = (Boolean) result[1];
                        break;
                    case 12:
                        this.state = 5;
                        this._success = (Boolean) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Chooses the picture size, fits the preview panel to that size's aspect, then chooses a
     * preview size with the same aspect.
     */
    public String setupPreviewSize() throws Exception {
        // picture size: first size up to 2560 wide with a height/width ratio above 0.6
        cameraexclass._camerasize[] pictureSizes = this.camera._getsupportedpicturessizes();
        int pictureCount = pictureSizes.length;
        int pictureIndex = 0;
        int minDiagonal = 0;
        int pictureWidth;
        int pictureHeight;
        while (true) {
            if (pictureIndex >= pictureCount) {
                // No size qualified; width and height stay 0.
                pictureWidth = 0;
                pictureHeight = 0;
                break;
            }
            cameraexclass._camerasize size = pictureSizes[pictureIndex];
            int diagonal = (int) Common.Sqrt(Common.Power(size.Width, 2.0d) + Common.Power(size.Height, 2.0d));
            // A size is examined only if its diagonal is smaller than every diagonal seen so far.
            // Example list 4000x3000, 1920x1080, 1600x1200: the first is too wide (diagonal 5000);
            // the second has diagonal 2202 but ratio 0.5625; the third has diagonal 2000 and ratio
            // 0.75 and is taken.
            if (minDiagonal == 0 || diagonal < minDiagonal) {
                if (size.Width <= 2560 && (double) size.Height / (double) size.Width > 0.6d) {
                    pictureWidth = size.Width;
                    pictureHeight = size.Height;
                    break;
                }
                minDiagonal = diagonal;
            }
            pictureIndex++;
        }
        // Height over width of the chosen picture, e.g. 1200/1600 = 0.75.
        double ratio = (double) pictureHeight / (double) pictureWidth;
        int height;
        int width;
        // The panel uses the inverse ratio, so its width over height equals the picture's height
        // over width. Example: ratio 0.75 and a 1080x1500 panel give 1500*0.75 = 1125 > 1080, so
        // width is 1080 and height is 1080/0.75 = 1440.
        if (this._pnlpreview.getHeight() * ratio > this._pnlpreview.getWidth()) {
            width = this._pnlpreview.getWidth();
            height = (int) (width / ratio);
        } else {
            height = this._pnlpreview.getHeight();
            width = (int) (height * ratio);
        }
        // Centres the panel horizontally on the screen and places it directly below the header
        // panel; a duration of 0 applies the layout immediately.
        this._pnlpreview.SetLayoutAnimated(0, (int) (Common.PerXToCurrent(50.0f, this.ba) - (width / 2.0d)), this._panelloginheader.getTop() + this._panelloginheader.getHeight(), width, height);
        this.camera._setpicturesize(pictureWidth, pictureHeight);
        // preview size: first size with exactly the picture's ratio
        minDiagonal = 0;
        cameraexclass._camerasize[] previewSizes = this.camera._getsupportedpreviewsizes();
        int previewCount = previewSizes.length;
        int previewIndex = 0;
        int previewWidth;
        int previewHeight;
        while (true) {
            if (previewIndex >= previewCount) {
                previewHeight = 0;
                previewWidth = 0;
                break;
            }
            cameraexclass._camerasize size = previewSizes[previewIndex];
            int diagonal = (int) Common.Sqrt(Common.Power(size.Width, 2.0d) + Common.Power(size.Height, 2.0d));
            if (minDiagonal == 0 || diagonal < minDiagonal) {
                // Requires an exact double match with the picture ratio, so a preview size is
                // chosen only when its height/width gives the same value.
                if ((double) size.Height / (double) size.Width == ratio) {
                    previewWidth = size.Width;
                    previewHeight = size.Height;
                    break;
                }
                minDiagonal = diagonal;
            }
            previewIndex++;
        }
        // If no preview size matched, the camera keeps its current preview size.
        if (previewWidth > 0 && previewHeight > 0) {
            this.camera._setpreviewsize(previewWidth, previewHeight);
        }
        return "";
    }

    public String showPreview() throws Exception {
        this._pnlpreview.setVisible(true);
        return "";
    }

    /**
     * Releases the camera only if it was initialized, so this is also called from _b4xpage_created
     * before any camera exists.
     */
    public String hidePreview() throws Exception {
        this._pnlpreview.setVisible(false);
        if (this.camera.IsInitialized()) {
            this.camera._release();
        }
        return "";
    }

    /**
     * Runs from innerInitialize and creates every wrapper the page uses. previewInterval of 100
     * lets at most one preview frame be handled per 100 ms.
     */
    public String _class_globals() throws Exception {
        this.pageView = new B4XViewWrapper();
        this.xui = new B4XViewWrapper.XUI();
        this.dialog = new b4xdialog();
        this.projectId = "";
        this.photoFileName = "";
        this.localDir = "";
        this.remoteDir = "";
        this._pnlpreview = new B4XViewWrapper();
        this.ftp = new FTPWrapper();
        this._imageviewlogo = new b4ximageview();
        this._panelloginheader = new B4XViewWrapper();
        this._labelprojekt = new B4XViewWrapper();
        this._labelkategorie = new B4XViewWrapper();
        this._labelphotocancel = new B4XViewWrapper();
        this._labelphototake = new B4XViewWrapper();
        this.permissions = new RuntimePermissions();
        this.camera = new cameraexclass();
        this.lastPreviewTime = 0L;
        this.previewInterval = 100;
        return "";
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    public String _b4xpage_appear() throws Exception {
        // With nRightEquipment 1, the project comes from the Overview page's label and id.
        // Otherwise the first project of the main page's lists is used, which needs those lists to
        // be non-empty.
        if (b4xpages._getmainpage(this.ba)._login.nRightEquipment == 1) {
            overviewpage overview = (overviewpage) b4xpages._getpage(this.ba, "Overview");
            this._labelprojekt.setText(BA.ObjectToCharSequence(overview._labelprojekt.getText().trim()));
            this.projectId = overview._projectid;
        } else {
            this._labelprojekt.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(this.ba)._projectnames.Get(0)));
            this.projectId = BA.ObjectToString(b4xpages._getmainpage(this.ba)._projectids.Get(0));
        }
        this._labelkategorie.setText(BA.ObjectToCharSequence(b4xpages._getmainpage(this.ba)._photocategorynames.getSize() == 0 ? "Keine Kategorien definiert" : b4xpages._getmainpage(this.ba)._photocategorynames.Get(0)));
        // The camera is started each time the page appears; _b4xpage_disappear releases it each
        // time the page is left.
        startCamera();
        return "";
    }

    public String _b4xpage_created(B4XViewWrapper root) throws Exception {
        this.pageView = root;
        // The layout must be loaded first, because the following lines use the views from that
        // layout.
        root.LoadLayout("layout_photo", this.ba);
        b4xpages._getmainpage(this.ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), this.pageView.getObject()));
        this._imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");
        this._labelphotocancel.setVisible(false);
        this.dialog._initialize(this.ba, this.pageView);
        tools._applydialogstyle(this.ba, this.dialog);
        // Keeps the panel hidden until StartCamera shows it on appear.
        hidePreview();
        // The "FTP" event prefix routes upload completion to ftp_uploadcompleted. Passive mode is
        // set right after initialization so that transfers use it.
        this.ftp.Initialize(this.ba, "FTP", "files.example", 21, "upload_account", "FTP_PASSWORD_PLACEHOLDER");
        this.ftp.setPassiveMode(true);
        // Every upload goes into the folder named after the login's Zugangscode; it is fixed once,
        // when the page is created.
        this.remoteDir = "/" + b4xpages._getmainpage(this.ba)._login.Zugangscode;
        return "";
    }

    public String _camera1_preview(byte[] data) throws Exception {
        // Handles a frame only when more than previewInterval ms have passed since the last
        // handled one. Example: with the last at 1000 and an interval of 100, a frame at 1050 is
        // skipped and one at 1101 is handled.
        if (DateTime.getNow() > this.lastPreviewTime + this.previewInterval) {
            JavaObject frameBuilder = new JavaObject();
            JavaObject buffer = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), new JavaObject().InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap", new Object[]{data}));
            frameBuilder.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/", "."), (Object[]) Common.Null);
            cameraexclass._camerasize previewSize = this.camera._getpreviewsize();
            // The raw frame bytes are wrapped in a ByteBuffer and passed with the current preview
            // size and YV12 image format.
            frameBuilder.RunMethod("setImageData", new Object[]{buffer.getObject(), previewSize.Width, previewSize.Height, ImageFormat.YV12});
            this.lastPreviewTime = DateTime.getNow();
        }
        return "";
    }

    public String _camera1_picturetaken(byte[] data) throws Exception {
        this.localDir = File.getDirInternal();
        // The file name joins the category id (found at the index of the label text among the
        // category names), the projectId and a timestamp. The file is saved to internal storage,
        // where the upload reads it and the cancel click deletes it.
        this.photoFileName = BA.ObjectToString(b4xpages._getmainpage(this.ba)._photocategoryids.Get(b4xpages._getmainpage(this.ba)._photocategorynames.IndexOf(this._labelkategorie.getText()))) + "_" + this.projectId + "_" + tools._buildtimestamp(this.ba) + "_tempilo.jpg";
        this.camera._savepicturetofile(data, this.localDir, this.photoFileName);
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        hidePreview();
        return "";
    }

    /**
     * Empty body; the permission result is received by the WaitFor in ResumableSub_StartCamera.
     */
    public void _b4xpage_permissionresult(String permission, boolean result) throws Exception {
    }

    /**
     * Empty body; the dialog's complete event is received by the WaitFor in
     * ResumableSub_ShowAuswahl.
     */
    public void _complete(int result) throws Exception {
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}

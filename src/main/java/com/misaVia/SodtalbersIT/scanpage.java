/*
 * Runs a barcode-scanning page. When the page is created it loads the layout, hides the preview
 * and builds a Google Mobile Vision barcode detector for CODE_128, CODE_93 and QR_CODE. Each time
 * the page appears, a resumable sub asks for the camera permission, opens the camera on the
 * preview panel and starts the preview. Preview frames arrive in _camera1_preview, which scans at
 * most once per _scaninterval and writes the first code's raw value into the result label.
 * Disappearing hides the preview and releases the camera, and a close request shows the SearchItem
 * page instead.
 */
package com.misaVia.SodtalbersIT;

import android.graphics.ImageFormat;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class scanpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances; it is filled from the first instance's class and
     * reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _page = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper _pnlpreview = null;
    public B4XViewWrapper _lblresult = null;
    public RuntimePermissions _permissions = null;
    public JavaObject _detector = null;
    public cameraexclass _camera = null;
    /**
     * DateTime time in milliseconds of the last frame given to the detector; starting at 0 lets
     * the first frame be scanned.
     */
    public long _lastscantime = 0L;
    /**
     * Minimum gap in milliseconds between two detections.
     */
    public int _scaninterval = 0;
    public b4ximageview _imageviewlogo = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public tools _tools = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA context once per instance, then fills the fields through _class_globals; the
     * fields stay null until this runs.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.misaVia.SodtalbersIT.scanpage");
            // Only the first instance loads the sub table by reflection; later instances receive
            // the cached htSubs through the BA constructor.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode _class_globals is called directly by reflection; otherwise it is raised as
        // the class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", scanpage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    @Override
    public Object callSub(String __SubName, Object __Sender, Object[] __Args) throws Exception {
        // Stores the sender so the called sub can read it; B4XPAGE_CREATED is the only name
        // handled here, and every other name returns SubNotFound.
        BA.senderHolder.set(__Sender);
        if (BA.fastSubCompare(__SubName, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) __Args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * On entry in state 0 it shows the SearchItem page and completes with true; on entry in state
     * -1 it completes with null.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(scanpage parent) {
            this.parent = parent;
        }

        scanpage parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    continue;
                }
                this.state = -1;
                // Closing the page navigates back instead
                parent._labelback_click();
                Common.ReturnFromResumableSub(this, true);
                return;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * A state machine: 0 requests the permission and waits (11 stores the answer), 1 picks 3
     * (denied) or 4, 4 opens the camera and waits (12 stores success), 5 picks 7 (start preview)
     * or 9 (error), and 10 ends.
     */
    public static class ResumableSub_StartCamera extends BA.ResumableSub {
        public ResumableSub_StartCamera(scanpage parent) {
            this.parent = parent;
        }

        scanpage parent;
        String _permission = "";
        boolean _result = false;
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        break;
                    case 0:
                        // The state is set to 1 here and then overwritten with 11 after WaitFor,
                        // so the resumed call first stores the event values in case 11 and then
                        // falls into case 1.
                        this.state = 1;
                        parent._permissions.CheckAndRequest(ba, "android.permission.CAMERA");
                        Common.WaitFor("b4xpage_permissionresult", ba, this, null);
                        this.state = 11;
                        break;
                    case 1:
                        this.state = 4;
                        // When permission is denied, case 3 shows the error and returns without
                        // reaching state 10, so the camera is not opened in this run.
                        if (!_result) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        parent._lblresult.setText(BA.ObjectToCharSequence("Fehlende Berechtigung f\u00fcr die Nutzung der Kamera."));
                        return;
                    case 4:
                        this.state = 5;
                        parent._showpreview();
                        // The camera is bound to the preview panel with the Camera1 event prefix,
                        // which matches the camera1_ready and camera1_preview handlers.
                        parent._camera._initialize(ba, AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), parent._pnlpreview.getObject()), false, parent, "Camera1");
                        // Returns until the camera reports readiness; the resumed call passes
                        // through case 12 to store success and then reaches case 5.
                        Common.WaitFor("camera1_ready", ba, this, null);
                        this.state = 12;
                        return;
                    case 5:
                        this.state = 10;
                        if (_success) {
                            this.state = 7;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    case 7:
                        this.state = 10;
                        // Focus mode is set before the parameters are committed, and the preview
                        // starts only after they are applied.
                        parent._camera._setcontinuousautofocus();
                        parent._camera._commitparameters();
                        parent._camera._startpreview();
                        continue;
                    case 9:
                        this.state = 10;
                        parent._lblresult.setText(BA.ObjectToCharSequence("Die Kamera konnte nicht ge\u00f6ffnet werden."));
                        parent._hidepreview();
                        continue;
                    case 10:
                        this.state = -1;
                        continue;
                    // result[0] is the permission name and result[1] is the granted flag, as
                    // delivered with the b4xpage_permissionresult event.
                    case 11:
                        this.state = 1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    case 12:
                        this.state = 5;
                        _success = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public String _b4xpage_appear() throws Exception {
        // The camera is started again on every appearance because _b4xpage_disappear releases it.
        _startcamera();
        return "";
    }

    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        // The resumable sub finishes within this first call; the wrapper lets the caller wait for
        // its true result.
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _page = _root1;
        _root1.LoadLayout("layout_scan", ba);
        b4xpages._getmainpage(ba)._scalefonts(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _page.getObject()));
        _imageviewlogo._loadimage(File.getDirAssets(), "tempilo-logo.png");
        // Keeps the panel hidden until StartCamera shows it; the camera is not initialized yet, so
        // no release happens here.
        _hidepreview();
        // Each name must match a static field of the vision Barcode class, because
        // _initbarcodedetector reads it by name.
        _initbarcodedetector(Common.ArrayToList(new Object[]{"CODE_128", "CODE_93", "QR_CODE"}));
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        _hidepreview();
        return "";
    }

    /**
     * Empty body; the name and granted flag reach StartCamera through its WaitFor on this event.
     */
    public void _b4xpage_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public String _camera1_preview(byte[] _data) throws Exception {
        JavaObject _java = null;
        JavaObject _buffer = null;
        JavaObject _framebuilder = null;
        cameraexclass._camerasize _size = null;
        JavaObject _frame = null;
        JavaObject _barcodes = null;
        // Throttle detection to one frame per scan interval
        if (DateTime.getNow() > _lastscantime + _scaninterval) {
            _framebuilder = new JavaObject();
            _java = new JavaObject();
            _buffer = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _java.InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap", new Object[]{_data}));
            // Builds a new Frame builder from the class name formed by replacing the slashes with
            // dots.
            _framebuilder.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/", "."), (Object[]) __c.Null);
            _size = _camera._getpreviewsize();
            // The frame size is taken from the camera's preview size. The last argument is the
            // image format code for the byte data.
            _framebuilder.RunMethod("setImageData", new Object[]{_buffer.getObject(), _size.Width, _size.Height, ImageFormat.YV12});
            _frame = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _framebuilder.RunMethod("build", (Object[]) __c.Null));
            _barcodes = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _detector.RunMethod("detect", new Object[]{_frame.getObject()}));
            // The time is taken after detect returns, so the interval counts from the end of the
            // last detection.
            _lastscantime = DateTime.getNow();
            // Only the entry at position 0 is shown; an empty result leaves the label unchanged.
            if ((int) BA.ObjectToNumber(_barcodes.RunMethod("size", (Object[]) __c.Null)) > 0) {
                _showresult(BA.ObjectToString(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _barcodes.RunMethod("valueAt", new Object[]{0})).GetField("rawValue")));
            }
        }
        return "";
    }

    /**
     * Empty body; the success flag reaches StartCamera through its WaitFor on camera1_ready.
     */
    public void _camera1_ready(boolean _success) throws Exception {
    }

    public String _class_globals() throws Exception {
        _page = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _pnlpreview = new B4XViewWrapper();
        _lblresult = new B4XViewWrapper();
        _permissions = new RuntimePermissions();
        _detector = new JavaObject();
        _camera = new cameraexclass();
        _lastscantime = 0L;
        // Milliseconds, compared against DateTime.getNow in _camera1_preview.
        _scaninterval = 100;
        _imageviewlogo = new b4ximageview();
        return "";
    }

    public String _hidepreview() throws Exception {
        _pnlpreview.setVisible(__c.False);
        // Release runs only for an initialized camera, so calling this before StartCamera has
        // opened the camera only hides the panel.
        if (_camera.IsInitialized()) {
            _camera._release();
        }
        return "";
    }

    public String _initbarcodedetector(List _formats) throws Exception {
        JavaObject _ctx = null;
        JavaObject _jo = null;
        String _classname = "";
        JavaObject _barcodeClass = null;
        int _barcodeflags = 0;
        int _i = 0;
        String _formatname = "";
        _ctx = new JavaObject();
        _jo = new JavaObject();
        // The dotted name of the vision Barcode class, whose static fields hold the format flags.
        _classname = "com/google/android/gms/vision/barcode/Barcode".replace("/", ".");
        _barcodeClass = new JavaObject();
        _barcodeflags = 0;
        _ctx.InitializeContext(ba);
        _jo.InitializeNewInstance("com/google/android/gms/vision/barcode/BarcodeDetector.Builder".replace("/", "."), new Object[]{_ctx.getObject()});
        _barcodeClass.InitializeStatic(_classname);
        // Combine the requested formats into one flag mask
        {
            final int step6 = 1;
            // Inclusive bound of size minus 1; an empty list skips the loop and leaves the mask at
            // 0.
            final int limit6 = _formats.getSize() - 1;
            _i = 0;
            for (; _i <= limit6; _i = _i + step6) {
                _formatname = BA.ObjectToString(_formats.Get(_i));
                // Each name is read as a static int field and ORed into the mask, so flags 1 and 2
                // give a mask of 3; a name with no such field makes the lookup fail.
                _barcodeflags = Bit.Or(_barcodeflags, (int) (BA.ObjectToNumber(_barcodeClass.GetField(_formatname))));
            }
        }
        _jo.RunMethod("setBarcodeFormats", new Object[]{_barcodeflags});
        _detector = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("build", (Object[]) __c.Null));
        // A detector that is not operational is still kept; only the error text is shown.
        if (!BA.ObjectToBoolean(_detector.RunMethod("isOperational", (Object[]) __c.Null))) {
            _lblresult.setText(BA.ObjectToCharSequence("Der Detektor konnte nicht erstellt werden."));
        }
        return "";
    }

    public String _labelback_click() throws Exception {
        // Also reached from the close request, so closing this page leads to SearchItem.
        b4xpages._showpage(ba, "SearchItem");
        return "";
    }

    public String _showpreview() throws Exception {
        _pnlpreview.setVisible(__c.True);
        return "";
    }

    public String _showresult(String _value) throws Exception {
        _lblresult.setText(BA.ObjectToCharSequence(_value));
        return "";
    }

    public void _startcamera() throws Exception {
        // Starts in state 0; the call returns at the first WaitFor, and the rest runs when the
        // events arrive.
        new ResumableSub_StartCamera(this).resume(ba, null);
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }
}

// Stand-in for the camera class module: drives android.hardware.Camera on a panel and raises its events.
package com.misaVia.SodtalbersIT;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class cameraexclass {
    private BA ba;
    private String event;
    private Camera camera;
    private Camera.Parameters params;
    private SurfaceView surface;

    public static class _camerasize {
        public int Width, Height;
    }

    /** Opens the back (or front) camera with its preview on a view filling the panel; raises <event>_ready(success). */
    public void _initialize(BA ba, PanelWrapper panel, boolean frontCamera, Object callback, String eventName) {
        // callback is ignored and events go to ba; CameraExClass raises them on its target module.
        this.ba = ba;
        event = eventName;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) continue;
            try {
                camera = Camera.open(id);
                params = camera.getParameters();
                ViewGroup parent = panel.getObject();
                surface = new SurfaceView(parent.getContext());
                parent.addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // No display orientation is set here; CameraExClass rotates the preview to match
                // the device.
                camera.setPreviewDisplay(surface.getHolder());
            } catch (IOException | RuntimeException e) {
                _release();
            }
        }
        ba.raiseEventFromDifferentThread(this, event + "_ready", camera != null);
    }

    public boolean IsInitialized() {
        return camera != null;
    }

    public void _setcontinuousautofocus() {
        List<String> modes = params.getSupportedFocusModes();
        // Only continuous-picture is tried; CameraExClass falls back to continuous-video when that
        // mode is missing.
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    public void _commitparameters() {
        camera.setParameters(params);
    }

    /** Starts the preview; each frame raises <event>_preview(data). */
    public void _startpreview() {
        camera.setPreviewCallback((data, cam) -> ba.raiseEvent(this, event + "_preview", data));
        camera.startPreview();
    }

    public void _release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (surface != null && surface.getParent() != null) ((ViewGroup) surface.getParent()).removeView(surface);
        surface = null;
    }

    /** Takes a JPEG picture; raises <event>_picturetaken(data). */
    public void _takepicture() {
        camera.takePicture(null, null, (data, cam) -> ba.raiseEventFromDifferentThread(this, event + "_picturetaken", data));
    }

    public void _savepicturetofile(byte[] data, String dir, String fileName) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
            out.write(data);
        }
    }

    public _camerasize _getpicturesize() {
        return size(params.getPictureSize());
    }

    public _camerasize _getpreviewsize() {
        return size(params.getPreviewSize());
    }

    public _camerasize[] _getsupportedpicturessizes() {
        return sizes(params.getSupportedPictureSizes());
    }

    public _camerasize[] _getsupportedpreviewsizes() {
        return sizes(params.getSupportedPreviewSizes());
    }

    public void _setpicturesize(int width, int height) {
        params.setPictureSize(width, height);
    }

    public void _setpreviewsize(int width, int height) {
        params.setPreviewSize(width, height);
    }

    private static _camerasize size(Camera.Size s) {
        _camerasize c = new _camerasize();
        c.Width = s.width;
        c.Height = s.height;
        return c;
    }

    private static _camerasize[] sizes(List<Camera.Size> list) {
        return list.stream().map(cameraexclass::size).toArray(_camerasize[]::new);
    }
}

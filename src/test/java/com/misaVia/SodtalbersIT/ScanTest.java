/*
 * Exercises the scan page reached from the search page. With a camera and the permission granted,
 * preview frames carrying ZXing-drawn codes must show the decoded text, and leaving the page must
 * release the camera. Without the permission or a camera, the page shows a message and hides the
 * preview. frame() feeds the shadowed camera directly, so decoding runs as if a real frame had
 * arrived.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppHarness {
    /** Hands the camera a preview frame (NV21, luminance first) showing the code, or a blank one. */
    private static void frame(Camera cam, String text, BarcodeFormat format) throws Exception {
        Camera.Size s = cam.getParameters().getPreviewSize();
        // NV21 needs width*height luminance bytes plus half as many chroma bytes; for example,
        // 320x240 gives 115200. The buffer starts all white.
        byte[] d = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(d, (byte) 255);
        if (text != null) {
            BitMatrix m = new MultiFormatWriter().encode(text, format, 400, 200);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) if (m.get(x, y)) d[(y + 40) * s.width + x + 40] = 0;
        }
        Thread.sleep(120); // one frame per 100 ms is read
        shadowOf(cam).invokePreviewCallback(d);
    }

    @Test
    public void previewFramesShowTheFirstCodeAndBackReleasesTheCamera() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanpage s = open("Scan", "Suche", "Scan");
        // The page's camera wrapper keeps the Camera in a private field named camera, which is
        // read here by reflection.
        Camera cam = ReflectionHelpers.getField(s._camera, "camera");
        assertTrue(shadowOf(cam).isPreviewing());
        assertEquals(View.VISIBLE, view(s._pnlpreview).getVisibility());
        frame(cam, "https://app.example/e/4711", BarcodeFormat.QR_CODE);
        assertEquals("https://app.example/e/4711", s._lblresult.getText());
        frame(cam, null, null);
        // A blank frame keeps the last result rather than clearing it.
        assertEquals("https://app.example/e/4711", s._lblresult.getText());
        frame(cam, "GER-0815", BarcodeFormat.CODE_128);
        assertEquals("GER-0815", s._lblresult.getText());
        tap("Zurück");
        assertTrue(shadowOf(cam).isReleased());
        assertEquals("searchitem", top());
        // the camera opens again on each appearance; the back key closes it as well
        tap("Scan");
        cam = ReflectionHelpers.getField(s._camera, "camera");
        assertTrue(shadowOf(cam).isPreviewing());
        activity.onBackPressed();
        idle();
        assertTrue(shadowOf(cam).isReleased());
        assertEquals("searchitem", top());
    }

    @Test
    public void aDeniedPermissionOrAMissingCameraShowsTheMessage() {
        scanpage s = open("Scan", "Suche", "Scan");
        // No permission was granted in this test, so opening the page asks for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial goes through main, which forwards it to the page as a permissionresult event.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Fehlende Berechtigung für die Nutzung der Kamera.", s._lblresult.getText());
        assertTrue(view(s._pnlpreview).getVisibility() != View.VISIBLE);
        // granted, but no camera is there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap("Zurück");
        // Reopening the page tries the camera again; with the permission granted but no camera
        // info registered, it fails to open.
        tap("Scan");
        assertEquals("Die Kamera konnte nicht geöffnet werden.", s._lblresult.getText());
        assertTrue(view(s._pnlpreview).getVisibility() != View.VISIBLE);
    }
}

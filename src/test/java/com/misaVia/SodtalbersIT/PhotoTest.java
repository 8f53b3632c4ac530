/*
 * Takes and uploads a photo as the photo-only user. Before each test a back camera and the CAMERA
 * permission are set up; the PictureCamera shadow supplies the JPEG bytes, and the upload goes to
 * FtpStandIn. The take label has two states: the first tap captures the picture, saves it and
 * shows the cancel label. The second tap uploads it and, on success, deletes the local file.
 */
package com.misaVia.SodtalbersIT;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import host.AppServer;
import host.FtpStandIn;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

public class PhotoTest extends AppHarness {
    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the page has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A photo-only user logs in and takes a picture; returns the saved file. */
    private File takePhoto(photopage p) {
        click(p._labelphototake);
        assertTrue(p._labelphotocancel.getVisible());
        assertEquals("\uE5CA", p._labelphototake.getText());
        // The page chooses the file name; the file stays in the activity's files directory until
        // it is uploaded or cancelled.
        return new File(activity.getFilesDir(), p.photoFileName);
    }

    private photopage photoPage() {
        start();
        login(AppServer.PHOTO_EMPLOYEE, AppServer.PHOTO_PASSWORD);
        return page("Photo");
    }

    @Test
    public void aPhotoTakenAndUploadedLandsOnTheServerUnderTheAccessCode() throws Exception {
        photopage p = photoPage();
        assertEquals("Neubau Schulzentrum", p._labelprojekt.getText());
        assertEquals("Baufortschritt", p._labelkategorie.getText());
        // setupPreviewSize: the first picture size (ratio > 0.6) and a preview size of that ratio
        cameraexclass._camerasize pic = p.camera._getpicturesize(), pre = p.camera._getpreviewsize();
        assertEquals("320x240 320x240", pic.Width + "x" + pic.Height + " " + pre.Width + "x" + pre.Height);
        File local = takePhoto(p);
        // The name has twelve digits between the fixed prefix and the fixed suffix.
        assertTrue(local.getName(), local.getName().matches("41_11_\\d{12}_tempilo\\.jpg"));
        assertArrayEquals(PictureCamera.jpeg, Files.readAllBytes(local.toPath()));
        click(p._labelphototake);
        waitForProgress();
        // The upload lands, with the same bytes, in a folder named after the access code, 4711,
        // and the local copy is then gone.
        assertArrayEquals(PictureCamera.jpeg, Files.readAllBytes(new File(FtpStandIn.home(), "4711/" + local.getName()).toPath()));
        assertFalse(local.exists());
        assertFalse(p._labelphotocancel.getVisible());
        assertEquals("\uE412", p._labelphototake.getText());
        activity.onBackPressed();
        idle();
        assertEquals("mainpage", top());
    }

    @Test
    public void cancelDropsThePhotoAndAFailedUploadShowsTheErrorAndKeepsIt() {
        photopage p = photoPage();
        File local = takePhoto(p);
        assertTrue(local.exists());
        click(p._labelphotocancel);
        assertFalse(local.exists());
        assertFalse(p._labelphotocancel.getVisible());
        assertEquals("\uE412", p._labelphototake.getText());
        // With the FTP server stopped, the upload fails with "Fehler beim Hochladen." and nothing
        // is written on the server.
        FtpStandIn.stop();
        try {
            local = takePhoto(p);
            click(p._labelphototake);
            waitForProgress();
            assertEquals("Fehler beim Hochladen.", message());
            assertFalse(new File(FtpStandIn.home(), "4711/" + local.getName()).exists());
        } finally {
            FtpStandIn.start();
        }
        // the photo stays and a second tap uploads it
        assertTrue(local.exists());
        assertTrue(p._labelphotocancel.getVisible());
        click(p._labelphototake);
        waitForProgress();
        assertTrue(new File(FtpStandIn.home(), "4711/" + local.getName()).exists());
        assertFalse(local.exists());
    }
}

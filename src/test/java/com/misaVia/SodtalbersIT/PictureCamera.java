// Camera shadow for the tests: a picture hands over a real small JPEG (Robolectric's gives an empty array).
package com.misaVia.SodtalbersIT;

import android.graphics.Bitmap;
import android.hardware.Camera;
import java.io.ByteArrayOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    /**
     * Holds the last JPEG handed over, so tests can compare saved or uploaded bytes with it.
     */
    static byte[] jpeg;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses an 8x8 bitmap, giving a small but valid JPEG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
        // The callback gets a clone, so changes to it cannot alter the bytes the tests compare
        // against. The shutter and raw callbacks are never called.
        callback.onPictureTaken(jpeg.clone(), null);
    }
}

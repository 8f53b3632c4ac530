// Stand-in for Google's vision barcode detector: decodes a frame's luminance plane with ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeDetector {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }

    private BarcodeDetector(int f) {
        // Only these three flags are mapped; Google's detector also reads other formats, such as
        // CODE_39.
        List<BarcodeFormat> l = new ArrayList<>();
        if ((f & Barcode.CODE_128) != 0) l.add(BarcodeFormat.CODE_128);
        if ((f & Barcode.CODE_93) != 0) l.add(BarcodeFormat.CODE_93);
        if ((f & Barcode.QR_CODE) != 0) l.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, l);
        hints.put(DecodeHintType.TRY_HARDER, true);
    }

    public boolean isOperational() {
        // Always true here; Google's is false until its native detector is ready.
        return true;
    }

    /** Empty when nothing is found, else one barcode at key 0. */
    public SparseArray<Barcode> detect(Frame f) {
        SparseArray<Barcode> r = new SparseArray<>();
        byte[] y = new byte[f.width * f.height];
        f.data.duplicate().get(y);
        try {
            Barcode b = new Barcode();
            b.rawValue = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(y, f.width, f.height, 0, 0, f.width, f.height, false))), hints).getText();
            r.put(0, b);
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        return r;
    }
}

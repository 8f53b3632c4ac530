// Stand-in for Google's vision Barcode: format flags and the decoded text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int CODE_128 = 1, CODE_93 = 4, QR_CODE = 256;
    public String rawValue;
}

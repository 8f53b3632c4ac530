// Stand-in for Google's vision Frame: image data whose first width*height bytes are the luminance plane.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public ByteBuffer data;
    public int width, height;

    public static class Builder {
        private final Frame f = new Frame();

        /** The format (e.g. YV12 or NV21) is not kept: both start with the luminance plane. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            f.data = data;
            f.width = width;
            f.height = height;
            return this;
        }

        /**
         * Unlike Google's, which throws IllegalStateException without image data, this build never
         * checks.
         */
        public Frame build() {
            return f;
        }
    }
}

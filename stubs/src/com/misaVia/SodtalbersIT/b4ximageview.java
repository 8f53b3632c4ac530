// Stands in for the image view custom view: an image view filling its base panel.
package com.misaVia.SodtalbersIT;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class b4ximageview extends B4AClass.ImplB4AClass {
    private ImageView iv;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
    }

    /** props (text or typed): Round, ResizeMode (FIT, FILL), BackgroundColor, CornersRadius (dip). */
    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        FrameLayout b = (FrameLayout) base;
        iv = new ImageView(b.getContext());
        // Any ResizeMode but FILL shows as FIT; the B4X view also has modes such as
        // FILL_NO_DISTORTIONS and NONE.
        iv.setScaleType("FILL".equals(props.Get("ResizeMode")) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        b.addView(iv, new FrameLayout.LayoutParams(-1, -1));
        GradientDrawable d = new GradientDrawable();
        d.setColor(num(props.Get("BackgroundColor")));
        if ("true".equals(String.valueOf(props.Get("Round")))) d.setShape(GradientDrawable.OVAL);
        else d.setCornerRadius(Common.DipToCurrent(num(props.Get("CornersRadius"))));
        b.setBackground(d);
        b.setClipToOutline(true);
    }

    private static int num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : Long.decode(o.toString()).intValue();
    }

    public void _loadimage(String dir, String fileName) throws Exception {
        try (InputStream in = File.OpenInput(dir, fileName)) {
            iv.setImageBitmap(BitmapFactory.decodeStream(in));
        }
    }
}

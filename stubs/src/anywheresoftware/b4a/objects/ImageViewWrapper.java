// Stand-in for the B4A runtime's ImageView wrapper.
package anywheresoftware.b4a.objects;

import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ImageViewWrapper extends AbsObjectWrapper<ImageView> {
    /** FILL stretches the bitmap over the view; other gravities centre it. */
    public void setGravity(int gravity) {
        getObject().setScaleType(gravity == android.view.Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
    }
}

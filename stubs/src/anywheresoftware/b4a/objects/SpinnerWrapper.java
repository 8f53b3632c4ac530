// Stand-in for the B4A runtime's Spinner wrapper; its spinner keeps a text size for its items.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SpinnerWrapper extends AbsObjectWrapper<SpinnerWrapper.B4ASpinner> {
    public static class B4ASpinner extends Spinner {
        public float textSize = 16;

        public B4ASpinner(Context context) {
            super(context);
        }
    }

    public float getTextSize() {
        return getObject().textSize;
    }

    public void setTextSize(float size) {
        getObject().textSize = size;
    }
}

// Stand-in for the B4A runtime's Button wrapper.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ButtonWrapper extends AbsObjectWrapper<Button> {
    public float getTextSize() {
        return LabelWrapper.textSize(getObject());
    }

    public void setTextSize(float size) {
        getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

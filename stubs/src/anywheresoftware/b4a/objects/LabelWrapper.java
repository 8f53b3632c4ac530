// Stand-in for the B4A runtime's Label wrapper over an android TextView.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
    public void Initialize(BA ba, String eventName) {
        setObject(new TextView(BA.activity));
        LayoutBuilder.wireEvents(getObject(), ba, eventName);
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }

    public String getText() {
        return getObject().getText().toString();
    }

    /** Text size in scaled points, as set by setTextSize. */
    public float getTextSize() {
        return textSize(getObject());
    }

    public void setTextSize(float size) {
        getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    static float textSize(TextView t) {
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }
}

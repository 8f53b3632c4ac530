// Stand-in for the B4A runtime's B4XView wrapper (and its XUI helpers) over an android View.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    /** The view's layout params as absolute FrameLayout params (B4X views have absolute geometry). */
    public static FrameLayout.LayoutParams params(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof FrameLayout.LayoutParams) return (FrameLayout.LayoutParams) p;
        FrameLayout.LayoutParams f = p == null ? new FrameLayout.LayoutParams(-2, -2) : new FrameLayout.LayoutParams(p);
        v.setLayoutParams(f);
        return f;
    }

    private FrameLayout.LayoutParams lp() {
        return params(view());
    }

    private void relayout() {
        view().setLayoutParams(lp());
    }

    public int getLeft() {
        return lp().leftMargin;
    }

    public void setLeft(int left) {
        lp().leftMargin = left;
        relayout();
    }

    public int getTop() {
        return lp().topMargin;
    }

    public void setTop(int top) {
        lp().topMargin = top;
        relayout();
    }

    public int getWidth() {
        int w = lp().width;
        return w >= 0 ? w : view().getWidth();
    }

    public void setWidth(int width) {
        lp().width = width;
        relayout();
    }

    public int getHeight() {
        int h = lp().height;
        return h >= 0 ? h : view().getHeight();
    }

    public void setHeight(int height) {
        lp().height = height;
        relayout();
    }

    /**
     * The duration is ignored in this stub and the new geometry applies at once, unlike B4X's
     * SetLayoutAnimated, which animates the view to it over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        FrameLayout.LayoutParams p = lp();
        p.leftMargin = left;
        p.topMargin = top;
        p.width = width;
        p.height = height;
        relayout();
    }

    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout((ViewGroup) getObject(), layoutName, ba);
    }

    public void AddView(View v, int left, int top, int width, int height) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);
        p.leftMargin = left;
        p.topMargin = top;
        ((ViewGroup) getObject()).addView(v, p);
    }

    public void RemoveViewFromParent() {
        ViewGroup parent = (ViewGroup) view().getParent();
        if (parent != null) parent.removeView(view());
    }

    public B4XViewWrapper getParent() {
        return ConvertToWrapper(new B4XViewWrapper(), view().getParent());
    }


    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public String getText() {
        return ((TextView) getObject()).getText().toString();
    }

    public void setTextColor(int color) {
        ((TextView) getObject()).setTextColor(color);
    }

    public void setFont(B4XFont font) {
        TextView t = (TextView) getObject();
        t.setTypeface(font.typeface);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size);
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return view().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        view().setEnabled(enabled);
    }

    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    public int getColor() {
        Drawable d = view().getBackground();
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadius(cornerRadius);
        view().setBackground(d);
    }

    public void SetBitmap(Bitmap bitmap) {
        if (getObject() instanceof ImageView) ((ImageView) getObject()).setImageBitmap(bitmap);
        else view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
    }

    public B4XViewWrapper getScrollViewInnerPanel() {
        return ConvertToWrapper(new B4XViewWrapper(), ((ScrollView) getObject()).getChildAt(0));
    }

    public int getScrollViewContentHeight() {
        return getScrollViewInnerPanel().getHeight();
    }

    public void setScrollViewContentHeight(int height) {
        getScrollViewInnerPanel().setHeight(height);
    }

    public static class B4XFont {
        public final Typeface typeface;
        public final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Cancel = -3;

        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            FrameLayout panel = new FrameLayout(BA.activity);
            panel.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            LayoutBuilder.wireEvents(panel, ba, eventName);
            return ConvertToWrapper(new B4XViewWrapper(), panel);
        }

        public static B4XFont CreateDefaultFont(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        public static B4XFont CreateDefaultBoldFont(float size) {
            return new B4XFont(Typeface.DEFAULT_BOLD, size);
        }

        public static String getDefaultFolder() {
            return BA.applicationContext.getFilesDir().getAbsolutePath();
        }

        public static boolean getIsB4J() {
            return false;
        }

        public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            return new AlertDialog.Builder(BA.activity).setMessage(message).setTitle(title).setPositiveButton("OK", null).show();
        }

        /** Shows a message box; the answer raises msgbox_result on ba with the returned dialog as sender. */
        public Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative,
                                   CanvasWrapper.BitmapWrapper icon) {
            // The icon argument is never used in this stub, while B4X's Msgbox2Async shows the
            // icon in the dialog.
            AlertDialog[] dialog = new AlertDialog[1];
            android.content.DialogInterface.OnClickListener answer = (d, which) -> ba.raiseEvent(dialog[0], "msgbox_result", which);
            AlertDialog.Builder b = new AlertDialog.Builder(BA.activity).setMessage(message).setTitle(title)
                    .setOnCancelListener(d -> ba.raiseEvent(dialog[0], "msgbox_result", DialogResponse_Cancel));
            if (positive.length() > 0) b.setPositiveButton(positive, answer);
            if (cancel.length() > 0) b.setNeutralButton(cancel, answer);
            if (negative.length() > 0) b.setNegativeButton(negative, answer);
            dialog[0] = b.show();
            return dialog[0];
        }
    }
}

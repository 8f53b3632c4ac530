// Stand-in for the B4A runtime's layout loader: inflates res/layout/<name>.xml into a panel, runs the
// layout's designer script, binds the views to the module's fields and wires their events.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final B4XViewWrapper vw;

        ViewWrapperAndAnchor(View v) {
            vw = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales the views from the 320x480 dip design size to this screen, by the scale rate. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double f = 1 + scaleRate * (Math.hypot(dm.widthPixels, dm.heightPixels) / dm.density / Math.hypot(320, 480) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            View view = (View) v.vw.getObject();
            FrameLayout.LayoutParams p = B4XViewWrapper.params(view);
            p.leftMargin = (int) Math.round(p.leftMargin * f);
            p.topMargin = (int) Math.round(p.topMargin * f);
            if (p.width > 0) p.width = (int) Math.round(p.width * f);
            if (p.height > 0) p.height = (int) Math.round(p.height * f);
            view.setLayoutParams(p);
            if (view instanceof TextView) ((TextView) view).setTextSize(0, (float) (((TextView) view).getTextSize() * f));
        }
    }

    /**
     * Unlike the B4A runtime, which loads the designer's .bal layout files, this reads an Android
     * XML layout resource by the lower-cased name and throws when none exists.
     */
    public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        Context ctx = parent.getContext();
        String lname = name.toLowerCase();
        int id = ctx.getResources().getIdentifier(lname, "layout", ctx.getPackageName());
        if (id == 0) throw new RuntimeException("Layout not found: " + name);
        int first = parent.getChildCount();
        LayoutInflater.from(ctx).inflate(id, parent, true);
        B4XViewWrapper panel = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent);
        int w = panel.getWidth(), h = panel.getHeight();
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (int i = first; i < parent.getChildCount(); i++) collect(parent.getChildAt(i), w, h, views);
        try {
            Class.forName(ba.target.getClass().getPackage().getName() + ".designerscripts.LS_" + lname)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, w, h, ctx.getResources().getDisplayMetrics().density);
        } catch (ClassNotFoundException ignored) {
            // a layout without designer script
        }
        for (java.util.Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet())
            bind(e.getKey(), (View) e.getValue().vw.getObject(), ba);
    }

    /** Gives match_parent views the size left in their parent, and lists every view by its id name. */
    private static void collect(View v, int parentWidth, int parentHeight, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        FrameLayout.LayoutParams p = B4XViewWrapper.params(v);
        if (p.width == -1) p.width = parentWidth - p.leftMargin - p.rightMargin;
        if (p.height == -1) p.height = parentHeight - p.topMargin - p.bottomMargin;
        views.put(v.getId() == View.NO_ID ? "#" + views.size() : v.getResources().getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p.width, p.height, views);
    }

    private static void bind(String name, View v, BA ba) throws Exception {
        Map props = new Map();
        props.Initialize();
        if (v.getTag() != null)
            for (String kv : v.getTag().toString().split(";")) props.Put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        String event = props.ContainsKey("EventName") ? (String) props.Get("EventName") : name;
        Field f;
        try {
            f = ba.target.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            f = null;
        }
        if (f != null && !AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
            // a custom view: the class builds itself on the placeholder panel
            Object custom = f.getType().getDeclaredConstructor().newInstance();
            f.getType().getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba, ba.target, event);
            TextView template = new TextView(v.getContext());
            // Custom views get a fresh TextView of size 16 as their label template, whereas the
            // B4A runtime passes one that carries the designer's text settings.
            template.setTextSize(16);
            f.getType().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
                    .invoke(custom, v, AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), template), props);
            f.set(ba.target, custom);
            return;
        }
        if (f != null) f.set(ba.target, AbsObjectWrapper.ConvertToWrapper(f.getType().getDeclaredConstructor().newInstance(), v));
        wireEvents(v, ba, event);
    }

    /** Raises <event>_click, _longclick and (edit texts) _textchanged(old, new) with the view as sender. */
    public static void wireEvents(View v, BA ba, String event) {
        if (ba == null || event == null || event.isEmpty()) return;
        if (ba.subExists(event + "_click")) v.setOnClickListener(x -> ba.raiseEvent(x, event + "_click"));
        if (ba.subExists(event + "_longclick")) v.setOnLongClickListener(x -> {
            ba.raiseEvent(x, event + "_longclick");
            return true;
        });
        if (v instanceof EditText && ba.subExists(event + "_textchanged"))
            ((EditText) v).addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(v, event + "_textchanged", old, s.toString());
                }
            });
    }
}

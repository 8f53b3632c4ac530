// Stands in for the custom list view: items (panels) stacked in a scroll view, with a value each.
package b4a.example3;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class customlistview extends B4AClass.ImplB4AClass {
    public B4XViewWrapper _sv = new B4XViewWrapper();
    public LabelWrapper _designerlabel;
    public int _defaulttextcolor = 0xFF000000, _defaulttextbackgroundcolor = 0xFFFFFFFF;
    private B4XViewWrapper base;
    private String event;
    private final ArrayList<_clvitem> items = new ArrayList<>();

    public static class _clvitem {
        public B4XViewWrapper Panel;
        public Object Value;
        public int Offset;
    }

    /** ba: the callback's BA, on which the item clicks are raised as <eventName>_itemclick(index, value). */
    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        event = eventName;
    }

    /**
     * props is ignored in this stub, so the divider size and colours stay fixed, while
     * xCustomListView reads them from the designer properties.
     */
    public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
        this.base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        _designerlabel = lbl;
        ScrollView sv = new ScrollView(((View) base).getContext());
        sv.addView(new FrameLayout(sv.getContext()), new FrameLayout.LayoutParams(-1, 0));
        this.base.AddView(sv, 0, 0, -1, -1);
        _sv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sv);
    }

    public B4XViewWrapper _asview() {
        return base;
    }

    public int _getdividersize() {
        return Common.DipToCurrent(2);
    }

    /** Adds the panel below the last item; its height is the item's height. */
    public void _add(B4XViewWrapper panel, Object value) {
        _clvitem it = new _clvitem();
        it.Panel = panel;
        it.Value = value;
        it.Offset = _sv.getScrollViewContentHeight();
        View v = (View) panel.getObject();
        FrameLayout.LayoutParams lp = B4XViewWrapper.params(v);
        lp.leftMargin = 0;
        lp.topMargin = it.Offset;
        ((ViewGroup) _sv.getScrollViewInnerPanel().getObject()).addView(v, lp);
        v.setOnClickListener(x -> {
            int i = indexOf(x);
            ba.raiseEvent(this, event + "_itemclick", i, items.get(i).Value);
        });
        items.add(it);
        _sv.setScrollViewContentHeight(it.Offset + panel.getHeight() + _getdividersize());
    }

    /** A text item drawn with the default colours and the designer label's font. */
    public void _addtextitem(Object text, Object value) {
        TextView d = _designerlabel.getObject(), t = new TextView(d.getContext());
        t.setText(String.valueOf(text));
        t.setTextColor(_defaulttextcolor);
        t.setBackgroundColor(_defaulttextbackgroundcolor);
        t.setTypeface(d.getTypeface());
        t.setTextSize(0, d.getTextSize());
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setPadding(Common.DipToCurrent(8), 0, Common.DipToCurrent(8), 0);
        t.setLayoutParams(new FrameLayout.LayoutParams(-1, Common.DipToCurrent(48)));
        _add(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), t), value);
    }

    public void _clear() {
        ((ViewGroup) _sv.getScrollViewInnerPanel().getObject()).removeAllViews();
        items.clear();
        _sv.setScrollViewContentHeight(0);
    }

    public int _getsize() {
        return items.size();
    }

    public Object _getvalue(int index) {
        return items.get(index).Value;
    }

    public _clvitem _getrawlistitem(int index) {
        return items.get(index);
    }

    /** Removes the item and moves the items below it up. */
    public void _removeat(int index) {
        items.remove(index).Panel.RemoveViewFromParent();
        int y = 0;
        for (_clvitem it : items) {
            it.Offset = y;
            it.Panel.setTop(y);
            y += it.Panel.getHeight() + _getdividersize();
        }
        _sv.setScrollViewContentHeight(y);
    }

    /** The index of the item holding the view. */
    public int _getitemfromview(B4XViewWrapper v) {
        View x = (View) v.getObject();
        while (x.getParent() != _sv.getScrollViewInnerPanel().getObject()) x = (View) x.getParent();
        return indexOf(x);
    }

    private int indexOf(View panel) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).Panel.getObject() == panel) return i;
        return -1;
    }
}

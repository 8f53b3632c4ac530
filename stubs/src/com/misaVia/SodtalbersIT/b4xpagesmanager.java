// Stand-in for the B4XPages page manager: creates the pages on first show, keeps them in a stack on the
// activity, and raises the B4XPage_* events.
package com.misaVia.SodtalbersIT;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class b4xpagesmanager {
    public boolean _keepalive;
    /**
     * Ignored here, where pages switch at once; the B4X manager animates page switches over this
     * many milliseconds.
     */
    public int _transitionanimationduration;
    final HashMap<String, Object> pages = new HashMap<>();
    private final HashMap<String, View> roots = new HashMap<>();
    private final ArrayList<String> stack = new ArrayList<>();
    private final ViewGroup container;

    /** Creates the main page on the activity's container and shows it as "MainPage". */
    public b4xpagesmanager(BA processBA, ViewGroup container) throws Exception {
        this.container = container;
        b4xpages.manager = this;
        b4xmainpage mainPage = new b4xmainpage();
        pages.put("mainpage", mainPage);
        mainPage._initialize(processBA);
        showPage("mainpage");
    }

    private static BA ba(Object page) {
        return ((B4AClass) page).getBA();
    }

    public String top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Raises B4XPage_<event> on the page on top. */
    public void raiseOnTop(String event, Object... params) {
        // Only created, appear, disappear and closerequest are raised here; the B4X manager also
        // raises events such as B4XPage_Background and B4XPage_Foreground.
        if (top() != null) ba(pages.get(top())).raiseEvent(null, "b4xpage_" + event, params);
    }

    void showPage(String id) {
        if (id.equals(top())) return;
        if (top() != null) {
            raiseOnTop("disappear");
            roots.get(top()).setVisibility(View.GONE);
        }
        stack.remove(id);
        stack.add(id);
        View root = roots.get(id);
        if (root == null) {
            root = new FrameLayout(container.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(container.getResources().getDisplayMetrics().widthPixels,
                    container.getResources().getDisplayMetrics().heightPixels);
            container.addView(root, lp);
            roots.put(id, root);
            ba(pages.get(id)).raiseEvent(null, "b4xpage_created", AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), root));
        }
        root.setVisibility(View.VISIBLE);
        raiseOnTop("appear");
    }

    /** The back key: the top page's B4XPage_CloseRequest decides whether it closes. */
    public void back() {
        String id = top();
        Object page = pages.get(id);
        Object answer = ba(page).subExists("b4xpage_closerequest") ? ba(page).raiseEvent(null, "b4xpage_closerequest") : null;
        if (answer == null) {
            closePage(id);
            return;
        }
        Common.WaitFor("complete", ba(page), new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                if (Boolean.TRUE.equals(result[0])) closePage(id);
            }
        }, answer);
    }

    private void closePage(String id) {
        if (id.equals("mainpage")) {
            if (_keepalive) BA.activity.moveTaskToBack(true);
            else BA.activity.finish();
            return;
        }
        if (!id.equals(top())) {
            stack.remove(id);
            return;
        }
        raiseOnTop("disappear");
        roots.get(id).setVisibility(View.GONE);
        stack.remove(id);
        roots.get(top()).setVisibility(View.VISIBLE);
        raiseOnTop("appear");
    }
}

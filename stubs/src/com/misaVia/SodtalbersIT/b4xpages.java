// Stand-in for the B4XPages code module: static access to the page manager and its pages.
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.BA;

public class b4xpages {
    static b4xpagesmanager manager;

    public static b4xpagesmanager _getmanager(BA ba) {
        return manager;
    }

    public static b4xmainpage _getmainpage(BA ba) {
        return (b4xmainpage) _getpage(ba, "MainPage");
    }

    public static Object _getpage(BA ba, String id) {
        return manager.pages.get(id.toLowerCase());
    }

    public static void _addpage(BA ba, String id, Object page) {
        manager.pages.put(id.toLowerCase(), page);
    }

    public static void _showpage(BA ba, String id) {
        manager.showPage(id.toLowerCase());
    }
}

/*
 * Sets the layout's scale rate to 0.3, then scales every view in the supplied map by that rate.
 */
package com.misaVia.SodtalbersIT.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout_overview_pos {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        

    }
}

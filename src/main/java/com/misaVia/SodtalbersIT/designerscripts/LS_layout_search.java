/*
 * Scales all views by rate 0.3, then splits the width between two side-by-side search panels. Each
 * panel's text field and clear label are then sized from that panel's new width, so the panel
 * widths must be set first.
 */
package com.misaVia.SodtalbersIT.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout_search {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        

        // For width 1000 the panels become left 0 width 500 and left 500 width 500; for an odd
        // width such as 1001 both truncate to 500.
        views.get("panelsearch1").vw.setLeft((int)(0));
        views.get("panelsearch1").vw.setWidth((int)((0.5*width)-0.0));
        
        views.get("panelsearch2").vw.setLeft((int)(0.5*width));
        views.get("panelsearch2").vw.setWidth((int)((1.0*width)-(0.5*width)));
        
        // Leaves 48 dip for the clear label, so with scale 2 a 500 px panel gives a 404 px field.
        views.get("edittextsearch").vw.setWidth((int)(views.get("panelsearch1").vw.getWidth() - 48.0*scale));
        
        // Right-aligns the label 8 dip from the panel edge: a 40 px label in a 500 px panel at
        // scale 2 gets left 444.
        views.get("labelclearsearch").vw.setLeft((int)(views.get("panelsearch1").vw.getWidth() - 8.0*scale - views.get("labelclearsearch").vw.getWidth()));
        
        views.get("edittextsearch2").vw.setWidth((int)(views.get("panelsearch2").vw.getWidth() - 48.0*scale));
        
        views.get("labelclearsearch2").vw.setLeft((int)(views.get("panelsearch2").vw.getWidth() - 8.0*scale - views.get("labelclearsearch2").vw.getWidth()));
        

    }
}

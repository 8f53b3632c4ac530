/*
 * Exercises the static helpers of xuiviewsutils against a logged-in overview page: creating and
 * setting a label, haptic feedback, alpha, an image view with centred bitmaps, and the filler that
 * fillRemainingSpace adds below a short custom list. Every step is checked on the native Android
 * view behind the B4X wrapper. The list part runs three cases in turn on the same list view:
 * short, overfull and empty.
 */
package com.misaVia.SodtalbersIT;

import static anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper;
import static anywheresoftware.b4a.keywords.Common.DipToCurrent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper;
import b4a.example3.customlistview;
import host.AppServer;
import java.lang.reflect.Field;
import org.junit.Test;

public class XuiViewsUtilsTest extends AppHarness {
    @Test
    public void helpersBuildAndSetViewsAndFillTheGapBelowAShortList() throws Exception {
        start();
        login(AppServer.EMPLOYEE, AppServer.PASSWORD);
        overviewpage o = page("Overview");
        BA ba = o.ba;
        B4XViewWrapper lbl = xuiviewsutils.CreateLabelView(ba);
        TextView t = (TextView) lbl.getObject();
        // The created label has no click listener attached.
        assertFalse(t.hasOnClickListeners());
        xuiviewsutils._settextvalue(ba, lbl, 42);
        assertEquals("42", t.getText().toString());
        // The module reads as not initialized after the calls above and as initialized after the
        // haptic call, so _performhapticfeedback is the first call here that initializes it.
        assertFalse(xuiviewsutils.isInitialized);
        xuiviewsutils._performhapticfeedback(ba, lbl);
        // 1 is HapticFeedbackConstants.VIRTUAL_KEY.
        assertEquals(1, shadowOf(t).lastHapticFeedbackPerformed());
        assertTrue(xuiviewsutils.isInitialized);
        xuiviewsutils._setalpha(ba, lbl, 0.5f);
        assertEquals(0.5f, t.getAlpha(), 0);
        // an image view on a 100x100 dip grey panel, fitted, square corners
        b4ximageview img = xuiviewsutils.CreateImageView(ba);
        // The ImageView is the private field iv of b4ximageview, so reflection is needed to reach
        // it and its holder panel.
        Field f = b4ximageview.class.getDeclaredField("iv");
        f.setAccessible(true);
        ImageView iv = (ImageView) f.get(img);
        View holder = (View) iv.getParent();
        assertEquals(DipToCurrent(100), holder.getLayoutParams().width);
        assertEquals(DipToCurrent(100), holder.getLayoutParams().height);
        GradientDrawable bg = (GradientDrawable) holder.getBackground();
        assertEquals(0xFFAAAAAA, bg.getColor().getDefaultColor());
        assertEquals(GradientDrawable.RECTANGLE, bg.getShape());
        assertEquals(0, bg.getCornerRadius(), 0);
        assertEquals(ImageView.ScaleType.FIT_CENTER, iv.getScaleType());
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        B4XBitmapWrapper b = ConvertToWrapper(new B4XBitmapWrapper(), bmp);
        xuiviewsutils._setbitmapcentered(ba, ConvertToWrapper(new B4XViewWrapper(), iv), b);
        assertSame(bmp, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertEquals(ImageView.ScaleType.CENTER, iv.getScaleType());
        // The helper needs an ImageView; passing a label wrapper ends in a ClassCastException.
        assertThrows(ClassCastException.class, () -> xuiviewsutils._setbitmapcentered(ba, lbl, b));
        // short list: a filler of the given colour up to 3 dip above the list's bottom
        customlistview clv = o._itemsclv;
        // h is the list's visible height, and bottom is where the last row ends (offset plus
        // height). A filler is expected only while bottom is below h.
        int h = clv._asview().getHeight(), n = clv._getsize();
        customlistview._clvitem last = clv._getrawlistitem(n - 1);
        int bottom = last.Offset + last.Panel.getHeight();
        assertTrue(n > 0 && bottom < h);
        xuiviewsutils.fillRemainingSpace(ba, clv, 0xFF123456);
        assertEquals(n + 1, clv._getsize());
        B4XViewWrapper filler = clv._getrawlistitem(n).Panel;
        assertEquals(0xFF123456, filler.getColor());
        // For example, with h 800, bottom 500 and density 2 (3 dip = 6 px), the filler is 800 -
        // 500 - 6 = 294 pixels high.
        assertEquals(h - bottom - DipToCurrent(3), filler.getHeight());
        assertEquals(clv._asview().getWidth(), filler.getWidth());
        // the filler sits below the divider; the content ends at its bottom
        assertEquals(bottom + clv._getdividersize() + filler.getHeight(), clv._sv.getScrollViewContentHeight());
        // full list: nothing added
        clv._clear();
        for (int i = 0; i < 6; i++) clv._addtextitem("x", i);
        // Six text items overflow the visible height, leaving no gap to fill.
        assertTrue(clv._sv.getScrollViewContentHeight() > h);
        xuiviewsutils.fillRemainingSpace(ba, clv, 0xFF123456);
        assertEquals(6, clv._getsize());
        // empty list: nothing added
        clv._clear();
        xuiviewsutils.fillRemainingSpace(ba, clv, 0xFF123456);
        assertEquals(0, clv._getsize());
        // The scroll panel is checked as well, so a filler view added without being listed as an
        // item would still be caught.
        assertEquals(0, ((ViewGroup) clv._sv.getScrollViewInnerPanel().getObject()).getChildCount());
    }
}

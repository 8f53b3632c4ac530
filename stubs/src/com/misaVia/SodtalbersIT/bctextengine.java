// Stands in for the library's text engine class: turns BBCode markup into styled text for the rich-text views.
package com.misaVia.SodtalbersIT;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class bctextengine extends B4AClass.ImplB4AClass {
    public void _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
    }

    /** [b]..[/b] runs become bold (in font bold, sized relative to font plain, when given); other tags stay as text. */
    public CharSequence _build(String bbcode, B4XViewWrapper.B4XFont plain, B4XViewWrapper.B4XFont bold) {
        // Only [b] is parsed here; the library's engine also styles tags such as [i], [u], [color]
        // and [url] instead of printing them.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int depth = 0, start = 0;
        for (int i = 0; i <= bbcode.length(); ) {
            boolean end = i == bbcode.length(), close = !end && depth > 0 && bbcode.regionMatches(true, i, "[/b]", 0, 4);
            if ((end || close) && depth > 0 && (end || --depth == 0)) {
                if (bold != null) {
                    sb.setSpan(new TypefaceSpan(bold.typeface), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new RelativeSizeSpan(bold.size / plain.size), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end) break;
            if (close) i += 4;
            else if (bbcode.regionMatches(true, i, "[b]", 0, 3)) {
                if (depth++ == 0) start = sb.length();
                i += 3;
            } else sb.append(bbcode.charAt(i++));
        }
        return sb;
    }
}

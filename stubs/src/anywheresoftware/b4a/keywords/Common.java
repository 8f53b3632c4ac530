// Stand-in for the B4A runtime's Common keywords (all static).
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
    public static final Object Null = null;
    public static final boolean True = true;
    public static final boolean False = false;
    public static final File File = new File();
    private static ProgressDialog progressDialog;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** Parks the sub until the event is raised on ba (by sender, when a filter is given). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        if (sender instanceof AbsObjectWrapper) sender = ((AbsObjectWrapper<?>) sender).getObjectOrNull();
        if (event.equalsIgnoreCase("complete") && sender instanceof BA.ResumableSub) {
            BA.ResumableSub awaited = (BA.ResumableSub) sender;
            if (awaited.completed) BA.post(() -> BA.resumeSub(ba, sub, new Object[]{awaited.returnValue}));
            else awaited.completeWaiters.add(new Object[]{ba, sub});
        } else {
            ba.waitFor(event, sub, sender);
        }
    }

    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        sub.completed = true;
        sub.returnValue = value;
        for (Object[] w : sub.completeWaiters) BA.post(() -> BA.resumeSub((BA) w[0], (BA.ResumableSub) w[1], new Object[]{value}));
        sub.completeWaiters.clear();
    }

    public static void Sleep(BA ba, BA.ResumableSub sub, int ms) {
        BA.postDelayed(() -> BA.resumeSub(ba, sub, null), ms);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * BA.applicationContext.getResources().getDisplayMetrics().widthPixels);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * BA.applicationContext.getResources().getDisplayMetrics().heightPixels);
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2) m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static List ArrayToList(Object[] items) {
        return AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<>(Arrays.asList(items)));
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(BA.activity);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The format is ignored here and the value is only turned into text; the B4A runtime applies
     * smart-string formats such as number formats.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static double Sqrt(double d) {
        return Math.sqrt(d);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

// Stand-in for the B4A runtime's BA: it holds a module's subs and raises events on them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
    public static Context applicationContext;
    public static Activity activity;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public final Object target;
    public final String className;
    public BA processBA;
    public HashMap<String, Method> htSubs;
    // resumable subs waiting here for an event: {event, sender filter, sub}
    private final ArrayList<Object[]> waiting = new ArrayList<>();

    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.target = target;
        this.htSubs = htSubs;
        this.className = className;
        if (parent != null) processBA = parent.processBA != null ? parent.processBA : parent;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase());
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Here allowDuringPause and throwErrorIfMissing are ignored and a missing sub always gives
     * null. The B4A runtime instead skips events while the activity is paused unless
     * allowDuringPause is true, and throws for a missing sub when throwErrorIfMissing is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        event = event.toLowerCase();
        for (Object[] w : waiting) {
            if (w[0].equals(event) && (w[1] == null || w[1] == sender)) {
                waiting.remove(w);
                resumeSub(this, (ResumableSub) w[2], params);
                return null;
            }
        }
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) return null;
        senderHolder.set(sender);
        try {
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromDifferentThread(Object sender, String event, Object... params) {
        post(() -> raiseEvent(sender, event, params));
    }

    public void waitFor(String event, ResumableSub sub, Object senderFilter) {
        waiting.add(new Object[]{event.toLowerCase(), senderFilter, sub});
    }

    public static void resumeSub(BA ba, ResumableSub sub, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public static RuntimeException rethrow(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(double d) {
        return d == (long) d ? Long.toString((long) d) : Double.toString(d);
    }

    public static String TypeToString(Object o, boolean clazz) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields())
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException ignored) {
            }
        return sb.append(']').toString();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public boolean completed;
        public Object returnValue;
        // subs waiting for this one to complete: {BA, sub}
        public final ArrayList<Object[]> completeWaiters = new ArrayList<>();

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}

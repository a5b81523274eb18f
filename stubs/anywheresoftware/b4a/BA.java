// Stand-in for the B4A runtime's BA: finds a module's subs and raises events on them,
// resuming the resumable subs that wait for an event from a given sender.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static String packageName;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        final ArrayList<Object[]> waiting = new ArrayList<>();
        boolean paused;
        Exception lastException;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            applicationContext = context.getApplicationContext();
            packageName = context.getPackageName();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
        }
    }

    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
                sharedProcessBA.subs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
    }

    public void waitFor(String event, ResumableSub rsub, Object sender) {
        sharedProcessBA.waiting.add(new Object[]{event.toLowerCase(cul), sender, rsub});
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissedEvent,
                              Object... params) {
        if (sharedProcessBA.paused && !allowDuringPause) {
            return null;
        }
        event = event.toLowerCase(cul);
        try {
            for (Object[] w : sharedProcessBA.waiting) {
                // The sender is compared by identity, so a wait registered with a null sender is
                // resumed only by an event raised with a null sender. In B4A, a Wait For with no
                // sender filter is resumed by that event from any sender.
                if (w[0].equals(event) && w[1] == sender) {
                    sharedProcessBA.waiting.remove(w);
                    ((ResumableSub) w[2]).resume(this, params);
                    return null;
                }
            }
            Method sub = sharedProcessBA.subs.get(event);
            return sub == null ? null : sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
                                              boolean throwErrorIfMissedEvent, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    // the hooks of B4A's libraries and its debugger shell are not rebuilt: nothing hooks in
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /**
     * The body is empty, so an activity result reaches no listener in this stub. B4A's BA instead
     * hands the result to the object that started the activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String NumberToString(int number) {
        return String.valueOf(number);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }
}

// Stand-in for the B4A runtime's ServiceHelper: the starter service has nothing to run before an activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        // true: the activity goes on at once
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted, boolean always) {
            return true;
        }
    }
}

// Stand-in for the B4A runtime's Common keywords that the app calls.
package anywheresoftware.b4a.keywords;

import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class Common {
    public static float Density = 1;

    public static class Colors {
        public static final int DarkGray = 0xFF444444;
        public static final int Cyan = 0xFF00FFFF;
        public static final int White = 0xFFFFFFFF;
    }

    public static class KeyCodes {
        public static final int KEYCODE_BACK = 4;
    }

    // the event, raised later by this sender, resumes rsub in place of its sub
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.waitFor(event, rsub, sender);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static void LogImpl(String id, String text, int color) {
        BA.LogInfo(text);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }
}

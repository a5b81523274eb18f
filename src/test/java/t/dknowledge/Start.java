/*
 * Walks the app through one scripted run under Robolectric and prints each change as it happens.
 * It starts the Portal, launches main with a launcher intent, watches for 3 s and presses Retry if
 * a button with that text is showing. It then makes the web view report the page finished, watches
 * for 1 s more, presses Close and prints whether the activity is finishing. MainTest reuses screen
 * and button to read and press the dialog.
 */
package t.dknowledge;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import learningportal.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;

// The app's host for the README's start command: launches main in Robolectric as a launcher would, does the
// web view's part (the loaded page reports itself finished) and prints what the screen shows as it settles.
@RunWith(RobolectricTestRunner.class)
public class Start {
    main activity;
    /**
     * shown and toasts remember what has already been printed, so watch prints only screen changes
     * and toasts it has not printed yet.
     */
    String shown = "";
    int toasts;

    @Test
    public void start() throws Exception {
        Portal.start();
        activity = Robolectric.buildActivity(main.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        watch(3000);
        press("Retry");
        WebView webView = activity._advwv.getObject();
        System.out.println("-- the web view reports the page finished");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        watch(1000);
        press("Close");
        System.out.println("-- activity " + (activity.isFinishing() ? "closed" : "open"));
    }

    void press(String text) {
        View button = button(activity.getWindow().getDecorView(), text);
        // A missing button is skipped without output, so the run goes on whatever screen the
        // connection check left.
        if (button != null) {
            System.out.println("-- press " + text);
            button.performClick();
            watch(500);
        }
    }

    static View button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the given text, ignoring case, so a button
        // reading "Close all" would also match "Close". Only Buttons are kept, the first in tree
        // order wins, and null comes back when there is none.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        return found.isEmpty() ? null : found.get(0);
    }

    void watch(int millis) {
        // Example: 3000 ms gives 150 steps, each with 20 ms of looper time and 5 ms of real sleep
        // for the worker thread. An interrupt ends the watch early.
        for (int t = 0; t < millis; t += 20) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            List<Toast> all = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toasts counts the toasts already printed, so each one is printed once even though
            // getShownToasts lists them all every time.
            for (; toasts < all.size(); toasts++) {
                System.out.println("toast \"" + shadowOf(all.get(toasts)).getTextOfLatestToast() + "\"");
            }
            String now = screen(activity.getWindow().getDecorView());
            if (!now.equals(shown)) {
                System.out.println("screen: " + (now.isEmpty() ? "nothing" : now));
                shown = now;
            }
        }
    }

    static String screen(View view) {
        // A view that is not VISIBLE yields nothing. Children are reached only through their
        // parent, so a hidden group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof WebView) {
            RoboWebSettings settings = (RoboWebSettings) ((WebView) view).getSettings();
            return "web view " + shadowOf((WebView) view).getLastLoadedUrl() + " (cookies "
                    + CookieManager.getInstance().acceptCookie() + ", geolocation " + settings.getGeolocationEnabled()
                    + ", desktop mode " + settings.getUseWideViewPort() + ") ";
        }
        if (view instanceof TextView) {
            // Button is tested inside the TextView branch because Button extends TextView. Buttons
            // print as [text] and other text views as quoted text.
            return (view instanceof Button ? "[" + ((TextView) view).getText() + "] " : "\"" + ((TextView) view).getText() + "\" ");
        }
        if (view instanceof ProgressBar) {
            return "progress " + ((ProgressBar) view).getProgress() + "% ";
        }
        // Any other view prints as the text of its visible children in order. A view that is not a
        // group, or a group with no children, gives an empty string, which watch prints as
        // nothing.
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(screen(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}

/*
 * Drives main under Robolectric against a local Portal server that is started before each test
 * with status 200. launch builds the activity and waits until main has created its dialog object.
 * settle alternates one millisecond of main-looper time with 10 ms of real sleep, so the HTTP
 * check's worker thread can finish and the event it posted can run. The helpers read the web view
 * and dialog through main's fields, and Start.screen and Start.button read and press the dialog's
 * views.
 */
package t.dknowledge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import learningportal.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    static final String PORTAL = "https://learning-portal.example/frmlogin.php";
    ActivityController<main> controller;
    main activity;

    @Before
    public void portal() throws Exception {
        // putIfAbsent keeps any address that is already set, and the unreachable test puts its
        // cleared value back, so later tests see the same setting.
        System.getProperties().putIfAbsent(Portal.SETTING, "127.0.0.1:0");
        Portal.start();
        // Reset on each run because the error-status test stores 500 in this static field, which
        // would otherwise carry into later tests.
        Portal.status = 200;
    }

    void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
        // Returns once main has created its dialog object. Whether the dialog is actually on
        // screen is a separate question, answered by dialogShown.
        settle(() -> activity._dialog != null);
    }

    void settle(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, about 10 s of real time. The sleep gives the httputils2service
        // thread time to finish, and the looper step runs the jobdone it posted. The assert fails
        // the test if the condition never holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    WebView webView() {
        return activity._advwv.getObject();
    }

    boolean webViewShown() {
        return webView().getVisibility() == View.VISIBLE;
    }

    View dialog() {
        return (View) activity._dialog._base.getObject();
    }

    boolean dialogShown() {
        // _base stays null until b4xdialog._show has run, and a button click removes the panel
        // from its parent, so both must be checked.
        return activity._dialog._base != null && dialog().getParent() != null;
    }

    @Test
    public void startScreenLoadsThePortalWithProgressAndChecksTheConnection() throws Exception {
        launch();
        assertTrue(ShadowToast.showedToast(" WELCOME TO MEDICAL STUDENTS ARENA   "));
        assertEquals(PORTAL, shadowOf(webView()).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().acceptCookie());
        RoboWebSettings settings = (RoboWebSettings) webView().getSettings();
        assertTrue(settings.getGeolocationEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertFalse(settings.getUserAgentString().contains("Mobile"));
        assertTrue(activity._progressdialog._isshow);
        assertEquals(View.GONE, activity._imageview1.getObject().getVisibility());
    }

    @Test
    public void passingCheckShowsTheWebView() throws Exception {
        launch();
        settle(this::webViewShown);
        assertFalse(dialogShown());
    }

    @Test
    public void unreachablePortalSlidesInTheRetryDialog() throws Exception {
        // With the choreographer paused, frames and so the slide-in animation advance only as
        // idleFor moves the looper clock, which lets the steps below catch the panel mid-slide.
        ShadowChoreographer.setPaused(true);
        // Clearing the portal setting makes the connection check fail. The finally block restores
        // the old value even if launch or settle throws.
        String portal = System.clearProperty(Portal.SETTING);
        try {
            launch();
            settle(this::dialogShown);
        } finally {
            System.setProperty(Portal.SETTING, portal);
        }
        assertTrue(ShadowToast.showedToast("Check your internet connection"));
        View panel = dialog();
        assertEquals("\"Check internet connection and Retry. For Support call 0700000001 \" [Retry] [Close] ",
                Start.screen(panel));
        int width = ((View) panel.getParent()).getWidth();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
        // Fifteen milliseconds into the slide the panel still starts past 90% of the parent's
        // width, for example beyond 900 in a parent 1000 wide.
        assertTrue(panel.getLeft() > width * 9 / 10);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms more it rests centred, at left = (parent width - panel width) / 2, where
        // b4xdialog first placed it.
        assertEquals((width - panel.getWidth()) / 2, panel.getLeft());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity._progressdialog._isshow);
        // Loading a blank page replaces the portal as the last loaded URL, so the assertion after
        // Retry proves that Retry loads the portal again.
        webView().loadUrl("about:blank");
        Start.button(panel, "Retry").performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertFalse(dialogShown());
        assertEquals(PORTAL, shadowOf(webView()).getLastLoadedUrl());
        assertTrue(activity._progressdialog._isshow);
    }

    @Test
    public void errorStatusFailsTheCheckAndCloseFinishes() throws Exception {
        // A 500 gives 500 / 100 = 5 in httputils2service, so the job fails and the retry dialog
        // appears just as it does for an unreachable portal.
        Portal.status = 500;
        launch();
        settle(this::dialogShown);
        Start.button(dialog(), "Close").performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageFinishedHidesProgressAndShowsTheWebViewAfterTheCheck() throws Exception {
        launch();
        settle(this::webViewShown);
        // The Robolectric web view loads nothing on its own, so the test reports the page as
        // finished. The web view is hidden first and then shown again, as the next assertions
        // require.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), PORTAL);
        assertFalse(activity._progressdialog._isshow);
        assertFalse(webViewShown());
        settle(this::webViewShown);
        assertFalse(dialogShown());
    }

    @Test
    public void backKeyIsSwallowedWhileProgressShowsAndClosesOtherwise() throws Exception {
        launch();
        // The first back press comes while the progress dialog is showing and leaves the activity
        // open. After onPageFinished has hidden the progress dialog, the same press finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), PORTAL);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressTimerStepsByFiveStopsPast100AndWaitsWhilePaused() throws Exception {
        launch();
        // _progress is static on main, so this reads its live value. For example, if it is 10,
        // then 100 ms later the label reads Processing 10%, the bar is at 10 and the field has
        // become 15.
        int progress = main._progress;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Processing " + progress + "%", activity._progressdialog._label.getText().toString());
        assertEquals(progress, activity._progressdialog._bar.getProgress());
        assertEquals(progress + 5, main._progress);
        // While paused, main reports no visible activity, and 500 ms pass with no step because the
        // timer's ticks raise nothing during the pause.
        controller.pause();
        assertFalse(main.isAnyActivityVisible());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(progress + 5, main._progress);
        controller.resume();
        assertTrue(main.isAnyActivityVisible());
        // After resuming, 3 s of ticks carry the value past 100 and the progress dialog closes.
        // The next 500 ms add nothing, so the ticks have stopped changing the value.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity._progressdialog._isshow);
        int last = main._progress;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(last, main._progress);
        assertTrue(last > 100);
    }
}

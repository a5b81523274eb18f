/*
 * Runs the app's start screen as an Android activity driven by the B4A runtime. Lifecycle and
 * input callbacks are forwarded to a process-wide BA object, which raises named events
 * (activity_create, activity_resume, activity_pause, key, menu and permission events) into the
 * static underscore-prefixed subs below. onCreate sets up a full-screen BALayout, and
 * WaitForLayout polls until it has a width. afterFirstLayout then builds the activity BA, runs
 * process and activity globals, and raises create and resume. Activity_Create loads "frmstart",
 * configures the web view, starts a progress timer and checks the login page with an HTTP job,
 * offering a retry dialog on failure. Shared state sits in static fields and in mostCurrent, which
 * the callbacks compare with `this` to ignore stale instances.
 */
package t.dknowledge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

import b4a.example.dateutils;

import de.donmanfred.AdvancedWebViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import njdude.custom.progressdialog.customprogressdialog;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume, and cleared in onPause
	 * unless dontPause is true; the static subs reach every view through it.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero layout width. It is reset in each onCreate, so a
	 * recreated instance waits for its own layout before afterFirstLayout runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as the FirstTime flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of every module are created at most
     * once per process.
     */
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by every later instance, so timers
	 * and process globals outlive a single activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it and only one main stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached results of subExists for the keypress and keyup subs; they stay null until the first
     * key event asks.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Four XOR key arrays for decodeString. The first three are filled once from package info, and
     * the fourth is rewritten on every call from the seed.
     */
    private static byte[][] decodeKeys;

/**
 * Process-level timer created in _process_globals; Activity_Create initializes it at 100 ms and
 * enables it, and _progresstimer_tick advances _progress by 5 per tick.
 */
public static Timer _progresstimer = null;
public static int _progress = 0;
public static String _statusmode = "";
public Common __c = null;
/**
 * Dialog used for the retry prompt; it is created in _globals, initialized in Activity_Create and
 * slid in by _slidedialog.
 */
public t.dknowledge.b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public njdude.custom.progressdialog.customprogressdialog _progressdialog = null;
public de.donmanfred.AdvancedWebViewWrapper _advwv = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public b4a.example.dateutils _dateutils = null;
public t.dknowledge.all _all = null;
public t.dknowledge.login _login = null;
public t.dknowledge.member _member = null;
public t.dknowledge.register _register = null;
public t.dknowledge.starter _starter = null;
public t.dknowledge.step1 _step1 = null;
public t.dknowledge.httputils2service _httputils2service = null;
public t.dknowledge.xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // Only the first instance in the process builds processBA, loads its event subs and
        // records the device scale. Later instances instead finish any earlier instance that is
        // still alive.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "t.dknowledge", "t.dknowledge.main"))
                    .loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (main).");
                    activity.finish();
                }
            }
        }
        // The activity counts as paused until afterFirstLayout or a ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the previous instance's activity BA; afterFirstLayout installs a weak reference to
        // this instance's one.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        // Reset so that WaitForLayout runs afterFirstLayout for this instance rather than
        // returning early.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // waitForLayout is handed to the starter helper, and the 5 ms poll is scheduled here only
        // when the helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending; only the
        // current instance continues.
        if (this != mostCurrent) {
            return;
        }
        // The activity BA is bound to this instance's layout and published to the shared process
        // BA as a weak reference, so it does not keep the activity alive.
        activityBA = new BA(this, layout, main.processBA, "t.dknowledge", "t.dknowledge.main");
        main.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode are SHELL (the first time) and CREATE raised with the runtime
        // objects, after which the activity wrapper is rebound for the shell.
        if (BA.isShellModeRuntimeCheck(main.processBA)) {
            if (isFirst) {
                main.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            main.processBA.raiseEvent2(null, true, "CREATE", true, "t.dknowledge.main", main.processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then _globals (through the "globals" event) creates the
        // dialog, progress dialog, web view and image view that Activity_Create dereferences, so
        // this order must precede activity_create.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        main.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the event, so any later creation in the same process reports FirstTime as
        // false.
        isFirst = false;
        // Checked again because the create handler ran in between; if this instance is no longer
        // current, resume is not raised for it.
        if (this != mostCurrent) {
            return;
        }
        main.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        main.processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so that menu items added during create get
        // built; any failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first add; the items become real menu entries only in
        // onCreateOptionsMenu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled, by reflection, only when an actionbarhomeclick sub
            // exists, and errors are printed rather than thrown.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // Returning false when no items were added tells Android not to show a menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each item gets its own listener carrying the lowercased event name, which it uses to
            // raise "<name>_click".
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button is reported as activity_actionbarhomeclick and consumed.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a matching sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class used as event target, for example by the HTTP jobs in the resumable subs.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // Order: a consuming hook wins, then activity_keypress if that sub exists, then the
        // default handling.
        if (processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // the back key is handled after the current event on newer devices
            if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously; when runDirectly reports them unhandled they
            // fall through to super.onKeyDown.
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result from the event is treated as handled, so the key is consumed.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when afterFirstLayout never ran, and in that case no pause event is
        // raised.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Any message box that is showing is dismissed before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Only a real pause marks the activity paused and clears mostCurrent; with dontPause both
        // stay as they are.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null on the first resume, and then afterFirstLayout raises
        // activity_resume itself. Later resumes post a ResumeMessage, which rechecks that this
        // instance is still current.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to processBA first; the hook only receives the request and result codes,
        // not the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises "globals", which runs _globals for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event is raised for each permission, carrying its name and
        // whether grantResults at the same index is PERMISSION_GRANTED.
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static boolean isAnyActivityVisible() {
        // Uses non-short-circuit OR over the six modules' current instances; the result is true if
        // any of them has one.
        return mostCurrent != null | all.mostCurrent != null | login.mostCurrent != null
                | member.mostCurrent != null | register.mostCurrent != null | step1.mostCurrent != null;
    }

/**
 * Returning true consumes the key. Example: back while the progress dialog is showing returns true
 * and nothing happens; back otherwise returns false, and HandleKeyDelayed then finishes the
 * activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
// the back key is swallowed while the progress dialog is showing
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && mostCurrent._progressdialog._isshow) { 
return true;
}
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The first resume runs Activity_Create until its first WaitFor; the rest continues when the
 * awaited event arrives.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Activity_Create as a state machine. state selects the next step, each WaitFor stores a resume
 * state and returns, and the runtime calls resume again with the event's result. catchState names
 * the step that handles an exception, and 0 means none.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(t.dknowledge.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
t.dknowledge.main parent;
boolean _firsttime;
/**
 * Fields hold the sub's locals so they survive between suspensions.
 */
httpjob _j = null;
String _response = "";
Object _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The outer loop re-enters the state machine after a caught exception; the inner loop steps
    // through states until a return.
    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // The layout is loaded before any view member is touched.
                        main.mostCurrent._activity.LoadLayout("frmstart", main.mostCurrent.activityBA);
                        main.mostCurrent._advwv.setCookiesEnabled(true);
                        main.mostCurrent._advwv.setGeolocationEnabled(true);
                        main.mostCurrent._advwv.loadUrl("https://learning-portal.example/frmlogin.php");
                        main.mostCurrent._advwv.setDesktopMode(true);
                        main.mostCurrent._advwv.setThirdPartyCookiesEnabled(true);
                        // Each tick raises ProgressTimer_Tick every 100 ms until the tick handler
                        // disables the timer.
                        main._progresstimer.Initialize(main.processBA, "ProgressTimer", 100L);
                        main._progresstimer.setEnabled(true);
                        // The progress dialog is sized to 50% of the activity width.
                        main.mostCurrent._progressdialog._initialize(main.mostCurrent.activityBA, main.mostCurrent._activity,
                                Common.PerXToCurrent(50.0F, main.mostCurrent.activityBA), -1.0, -1.0, "", "",
                                Common.Colors.DarkGray, Common.Colors.Cyan, "Laser", false);
                        main.mostCurrent._imageview1.setVisible(false);
                        main.mostCurrent._dialog._initialize(main.mostCurrent.activityBA,
                                AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        main.mostCurrent._activity.getObject()));
                        main.mostCurrent._dialog._title = "";
                        // The web view stays hidden until the page check succeeds in state 9.
                        main.mostCurrent._advwv.setVisible(false);
                        Common.ToastMessageShow(BA.ObjectToCharSequence(" WELCOME TO MEDICAL STUDENTS ARENA   "), false);
                        main.mostCurrent._progressdialog._showsimplepageload(
                                AbsObjectWrapper.ConvertToWrapper(new WebViewWrapper(),
                                        main.mostCurrent._advwv.getObject()),
                                Common.Colors.White);
                        (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                        _j._getrequest().setTimeout(5000);
                        _j._download("https://learning-portal.example/frmlogin.php");
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        this.state = 25;
                        return;

                    // Success reads the body (states 3 to 9); failure shows a toast and the retry
                    // dialog (11 to 23). Every path ends in 24, which releases the job.
                    case 1:
                        this.state = 24;
                        if (_j._success) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 11;
                        continue;

                    case 3:
                        this.state = 4;
                        _response = "";
                        continue;

                    // Opens a try block: if reading the body throws, state 8 logs it and flow
                    // still reaches 9, so the web view is shown either way.
                    case 4:
                        this.state = 9;
                        this.catchState = 8;
                        this.state = 6;
                        continue;

                    case 6:
                        this.state = 9;
                        this.catchState = 8;
                        _response = _j._getstring();
                        continue;

                    // Logs the exception recorded by the catch handler at the bottom of resume.
                    case 8:
                        this.state = 9;
                        this.catchState = 0;
                        Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                        continue;

                    case 9:
                        this.state = 24;
                        this.catchState = 0;
                        main.mostCurrent._imageview1.setVisible(false);
                        main.mostCurrent._advwv.setVisible(true);
                        continue;

                    case 11:
                        this.state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Check your internet connection"), false);
                        continue;

                    case 12:
                        this.state = 23;
                        this.catchState = 22;
                        this.state = 14;
                        continue;

                    // The dialog slides in from the right, and WaitFor suspends until "complete"
                    // delivers the chosen button as an Integer (stored in state 26).
                    case 14:
                        this.state = 15;
                        this.catchState = 22;
                        _rs = main.mostCurrent._dialog._show("Check internet connection and Retry. For Support call 0700000001 ",
                                "Retry", "Close", "");
                        main._slidedialog(main.mostCurrent._dialog, "right");
                        Common.WaitFor("complete", main.processBA, this, _rs);
                        this.state = 26;
                        return;

                    // Only the positive button (Retry) reloads; Close and any other result finish
                    // the activity.
                    case 15:
                        this.state = 20;
                        if (_result == main.mostCurrent._xui.DialogResponse_Positive) {
                            this.state = 17;
                            continue;
                        }
                        this.state = 19;
                        continue;

                    // Reloading shows the page-load indicator; when the page finishes,
                    // AdvWv_onPageFinished runs the same connection check again.
                    case 17:
                        this.state = 20;
                        main.mostCurrent._advwv.loadUrl("https://learning-portal.example/frmlogin.php");
                        main.mostCurrent._progressdialog._showsimplepageload(
                                AbsObjectWrapper.ConvertToWrapper(new WebViewWrapper(),
                                        main.mostCurrent._advwv.getObject()),
                                Common.Colors.White);
                        continue;

                    case 19:
                        this.state = 20;
                        main.mostCurrent._activity.Finish();
                        continue;

                    case 20:
                        this.state = 23;
                        continue;

                    // Errors raised while showing or handling the dialog are logged, and the flow
                    // continues to cleanup.
                    case 22:
                        this.state = 23;
                        this.catchState = 0;
                        Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                        continue;

                    case 23:
                        this.state = 24;
                        this.catchState = 0;
                        continue;

                    // The final state; the job is released once on every path before the machine
                    // stops at -1.
                    case 24:
                        this.state = -1;
                        _j._release();
                        continue;

                    case 25:
                        // JobDone arrived
                        this.state = 1;
                        _j = (httpjob) result[0];
                        continue;

                    case 26:
                        // dialog closed
                        this.state = 15;
                        _result = (Integer) result[0];
                        continue;

                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
public static String  _advwv_ondownloadrequested(String _url,String _useragent,String _contentdisposition,long _contentlength,String _mimetype,String _filename) throws Exception{
return "";
}
public static String  _advwv_onexternalpagerequest(String _url) throws Exception{
return "";
}
public static String  _advwv_onpageerror(int _errorcode,String _description,String _failingurl) throws Exception{
return "";
}
public static String  _advwv_onpagestarted(String _url,Object _favicon) throws Exception{
return "";
}
/**
 * Raised when the web view finishes a page. It repeats the connection check of Activity_Create,
 * but first hides the progress dialog and the web view and loads no layout.
 */
public static void  _advwv_onpagefinished(String _url) throws Exception{
ResumableSub_AdvWv_onPageFinished rsub = new ResumableSub_AdvWv_onPageFinished(null,_url);
rsub.resume(processBA, null);
}
/**
 * Same state layout as ResumableSub_Activity_Create: 25 receives the job, 26 receives the dialog
 * result, 24 releases the job, and catchState selects the handler state.
 */
public static class ResumableSub_AdvWv_onPageFinished extends BA.ResumableSub {
public ResumableSub_AdvWv_onPageFinished(t.dknowledge.main parent,String _url) {
this.parent = parent;
this._url = _url;
}
t.dknowledge.main parent;
String _url;
httpjob _j = null;
String _response = "";
Object _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // The page has loaded, so the page-load indicator is removed; the web view
                        // returns only after the check in state 9.
                        main.mostCurrent._progressdialog._hide();
                        main.mostCurrent._advwv.setVisible(false);
                        (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                        _j._getrequest().setTimeout(5000);
                        _j._download("https://learning-portal.example/frmlogin.php");
                        Common.WaitFor("jobdone", main.processBA, this, _j);
                        this.state = 25;
                        return;

                    case 1:
                        this.state = 24;
                        if (_j._success) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 11;
                        continue;

                    case 3:
                        this.state = 4;
                        _response = "";
                        continue;

                    case 4:
                        this.state = 9;
                        this.catchState = 8;
                        this.state = 6;
                        continue;

                    case 6:
                        this.state = 9;
                        this.catchState = 8;
                        _response = _j._getstring();
                        continue;

                    case 8:
                        this.state = 9;
                        this.catchState = 0;
                        Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                        continue;

                    case 9:
                        this.state = 24;
                        this.catchState = 0;
                        main.mostCurrent._imageview1.setVisible(false);
                        main.mostCurrent._advwv.setVisible(true);
                        continue;

                    case 11:
                        this.state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Check your internet connection"), false);
                        continue;

                    case 12:
                        this.state = 23;
                        this.catchState = 22;
                        this.state = 14;
                        continue;

                    case 14:
                        this.state = 15;
                        this.catchState = 22;
                        // Choosing Retry reloads the page, which raises this event again, so each
                        // retry leads to another check.
                        _rs = main.mostCurrent._dialog._show("Check internet connection and Retry. For Support call 0700000002 ",
                                "Retry", "Close", "");
                        main._slidedialog(main.mostCurrent._dialog, "right");
                        Common.WaitFor("complete", main.processBA, this, _rs);
                        this.state = 26;
                        return;

                    case 15:
                        this.state = 20;
                        if (_result == main.mostCurrent._xui.DialogResponse_Positive) {
                            this.state = 17;
                            continue;
                        }
                        this.state = 19;
                        continue;

                    case 17:
                        this.state = 20;
                        main.mostCurrent._advwv.loadUrl("https://learning-portal.example/frmlogin.php");
                        main.mostCurrent._progressdialog._showsimplepageload(
                                AbsObjectWrapper.ConvertToWrapper(new WebViewWrapper(),
                                        main.mostCurrent._advwv.getObject()),
                                Common.Colors.White);
                        continue;

                    case 19:
                        this.state = 20;
                        main.mostCurrent._activity.Finish();
                        continue;

                    case 20:
                        this.state = 23;
                        continue;

                    case 22:
                        this.state = 23;
                        this.catchState = 0;
                        Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                        continue;

                    case 23:
                        this.state = 24;
                        this.catchState = 0;
                        continue;

                    case 24:
                        this.state = -1;
                        _j._release();
                        continue;

                    case 25:
                        // JobDone arrived
                        this.state = 1;
                        _j = (httpjob) result[0];
                        continue;

                    case 26:
                        // dialog closed
                        this.state = 15;
                        _result = (Integer) result[0];
                        continue;

                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Example for side "right": with a parent width of 1080 and a dialog left of 140, left is set to
 * 1080, then animated back to 140 over 300 ms. The side is lowercased, so "Right" behaves the
 * same.
 */
public static String  _slidedialog(t.dknowledge.b4xdialog _d,String _side) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _bv = _d._base;
int _top = _bv.getTop();
int _left = _bv.getLeft();
// move the dialog off screen on the given side, then animate it back into place
switch (BA.switchObjectToInt(_side.toLowerCase(),"bottom","top","left","right")) {
case 0: {
_bv.setTop(_bv.getParent().getHeight());
 break; }
case 1: {
_bv.setTop(-_bv.getHeight());
 break; }
case 2: {
_bv.setLeft(-_bv.getWidth());
 break; }
case 3: {
_bv.setLeft(_bv.getParent().getWidth());
 break; }
}
// The top and left saved before the move are the target, so the dialog comes back exactly to where
// it was.
_bv.SetLayoutAnimated(300,_left,_top,_bv.getWidth(),_bv.getHeight());
return "";
}
/**
 * Runs on each activity creation through the "globals" event, giving the new instance fresh view
 * wrappers and restarting _progress at 0.
 */
public static String  _globals() throws Exception{
mostCurrent._dialog = new t.dknowledge.b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._progressdialog = new njdude.custom.progressdialog.customprogressdialog();
_progress = 0;
mostCurrent._advwv = new de.donmanfred.AdvancedWebViewWrapper();
_statusmode = "OFF";
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so a failure is not retried. Each checked exception is
        // rethrown wrapped in a RuntimeException.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                dateutils._process_globals();
                _process_globals();
                all._process_globals();
                login._process_globals();
                member._process_globals();
                register._process_globals();
                starter._process_globals();
                step1._process_globals();
                httputils2service._process_globals();
                xuiviewsutils._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // XORs the bytes with the package name, version name, version code and a value derived from the seed
    public static String decodeString(byte[] _b, int seed) throws Exception {
        // The work is done in the initializer of an anonymous Runnable whose run is empty. _b is
        // changed in place, so the caller's array holds the XORed bytes afterwards.
        new Runnable() {
            {
                // Example: seed 30 gives 30 / 3 + 56705 = 56715, i.e. 0xDD8B, which becomes key
                // bytes 0x00, 0x00, 0xDD, 0x8B.
                int seedValue = seed / 3 + 56705;
                if (main.decodeKeys == null) {
                    main.decodeKeys = new byte[4][];
                    main.decodeKeys[0] = BA.packageName.getBytes("UTF8");
                    main.decodeKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.decodeKeys[1].length == 0) {
                        main.decodeKeys[1] = "".getBytes("UTF8");
                    }
                    // Only the low byte of versionCode is kept as a one-byte key.
                    main.decodeKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                // Rebuilt on every call because it depends on the seed, while the first three keys
                // are cached.
                main.decodeKeys[3] = new byte[]{(byte) (seedValue >>> 24), (byte) (seedValue >>> 16), (byte) (seedValue >>> 8), (byte) seedValue};
                for (int keyIndex = 0; keyIndex < 4; keyIndex++) {
                    int byteIndex = 0;
                    try {
                        while (true) {
                            byte[] bytes = _b;
                            if (byteIndex >= bytes.length) {
                                break;
                            }
                            // Each key is applied over the whole array, with the index taken
                            // modulo the key length so the key repeats.
                            bytes[byteIndex] ^= main.decodeKeys[keyIndex][byteIndex % main.decodeKeys[keyIndex].length];
                            byteIndex++;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {}
        };
        // The XORed bytes are read back as UTF-8.
        return new String(_b, "UTF8");
    }

public static String  _process_globals() throws Exception{
// Created once per process, so the same timer object is reused across activity instances.
_progresstimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Trace: with _progress starting at 0, ticks show 0, 5, …, 100 and add 5 each time; the 22nd tick
 * shows 105%, hides the dialog and stops the timer, about 2.2 s after start.
 */
public static String  _progresstimer_tick() throws Exception{
mostCurrent._progressdialog._showprogress("Processing "+BA.NumberToString(_progress)+"%",anywheresoftware.b4a.keywords.Common.Colors.White,_progress);
if (_progress>100) { 
mostCurrent._progressdialog._hide();
_progresstimer.setEnabled(false);
 }else {
_progress = _progress+5;
 };
return "";
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _complete(int _result) throws Exception{
}

    /**
     * Polls every 5 ms until the layout has a non-zero width. It then fixes the measured size into
     * the layout params and runs afterFirstLayout once; it stops early if that already ran or no
     * instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (main.afterFirstLayout) {
                return;
            }
            if (main.mostCurrent == null) {
                return;
            }
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
            main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
            main.afterFirstLayout = true;
            main.mostCurrent.afterFirstLayout();
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * run serves the posted back key, and onKeyDown calls runDirectly for other keys. A null
     * result counts as handled; false finishes the activity for back and leaves other keys
     * unhandled; true counts as handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Posted from onResume. The weak reference keeps a pending message from holding a destroyed
     * activity, and the resume event is raised only if the same instance is still current when the
     * message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (mostCurrent != main.mostCurrent) {
                    return;
                }
                main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}

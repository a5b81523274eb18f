/*
 * Builds a dark vertical panel holding the title, the content and up to three buttons, centres it
 * over the parent layout and returns a fresh object to serve as the sender of the complete event.
 * _initialize must run first so that ba and _mparent are set. _show measures the panel at 80% of
 * the parent's width to learn its height. A button click removes the panel from the parent and
 * posts complete with that button's response, so a sub waiting for complete from the returned
 * object resumes with it. _base points at the panel after each call.
 */
package t.dknowledge;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

// A dialog over its parent: a button press closes it and raises Complete with the button's response.
public class b4xdialog {
public BA ba;
public String _title = "";
public B4XViewWrapper _base = null;
public B4XViewWrapper _mparent = null;
public String  _initialize(BA _ba,B4XViewWrapper _parent) throws Exception{
ba = _ba;
_mparent = _parent;
return "";
}
// returns what Wait For ... Complete waits on
public Object  _show(Object _content,Object _yes,Object _no,Object _cancel) throws Exception{
BALayout parent = (BALayout) _mparent.getObject();
LinearLayout panel = new LinearLayout(ba.context);
panel.setOrientation(LinearLayout.VERTICAL);
panel.setBackgroundColor(0xFF303030);
panel.setPadding(24, 24, 24, 24);
// Only a title or content whose text is not empty gets a label, so a dialog with neither shows
// just its buttons.
for (Object text : new Object[]{_title, _content}) {
if (BA.ObjectToString(text).length() > 0) {
TextView label = new TextView(ba.context);
label.setText(BA.ObjectToString(text));
label.setTextColor(0xFFFFFFFF);
panel.addView(label);
}
}
// A new object on each call, so the complete event of one dialog can resume only the waiter on
// that call's result, never one waiting on an earlier dialog.
Object rs = new Object();
LinearLayout buttons = new LinearLayout(ba.context);
Object[] labels = {_yes, _no, _cancel};
int[] responses = {B4XViewWrapper.XUI.DialogResponse_Positive, B4XViewWrapper.XUI.DialogResponse_Negative,
        B4XViewWrapper.XUI.DialogResponse_Cancel};
// labels and responses line up by index: yes gives Positive, no gives Negative and cancel gives
// Cancel. A button whose label is empty is left out.
for (int i = 0; i < 3; i++) {
if (BA.ObjectToString(labels[i]).length() > 0) {
// Copied into a local so that the click listener captures this button's response, not the loop
// counter.
int response = responses[i];
Button button = new Button(ba.context);
button.setText(BA.ObjectToString(labels[i]));
button.setOnClickListener((View v) -> {
parent.removeView(panel);
ba.raiseEventFromUI(rs, "complete", response);
});
buttons.addView(button);
}
}
panel.addView(buttons);
// Example: a parent 1000 wide gives a panel 800 wide at left (1000 - 800) / 2 = 100. The height is
// measured with no limit, so it is the content's height and centres the panel vertically in the
// same way.
int width = parent.getWidth() * 8 / 10;
panel.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
int height = panel.getMeasuredHeight();
parent.addView(panel, new BALayout.LayoutParams((parent.getWidth() - width) / 2, (parent.getHeight() - height) / 2,
        width, height));
_base = new B4XViewWrapper();
_base.setObject(panel);
return rs;
}
}

// Stand-in for the custom progress dialog library: a panel over the activity with a text and a progress bar.
package njdude.custom.progressdialog;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

public class customprogressdialog {
    public boolean _isshow = false;
    public LinearLayout _panel = null;
    public TextView _label = null;
    public ProgressBar _bar = null;

    public String _initialize(BA _ba, ActivityWrapper _activity, int _width, double _height, double _radius,
                              String _title, String _message, int _backcolor, int _forecolor, String _style,
                              boolean _cancelable) {
        BALayout parent = _activity.getObject();
        _panel = new LinearLayout(_ba.context);
        _panel.setOrientation(LinearLayout.VERTICAL);
        _panel.setGravity(Gravity.CENTER);
        _panel.setBackgroundColor(_backcolor);
        _label = new TextView(_ba.context);
        _bar = new ProgressBar(_ba.context, null, android.R.attr.progressBarStyleHorizontal);
        _bar.setProgressTintList(ColorStateList.valueOf(_forecolor));
        _panel.addView(_label);
        _panel.addView(_bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 24));
        int height = parent.getHeight() / 8;
        parent.addView(_panel, new BALayout.LayoutParams((parent.getWidth() - _width) / 2,
                (parent.getHeight() - height) / 2, _width, height));
        _hide();
        return "";
    }

    // shown while the web view loads its page
    public String _showsimplepageload(WebViewWrapper _webview, int _textcolor) {
        return _showprogress("Loading", _textcolor, _webview.getObject().getProgress());
    }

    public String _showprogress(String _text, int _textcolor, int _percent) {
        _label.setText(_text);
        _label.setTextColor(_textcolor);
        _bar.setProgress(_percent);
        _panel.setVisibility(View.VISIBLE);
        _isshow = true;
        return "";
    }

    public String _hide() {
        _panel.setVisibility(View.GONE);
        _isshow = false;
        return "";
    }
}

// Stand-in for the B4A runtime's ViewWrapper: a wrapped view whose events reach its module's subs.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;

    // called for a view that a layout gives this wrapper; events are raised as eventName_event
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        this.ba = ba;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

// Stand-in for the B4A runtime's ActivityWrapper: the activity's panel, which loads the layouts.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName, true);
    }

    // the layout of that name fills the activity; each tagged view goes to the activity's field _<tag>
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        int id = ba.context.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", BA.packageName);
        View root = LayoutInflater.from(ba.context).inflate(id, getObject(), false);
        getObject().addView(root, new BALayout.LayoutParams(0, 0, getObject().getWidth(), getObject().getHeight()));
        bind(root, ba);
    }

    @SuppressWarnings("unchecked")
    private void bind(View view, BA ba) throws Exception {
        if (view.getTag() instanceof String) {
            String name = ((String) view.getTag()).toLowerCase(BA.cul);
            ViewWrapper<View> wrapper = (ViewWrapper<View>) ba.activity.getClass().getField("_" + name).get(ba.activity);
            wrapper.setObject(view);
            wrapper.innerInitialize(ba, name, true);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i), ba);
            }
        }
    }

    public void Finish() {
        ba.activity.finish();
    }

    // the debugger shell is not rebuilt
    public void reinitializeForShell(BA ba, String eventName) {
    }
}

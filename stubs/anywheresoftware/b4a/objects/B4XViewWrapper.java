// Stand-in for the B4A runtime's B4XViewWrapper: a view's place in its BALayout, which it can animate.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Cancel = -3;
        public static final int DialogResponse_Negative = -2;
    }

    private View view() {
        return (View) getObject();
    }

    private BALayout.LayoutParams place() {
        return (BALayout.LayoutParams) view().getLayoutParams();
    }

    public int getLeft() {
        return place().left;
    }

    public void setLeft(int left) {
        SetLayoutAnimated(0, left, getTop(), getWidth(), getHeight());
    }

    public int getTop() {
        return place().top;
    }

    public void setTop(int top) {
        SetLayoutAnimated(0, getLeft(), top, getWidth(), getHeight());
    }

    public int getWidth() {
        return view().getLayoutParams().width;
    }

    public int getHeight() {
        return view().getLayoutParams().height;
    }

    public B4XViewWrapper getParent() {
        B4XViewWrapper parent = new B4XViewWrapper();
        parent.setObject(view().getParent());
        return parent;
    }

    // moves the view from its place to the given one over the duration
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        BALayout.LayoutParams from = place();
        int[] start = {from.left, from.top, from.width, from.height};
        int[] end = {left, top, width, height};
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(a -> {
            int[] now = new int[4];
            for (int i = 0; i < 4; i++) {
                now[i] = Math.round(start[i] + (end[i] - start[i]) * a.getAnimatedFraction());
            }
            view().setLayoutParams(new BALayout.LayoutParams(now[0], now[1], now[2], now[3]));
        });
        animator.start();
    }
}

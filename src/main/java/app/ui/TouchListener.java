package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalvenex.tubeprinter.ui.component.EditView;

/**
 * The class of target depends on type: 0 expects an EditView, anything else the controller cast
 * below. A mismatched pair fails the cast.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                EditView editView = (EditView) obj;
                int activePosition = EditView.activePosition;
                k3.a_2.z(editView, "this$0");
                Log.d("more", "EditView, tvIndex.setOnTouchListener, position: " + editView.position);
                t3.k0_2 scope = t3.k0_2.b;
                // Ensures the dispatcher holder is initialised before launching
                kotlinx.coroutines.scheduling.d_2 dispatcher = t3.a0_2.a;
                k3.a_2.p0(scope, kotlinx.coroutines.internal.k_2.a, new ShowSegmentOptionsCoroutine(editView, null), 2);
                // Returning false leaves the touch to the view's own handling.
                return false;
            default:
                p2.i_2 controller = (p2.i_2) obj;
                // Action 1 is ACTION_UP, so only a release is handled.
                if (motionEvent.getAction() == 1) {
                    boolean outsideWindow = true;
                    // A release within 300 ms of the last recorded one keeps m as it was before
                    // u(); otherwise m is cleared first. Example: last release at 1000 ms, now
                    // 1250 ms gives 250, inside the window. A negative gap, as after a clock
                    // change, counts as outside.
                    long elapsed = System.currentTimeMillis() - controller.o;
                    if (elapsed >= 0 && elapsed <= 300) {
                        outsideWindow = false;
                    }
                    if (outsideWindow) {
                        controller.m = false;
                    }
                    controller.u();
                    // m is set and the time recorded after u() runs, so the next release measures
                    // from this one.
                    controller.m = true;
                    controller.o = System.currentTimeMillis();
                }
                return false;
        }
    }
}

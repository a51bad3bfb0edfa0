package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalvenex.tubeprinter.ui.component.EditView;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import material.DropdownMenuEndIconDelegate;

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
                Intrinsics.checkNotNullParameter(editView, "this$0");
                Log.d("more", "EditView, tvIndex.setOnTouchListener, position: " + editView.position);
                GlobalScope scope = GlobalScope.INSTANCE;
                // Ensures the dispatcher holder is initialised before launching
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowSegmentOptionsCoroutine(editView));
                // Returning false leaves the touch to the view's own handling.
                return false;
            default:
                DropdownMenuEndIconDelegate controller = (DropdownMenuEndIconDelegate) obj;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    boolean outsideWindow = true;
                    // A release within 300 ms of the last recorded one keeps dropdownPopupDirty as it was before
                    // showHideDropdown(); otherwise it is cleared first. Example: last release at 1000 ms, now
                    // 1250 ms gives 250, inside the window. A negative gap, as after a clock
                    // change, counts as outside.
                    long elapsed = System.currentTimeMillis() - controller.dropdownPopupActivatedAt;
                    if (elapsed >= 0 && elapsed <= 300) {
                        outsideWindow = false;
                    }
                    if (outsideWindow) {
                        controller.dropdownPopupDirty = false;
                    }
                    controller.showHideDropdown();
                    // The flag is set and the time recorded after showHideDropdown() runs, so the next release measures
                    // from this one.
                    controller.dropdownPopupDirty = true;
                    controller.dropdownPopupActivatedAt = System.currentTimeMillis();
                }
                return false;
        }
    }
}

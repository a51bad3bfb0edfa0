/*
 * Handles clicks on an EditSettingView's entries. Actions 0 to 6 each first call onOpenSetting()
 * on the view's listener, when it is set. Each then shows one settings fragment through
 * ByteUtils.showFragment, using the fragment manager of the view's PrintNavigator and a tag.
 * Actions 1 to 6 also hand the fragment a SettingViewLambda whose kind is the action minus one.
 * When invoked, that lambda refreshes the view's position info from the EditSet snapshot. Any
 * other action toggles the view's title visibility.
 */
package app.ui;

import android.view.View;

import com.jalvenex.tubeprinter.ui.component.EditSettingView;

import app.settings.ContinuousNumberFragment;
import app.settings.EndMethodFragment;
import app.settings.RepeatCountFragment;
import app.settings.SegmentLengthFragment;
import app.settings.SuperSubscriptFragment;
import app.settings.TextSizeFragment;
import app.settings.TextWidthFragment;
import app.splash.EditFragment;
import btservice.ByteUtils;
import btservice.PrintNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * Chooses the entry: 0 repeat count, 1 segment length, 2 text size, 3 end method, 4 text
     * width, 5 super/subscript, 6 continuous number, and any other value the title toggle.
     */
    public final int action;
    public final EditSettingView view;

    public SettingClickListener(EditSettingView editSettingView, int action) {
        this.action = action;
        this.view = editSettingView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EditSettingView editSettingView = this.view;
        switch (action) {
            case 0: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener = editSettingView.listener;
                // A non-null listener must be an EditFragment or the cast throws. With no listener
                // the fragment is still shown.
                if (editSettingListener != null) {
                    ((EditFragment) editSettingListener).onOpenSetting();
                }
                PrintNavigator flowController = editSettingView.getFlowController();
                // The repeat-count screen is the only one built without a refresh callback.
                ByteUtils.showFragment(flowController.fragmentManager, new RepeatCountFragment(flowController), "SettingRepeatCountFragment", true);
                return;
            }
            case 1: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener2 = editSettingView.listener;
                if (editSettingListener2 != null) {
                    ((EditFragment) editSettingListener2).onOpenSetting();
                }
                PrintNavigator flowController2 = editSettingView.getFlowController();
                // Kind 0 here maps action 1 onto the lambda's first refresh branch. The same
                // pattern gives action n the kind n - 1 below.
                ByteUtils.showFragment(flowController2.fragmentManager, new SegmentLengthFragment(flowController2, new SettingViewLambda(editSettingView, 0)), "SettingSegmentLengthFragment", true);
                return;
            }
            case 2: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener3 = editSettingView.listener;
                if (editSettingListener3 != null) {
                    ((EditFragment) editSettingListener3).onOpenSetting();
                }
                PrintNavigator flowController3 = editSettingView.getFlowController();
                // Kind 1 for action 2.
                ByteUtils.showFragment(flowController3.fragmentManager, new TextSizeFragment(flowController3, new SettingViewLambda(editSettingView, 1)), "SettingTextSizeFragment", true);
                return;
            }
            case 3: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener4 = editSettingView.listener;
                if (editSettingListener4 != null) {
                    ((EditFragment) editSettingListener4).onOpenSetting();
                }
                PrintNavigator flowController4 = editSettingView.getFlowController();
                // Kind 2 for action 3.
                ByteUtils.showFragment(flowController4.fragmentManager, new EndMethodFragment(flowController4, new SettingViewLambda(editSettingView, 2)), "SettingEndMethodFragment", true);
                return;
            }
            case 4: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener5 = editSettingView.listener;
                if (editSettingListener5 != null) {
                    ((EditFragment) editSettingListener5).onOpenSetting();
                }
                PrintNavigator flowController5 = editSettingView.getFlowController();
                // Kind 3 for action 4.
                ByteUtils.showFragment(flowController5.fragmentManager, new TextWidthFragment(flowController5, new SettingViewLambda(editSettingView, 3)), "SettingTextWidthFragment", true);
                return;
            }
            case 5: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener6 = editSettingView.listener;
                if (editSettingListener6 != null) {
                    ((EditFragment) editSettingListener6).onOpenSetting();
                }
                PrintNavigator flowController6 = editSettingView.getFlowController();
                // Kind 4 for action 5.
                ByteUtils.showFragment(flowController6.fragmentManager, new SuperSubscriptFragment(flowController6, new SettingViewLambda(editSettingView, 4)), "SettingSuperSubscriptFragment", true);
                return;
            }
            case 6: {
                int resetState = EditSettingView.resetState;
                Intrinsics.checkNotNullParameter(editSettingView, "this$0");
                EditSettingListener editSettingListener7 = editSettingView.listener;
                if (editSettingListener7 != null) {
                    ((EditFragment) editSettingListener7).onOpenSetting();
                }
                PrintNavigator flowController7 = editSettingView.getFlowController();
                // Kind 5 for action 6. Its tag uses the short "Conti" spelling, so any code that
                // looks this fragment up by tag must use the same text.
                ByteUtils.showFragment(flowController7.fragmentManager, new ContinuousNumberFragment(flowController7, new SettingViewLambda(editSettingView, 5)), "SettingContiNumberFragment", true);
                return;
            }
            default:
                // Every action outside 0 to 6 lands here.
                EditSettingView.toggleTitleVisibility(editSettingView);
                return;
        }
    }
}

/*
 * Implements a settings row's click as a Kotlin Function0 whose kind number, chosen by
 * FunctionListAdapter, selects which settings fragment to open. invoke forwards to openSetting,
 * which takes the owner adapter's PrintNavigator and shows a new fragment through
 * ByteUtils.showFragment with the navigator's fragment manager, a fixed tag and true. Kind 0 only
 * shows a not-implemented toast, kind 10 depends on EditFragment.isPrinterReady, and any kind not
 * listed opens continuous numbering.
 */
package app.device;

import android.content.Context;
import android.widget.Toast;

import com.jalvenex.tubeprinter.R;

import app.splash.EditFragment;
import app.settings.AlignmentSettingFragment;
import app.settings.ContinuousNumberFragment;
import app.settings.DeviceInformationFragment;
import app.settings.EndMethodFragment;
import app.settings.LanguageSettingsFragment;
import app.settings.LineSpacingFragment;
import app.settings.RepeatCountFragment;
import app.settings.RepeatMethodFragment;
import app.settings.SegmentLengthFragment;
import app.settings.Setting69StyleFragment;
import app.settings.SuperSubscriptFragment;
import app.settings.TextSizeFragment;
import app.settings.TextSpacingFragment;
import app.settings.TextWidthFragment;
import btservice.ByteUtils;
import btservice.PrintNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingClickAction extends Lambda implements Function0 {
    /**
     * Values 0 to 13 select a named case; any other value, such as the 14 used for the
     * continuous-number row, reaches the default branch.
     */
    public final int kind;
    /**
     * Supplies the Context for the kind-0 toast and the flowController navigator that every other
     * kind opens its fragment with.
     */
    public final FunctionListAdapter owner;

    public SettingClickAction(FunctionListAdapter owner, int i) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.kind = i;
        this.owner = owner;
    }

    /**
     * Every kind runs the same path: openSetting does its own switch on kind, and this always
     * returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                openSetting();
                return unit;
            case 1:
                openSetting();
                return unit;
            case 2:
                openSetting();
                return unit;
            case 3:
                openSetting();
                return unit;
            case 4:
                openSetting();
                return unit;
            case 5:
                openSetting();
                return unit;
            case 6:
                openSetting();
                return unit;
            case 7:
                openSetting();
                return unit;
            case 8:
                openSetting();
                return unit;
            case 9:
                openSetting();
                return unit;
            case 10:
                openSetting();
                return unit;
            case 11:
                openSetting();
                return unit;
            case 12:
                openSetting();
                return unit;
            case 13:
                openSetting();
                return unit;
            default:
                openSetting();
                return unit;
        }
    }

    /**
     * Each branch builds a new fragment that receives the navigator itself and passes a tag unique
     * to that kind to ByteUtils.showFragment, with true passed the same way for every kind.
     */
    public final void openSetting() {
        switch (this.kind) {
            case 0:
                // Duration 1 equals Toast.LENGTH_LONG; the text is loaded through the owner
                // adapter's context, not the navigator's.
                Toast.makeText(this.owner.context, R.string.notImplement, 1).show();
                return;
            case 1:
                PrintNavigator printNavigator0 = this.owner.flowController;
                // getClass() only dereferences the navigator, so a null flowController throws a
                // NullPointerException here, before any fragment is built; the same call comes
                // before every fragment branch.
                printNavigator0.getClass();
                // Tags do not always match the class name: this one is SettingRepeatCountFragment,
                // kind 8 uses Setting69StyleFragment, and the default branch uses
                // SettingContiNumberFragment.
                ByteUtils.showFragment(printNavigator0.fragmentManager, new RepeatCountFragment(printNavigator0), "SettingRepeatCountFragment", true);
                return;
            case 2:
                PrintNavigator printNavigator = this.owner.flowController;
                printNavigator.getClass();
                // The alignment, end method, text spacing, segment length, text size, text width,
                // superscript and continuous-number fragments take a second argument, passed as
                // null; the other fragments take only the navigator.
                ByteUtils.showFragment(printNavigator.fragmentManager, new AlignmentSettingFragment(printNavigator, null), "SettingAlignmentFragment", true);
                return;
            case 3:
                PrintNavigator printNavigator1 = this.owner.flowController;
                printNavigator1.getClass();
                ByteUtils.showFragment(printNavigator1.fragmentManager, new RepeatMethodFragment(printNavigator1), "SettingRepeatMethodFragment", true);
                return;
            case 4:
                PrintNavigator printNavigator2 = this.owner.flowController;
                printNavigator2.getClass();
                ByteUtils.showFragment(printNavigator2.fragmentManager, new EndMethodFragment(printNavigator2, null), "SettingEndMethodFragment", true);
                return;
            case 5:
                PrintNavigator printNavigator3 = this.owner.flowController;
                printNavigator3.getClass();
                ByteUtils.showFragment(printNavigator3.fragmentManager, new TextSpacingFragment(printNavigator3, null), "SettingTextSpacingFragment", true);
                return;
            case 6:
                PrintNavigator printNavigator4 = this.owner.flowController;
                printNavigator4.getClass();
                ByteUtils.showFragment(printNavigator4.fragmentManager, new SegmentLengthFragment(printNavigator4, null), "SettingSegmentLengthFragment", true);
                return;
            case 7:
                PrintNavigator printNavigator5 = this.owner.flowController;
                printNavigator5.getClass();
                ByteUtils.showFragment(printNavigator5.fragmentManager, new LineSpacingFragment(printNavigator5), "SettingLineSpacingFragment", true);
                return;
            case 8:
                PrintNavigator printNavigator6 = this.owner.flowController;
                printNavigator6.getClass();
                ByteUtils.showFragment(printNavigator6.fragmentManager, new Setting69StyleFragment(printNavigator6), "Setting69StyleFragment", true);
                return;
            case 9:
                PrintNavigator printNavigator7 = this.owner.flowController;
                printNavigator7.getClass();
                ByteUtils.showFragment(printNavigator7.fragmentManager, new LanguageSettingsFragment(printNavigator7), "SettingLanguageSettingsFragment", true);
                return;
            case 10:
                PrintNavigator printNavigator8 = this.owner.flowController;
                printNavigator8.getClass();
                // The device-information screen opens only while the printer is marked ready.
                // Otherwise no fragment is shown, and the printer-not-detected text goes to
                // ByteUtils.showToast with the navigator's context.
                if (EditFragment.isPrinterReady) {
                    // Readiness is read at the moment of the click, so the flag's current value
                    // decides, not its value when the list was built.
                    ByteUtils.showFragment(printNavigator8.fragmentManager, new DeviceInformationFragment(printNavigator8), "SettingDeviceInformationFragment", true);
                    return;
                } else {
                    Context context = printNavigator8.context;
                    // Throws before the toast is shown if the navigator holds no context.
                    Intrinsics.checkNotNullParameter(context, "context");
                    ByteUtils.showToast(Toast.LENGTH_LONG, context, "未偵測到線號機連接，請確認藍芽已連接線號機。");
                    return;
                }
            case 11:
                PrintNavigator printNavigator9 = this.owner.flowController;
                printNavigator9.getClass();
                ByteUtils.showFragment(printNavigator9.fragmentManager, new TextSizeFragment(printNavigator9, null), "SettingTextSizeFragment", true);
                return;
            case 12:
                PrintNavigator printNavigator10 = this.owner.flowController;
                printNavigator10.getClass();
                ByteUtils.showFragment(printNavigator10.fragmentManager, new TextWidthFragment(printNavigator10, null), "SettingTextWidthFragment", true);
                return;
            case 13:
                PrintNavigator printNavigator11 = this.owner.flowController;
                printNavigator11.getClass();
                ByteUtils.showFragment(printNavigator11.fragmentManager, new SuperSubscriptFragment(printNavigator11, null), "SettingSuperSubscriptFragment", true);
                return;
            default:
                PrintNavigator printNavigator12 = this.owner.flowController;
                printNavigator12.getClass();
                // Reached by kind 14 from the continuous-number row and by any other unlisted
                // kind, negative ones included.
                ByteUtils.showFragment(printNavigator12.fragmentManager, new ContinuousNumberFragment(printNavigator12, null), "SettingContiNumberFragment", true);
                return;
        }
    }
}

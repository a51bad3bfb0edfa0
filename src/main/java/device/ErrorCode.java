package device;

import com.jalvenex.tubeprinter.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Printer error codes of the 0xB0 report. ReceivedCommandQueue picks its texts by ordinal, so the
 * seven errors come first, in this order, and Recover (no error) last.
 */
public enum ErrorCode {
    PreFixed(1, R.string.error_pre_fixed),
    MaterialError(2, R.string.error_pre_material_error),
    RibbonJammed(3, R.string.error_pre_ribbon_jam),
    RibbonBroken(4, R.string.error_pre_ribbon_break),
    Overheated(5, R.string.error_pre_overheated),
    CoverOpened(6, R.string.error_pre_cover_opened),
    NoRibbon(7, R.string.error_pre_no_ribbon),
    // Never shown as an error, so it has no text.
    Recover(0, 0);

    public static final List<ErrorCode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;
    public final int messageResId;

    ErrorCode(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }
}

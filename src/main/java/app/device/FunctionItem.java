/*
 * Holds one settings row: icon and title resource ids, the subtitle text shown under the title, a
 * no-argument click action run by FunctionListAdapter.onItemClick, and a one-argument subtitle
 * provider.
 */
package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 單個 Function Item
 *
 */
public final class FunctionItem {
    public final int iconResId; // Icon ID
    public final int titleResId; // Title ID
    /**
     * Starts empty, and getView shows whatever text is here, so the row's subtitle stays blank
     * until this field is assigned.
     */
    public String subTitle = ""; // SubTitle
    public final Function0 action; // Setting Click Action
    public final Function1 subTitleProvider; // SubTitle Provider

    public FunctionItem(final FunctionListAdapter owner, final int iconResId, final int titleResId, final SettingClickAction action, final Function1 subTitleProvider) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.action = action;
        this.subTitleProvider = subTitleProvider;
    }
}

/*
 * Drives the settings function list: the constructor builds a fixed list of fourteen FunctionItem
 * rows, getView binds icon, title and subtitle, and onItemClick runs the tapped row's action. Each
 * action is a SettingClickAction that opens a settings fragment through the shared PrintNavigator,
 * and most subtitle providers are SubtitleProviders that describe the current edit-set value. The
 * device-info row is gated on the static EditFragment.isPrinterReady flag both when drawn and when
 * tapped.
 */
package app.device;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import app.settings.SettingFunctions;

import com.jalvenex.tubeprinter.R;

import app.splash.EditFragment;
import btservice.PrintNavigator;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 功能列表的 BaseAdapter 實作
 *
 * @param router 上下文
 * @param flowController 流程控制器
 */
public final class FunctionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public final LayoutInflater inflater;
    /**
     * Fixed at construction; its order is the on-screen order, and the hard-coded index 13 in
     * getView and onItemClick depends on the info row staying last.
     */
    public final List items; // List<FunctionItem>

    public final Context context; // Context
    public final PrintNavigator flowController; // 流程控制器

    /**
     * The activity becomes the Context used to inflate rows and read colours, and, through the
     * owner reference held by each action and provider, to load strings and show the kind-0 toast.
     */
    public FunctionListAdapter(FragmentActivity router, PrintNavigator flowController) {
        Intrinsics.checkNotNullParameter(flowController, "flowController");
        context = router;
        this.flowController = flowController;
        inflater = LayoutInflater.from(context);
        // Click kinds and subtitle kinds are separate numberings, so one row can use two different
        // numbers: segment length opens click kind 6 but is described by subtitle kind 9, and the
        // info row is click kind 10 with subtitle kind 8. The continuous-number row uses click
        // kind 14, which reaches the default branch of openSetting, and repeat count takes its
        // subtitle from SettingFunctions instead of a SubtitleProvider.
        this.items = CollectionsKt.listOf(new FunctionItem[]{
                new FunctionItem(this, R.drawable.ic_segment_length, R.string.titleSegLength, new SettingClickAction(this, 6), new SubtitleProvider(this, 9)),
                new FunctionItem(this, R.drawable.ic_text_size, R.string.titleTextSize, new SettingClickAction(this, 11), new SubtitleProvider(this, 10)),
                new FunctionItem(this, R.drawable.ic_text_width, R.string.titleTextWidth, new SettingClickAction(this, 12), new SubtitleProvider(this, 11)),
                new FunctionItem(this, R.drawable.ic_super_subscript, R.string.titleSubscripts, new SettingClickAction(this, 13), new SubtitleProvider(this, 12)),
                new FunctionItem(this, R.drawable.ic_conti_number, R.string.titleContiNumber, new SettingClickAction(this, 14), new SubtitleProvider(this, 0)),
                new FunctionItem(this, R.drawable.ic_repeat_count, R.string.titleRepeatCount, new SettingClickAction(this, 1), SettingFunctions.repeatCountSubtitle),
                new FunctionItem(this, R.drawable.ic_text_alignment, R.string.titleTextAlignment, new SettingClickAction(this, 2), new SubtitleProvider(this, 1)),
                new FunctionItem(this, R.drawable.ic_repeat_method, R.string.titlePriorityMethod, new SettingClickAction(this, 3), new SubtitleProvider(this, 2)),
                new FunctionItem(this, R.drawable.ic_end_method, R.string.titleEndMethod, new SettingClickAction(this, 4), new SubtitleProvider(this, 3)),
                new FunctionItem(this, R.drawable.ic_text_spacing, R.string.titleTextSpacing, new SettingClickAction(this, 5), new SubtitleProvider(this, 4)),
                new FunctionItem(this, R.drawable.ic_line_spacing, R.string.titleLineSpacing, new SettingClickAction(this, 7), new SubtitleProvider(this, 5)),
                new FunctionItem(this, R.drawable.ic_69_style, R.string.title69Style, new SettingClickAction(this, 8), new SubtitleProvider(this, 6)),
                new FunctionItem(this, R.drawable.ic_language, R.string.titleLanguageSettings, new SettingClickAction(this, 9), new SubtitleProvider(this, 7)),
                new FunctionItem(this, R.drawable.ic_info, R.string.titleInfo, new SettingClickAction(this, 10), new SubtitleProvider(this, 8))
        });
    }

    public int getCount() { return items.size(); }
    public Object getItem(int position) { return items.get(position); }
    /**
     * Ids are plain positions, which is enough because the list never changes.
     */
    public long getItemId(int position) { return position; }

    public View getView(int position, View view, ViewGroup parent) {
        // Inflated against the parent without attaching, so the XML layout params apply; a
        // recycled row is fully rebound below, including alpha and colour.
        if (view == null) view = inflater.inflate(R.layout.function_list_item, parent, false);
        FunctionItem item = (FunctionItem) items.get(position);
        ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(item.iconResId);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(item.titleResId);
        ((TextView) view.findViewById(R.id.tvSubTitle)).setText(item.subTitle);
        // 裝置資訊是列表最後一項（index 13），需連接線號機
        boolean isPrinterCheckItem = position == 13;
        // The device-info row is dimmed while the printer is not ready. Alpha and title colour are
        // reset in the else branch because rows are recycled between positions.
        if (isPrinterCheckItem && !EditFragment.isPrinterReady) {
            view.setAlpha(0.4f);
            ((TextView) view.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            view.setAlpha(1.0f);
            ((TextView) view.findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.setting_panel_text));
        }
        return view;
    }

    /**
     * Runs the item's action, which opens the matching settings fragment. The guard below repeats
     * openSetting's own readiness check for the info row, so a tap on the dimmed row does nothing
     * at all instead of showing the printer-not-detected toast.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d("more", "FunctionListAdapter, onItemClick, position: " + position);
        // 未連線狀態下，裝置資訊項目不開啟
        if (position == 13 && !EditFragment.isPrinterReady) return;
        ((FunctionItem) items.get(position)).action.invoke();
    }
}

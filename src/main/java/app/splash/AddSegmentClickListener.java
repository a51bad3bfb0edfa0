/*
 * Appends a segment to the current edit set, if there is one, and redraws the input box and
 * segment list. The fragment's own text-change callback is detached while the display is
 * rewritten, then re-attached. Last, the list scrolls to its final row.
 */
package app.splash;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import btservice.PrintConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

/** 添加片段, 刷新输入框显示, 并滚动到列表末尾 */
public final class AddSegmentClickListener implements View.OnClickListener {
    public final EditFragment fragment;
    public final ListView listView;

    public AddSegmentClickListener(EditFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        EditFragment fragment = this.fragment;
        ListView listView = this.listView;
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) editSet.addSegment();
        TextView textView = fragment.etGlobalInput;
        // The fragment is a TextWatcher, so it is detached here and its callbacks do not fire for
        // text that refreshDisplay writes into the box.
        textView.removeTextChangedListener(fragment);
        fragment.refreshDisplay();
        TextView etGlobalInput = fragment.etGlobalInput;
        etGlobalInput.addTextChangedListener(fragment);
        // Scrolls to the last row; with an adapter count of 5 the target is position 4.
        listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
    }
}

/*
 * Handles a tap on a row of the segment list. With no edit set it clears the input box. Otherwise
 * it marks the tapped segment for re-editing and shows its text. The adapter then redraws the
 * list.
 */
package app.splash;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import btservice.ByteUtils;
import btservice.PrintConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

/** 选中片段后将其内容显示到输入框, 无编辑集时清空输入框, 然后刷新列表 */
public final class EditItemClickListener implements AdapterView.OnItemClickListener {
    public final EditFragment fragment;

    public EditItemClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        EditFragment fragment = this.fragment;
        Log.d("more", "EditFragment, onViewCreated, setOnItemClickListener, position: " + i);
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet == null) {
            EditText textView = fragment.etGlobalInput;
            ByteUtils.setDisplayText(textView, "", fragment);
        } else {
            // List positions are one ahead of segment indices, so row 0 is skipped. With 4
            // segments, rows 1 to 4 are accepted and row 5 returns early, skipping the list
            // refresh below.
            if (i == 0 || i > editSet.getNumberSegment())
                return;
            // Row 3 selects segment index 2.
            editSet.setPointToReedit(i - 1);
            EditText textView = fragment.etGlobalInput;
            ByteUtils.setDisplayText(textView,
                    editSet.getPointedSegment().getDisplayString(fragment.requireContext()), fragment);
        }
        // Runs after either branch so the list shows the new pointed segment, or the cleared
        // state.
        fragment.getAdapter().notifyDataSetChanged();
    }
}

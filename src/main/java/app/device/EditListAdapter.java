/*
 * Backs a list of the segments in the current edit set, reading
 * PrintConfigs.snapshotEditSet(false) afresh in every call, so count, items and rows follow that
 * snapshot and nothing is cached here. getView binds each row's EditView to the shared listener
 * and its own position, and marks the row at the edit set's reedit pointer as focused. A null edit
 * set or segment list counts as an empty list.
 */
package app.device;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;
import com.jalvenex.tubeprinter.ui.component.EditView;

import app.ui.EditListener;
import btservice.PrintConfigs;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * EditList 的 Adapter
 *
 */
public final class EditListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Passed to every row's EditView each time getView binds it; rows already bound keep whatever
     * reference they were given, so set this before rows are built.
     */
    public EditListener listener;

    public EditListAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        List<Segment> segment = editSet != null ? editSet.getSegment() : null;
        return segment != null ? segment.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        List<Segment> segment = editSet != null ? editSet.getSegment() : null;
        Segment segment1 = null;
        // The check runs against the last index, so an empty list (last index -1) or a negative
        // position falls through to the default Segment instead of throwing.
        if (segment != null && position >= 0 && position <= CollectionsKt.getLastIndex(segment)) {
            segment1 = segment.get(position);
        }
        if (segment1 != null) {
            return segment1;
        }
        // 找不到對應項目時回傳預設的 Segment
        return new Segment();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("more", "EditListAdapter, getView, position: " + position);
        // A recycled row is reused as is; a new one is inflated with a null parent, so the layout
        // params of the XML root are not applied.
        View view = (convertView != null ? convertView : inflater.inflate(R.layout.edit_list_item, null));
        EditView editView = view.findViewById(R.id.evEditView);
        editView.setListener(listener);
        editView.setPosition(position);
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        // Focus is recomputed on every bind, so a recycled row loses focus when its new position
        // is not the reedit pointer; with a null edit set no row is focused.
        editView.setFocus((editSet != null ? position == editSet.getPointToReedit() : false));
        return view;
    }
}

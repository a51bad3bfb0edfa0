/*
 * Fragment that lists function settings. Its adapter also acts as the item-click listener. Before
 * the list is shown, each item's subtitle is filled in from the current edit set by the item's own
 * provider.
 */
package app.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;
import app.device.FunctionItem;
import app.device.FunctionListAdapter;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.ui.component.SubTitleView;

import java.util.List;

public final class FunctionSettingFragment extends Fragment {
    public final PrintNavigator host;
    public ListView listView;
    public FunctionListAdapter functionListAdapter;

    public static final int DEFAULT_MODE = 0;

    public FunctionSettingFragment(PrintNavigator host) { super(R.layout.fragment_function_setting); this.host = host; }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View subTintView = view.findViewById(R.id.stSubTitle);
        ((SubTitleView)subTintView).refreshSubTitle();
        View funcListView = view.findViewById(R.id.lvFunctionListView);
        listView = (ListView)funcListView;
        // The adapter gets both the activity and the navigator, so it can handle taps itself.
        functionListAdapter = new FunctionListAdapter(requireActivity(), host);
        listView.setAdapter(functionListAdapter);
        ListView listView = this.listView;
        // The adapter itself handles row taps, so no separate listener class is needed.
        AdapterView.OnItemClickListener listener = functionListAdapter;
        listView.setOnItemClickListener(listener);
        FunctionListAdapter adapter = functionListAdapter;
        // 用当前编辑集刷新每个功能项的副标题
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        // With no edit set, each item keeps its current subtitle.
        if (editSet != null) {
            for (FunctionItem item : (List<FunctionItem>) adapter.items) {
                // The provider maps the edit set to text; its result is cast to String, so it must
                // return one.
                item.subTitle = (String) item.subTitleProvider.invoke(editSet);
            }
        }
        // Called in both cases so the list redraws after the subtitle update, or once on first
        // display.
        adapter.notifyDataSetChanged();
        View backButton = view.findViewById(R.id.btnBack);
        // Mode 2 of the shared ClickHandler handles the back button for this screen.
        View.OnClickListener clickHandler = new ClickHandler(2, this);
        backButton.setOnClickListener(clickHandler);
    }
}

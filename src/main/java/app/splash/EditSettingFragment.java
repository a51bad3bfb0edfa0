/*
 * Fragment for the save and load screen. It binds the save and load text views and the back button
 * to ClickHandler instances.
 */
package app.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import btservice.ClickHandler;
import btservice.PrintNavigator;
import com.jalvenex.tubeprinter.R;

public final class EditSettingFragment extends Fragment {
    public final PrintNavigator host;
    public TextView saveView;
    public TextView loadView;

    public static final int DEFAULT_MODE = 0;

    /**
     * Passing the layout ID lets the default Fragment onCreateView inflate fragment_file.
     */
    public EditSettingFragment(PrintNavigator host) {
        super(R.layout.fragment_file);
        this.host = host;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View saveText = view.findViewById(R.id.tvSave);
        saveView = (TextView)saveText;
        View loadText = view.findViewById(R.id.tvLoad);
        loadView = (TextView)loadText;
        // Mode 0 gets the clicked text view itself as its argument. The back button below uses
        // mode 1 and gets this fragment.
        View.OnClickListener clickHandler = new ClickHandler(0, saveText);
        saveText.setOnClickListener(clickHandler);
        clickHandler = new ClickHandler(0, loadText);
        loadText.setOnClickListener(clickHandler);
        View backBtn = view.findViewById(R.id.btnBack);
        clickHandler = new ClickHandler(1, this);
        backBtn.setOnClickListener(clickHandler);
    }
}

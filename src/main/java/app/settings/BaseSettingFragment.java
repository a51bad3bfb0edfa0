/*
 * Provides the shared frame for settings screens: once the layout is inflated, it binds the
 * subtitle and same-setting views, refreshes the subtitle, and gives the back, cancel and OK
 * buttons one ButtonClickListener each, tagged 0, 1 and 2. The OK path calls isValid and then
 * saveSettings. Subclasses therefore override those two methods and end their saveSettings with
 * the base call, which runs the optional listener.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.ui.component.SameSettingView;
import com.jalvenex.tubeprinter.ui.component.SubTitleView;

import kotlin.jvm.functions.Function0;

/**
 * Base for settings screens. Every layout must contain the subtitle, same-setting view, back,
 * cancel and OK buttons that onViewCreated looks up and casts.
 */
public abstract class BaseSettingFragment extends androidx.fragment.app.Fragment {

  /**
   * Shared with ButtonClickListener, which calls previous() on it to leave the screen after any
   * button.
   */
  public final PrintNavigator flowController;
  public final Function0 listener;
  public SubTitleView subTitle;
  public SameSettingView sameSetting;

  public BaseSettingFragment(PrintNavigator flowController, Function0 listener, int layoutId) {
    super(layoutId);

    this.flowController = flowController;
    this.listener = listener;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    View v = view.findViewById(R.id.stSubTitle);
    this.subTitle = (SubTitleView)v;
    v = view.findViewById(R.id.ssSameSetting);
    this.sameSetting = (SameSettingView)v;

    this.subTitle.refreshSubTitle();
    ((ImageButton)view.findViewById(R.id.btnBack))
            .setOnClickListener(new ButtonClickListener(this, 0));
    ((Button)view.findViewById(R.id.btnCancel))
            .setOnClickListener(new ButtonClickListener(this, 1));
    ((Button)view.findViewById(R.id.btnOk))
            .setOnClickListener(new ButtonClickListener(this, 2));
  }

  public boolean isValid() {
    return true;
  }

  /**
   * Runs after a subclass has written its own values; a null listener means nothing more happens
   * here.
   */
  public void saveSettings() {
    if (this.listener != null) {
      this.listener.invoke();
    }
  }

  public final SameSettingView getSameSettingView() {
    return this.sameSetting;
  }
}

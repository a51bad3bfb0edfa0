/*
 * Routes clicks from the three base buttons by type: 0 and 1 just go back, and any other value
 * saves and goes back only when the fragment validates.
 */
package app.settings;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

  public final int type;
  public final BaseSettingFragment fragment; // Tham chiếu đến BaseSettingFragment

  // Constructor để khởi tạo listener
  public ButtonClickListener(BaseSettingFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (type) {
      case 0:
        fragment.flowController.previous();
        return;
      case 1:
        fragment.flowController.previous();
        return;
      default:
        // An invalid form neither saves nor navigates, so the user stays on the screen to correct
        // it.
        boolean isValid = fragment.isValid();
        if (isValid) {
          fragment.saveSettings();
          fragment.flowController.previous();
        }
        return;
    }
  }
}

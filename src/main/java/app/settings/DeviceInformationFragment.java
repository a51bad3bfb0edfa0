/*
 * Shows read-only device details. Each time the view is created, it builds eight label-and-value
 * rows from the static deviceInfo state and hands them to a DeviceInformationAdapter on the list.
 * No listener is passed, so OK validates as true and just goes back through the base class.
 */
package app.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.device.DeviceInformationAdapter;
import btservice.PrintNavigator;
import deviceinfo.DisplayItem;
import deviceinfo.DisplayState;

import com.jalvenex.tubeprinter.R;

import kotlin.collections.CollectionsKt;

public final class DeviceInformationFragment extends BaseSettingFragment {

  public DeviceInformationFragment(PrintNavigator flowController) {
    super(flowController, null, R.layout.fragment_setting_device_information);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Log.d("more", "SettingDeviceInformationFragment, onViewCreated");
    super.onViewCreated(view, savedInstanceState);
    // The values are read only here, so later changes to deviceInfo appear the next time the view
    // is built. The model row joins model and suffix with one space.
    View v = view.findViewById(R.id.list_view);
    ((ListView)v)
        .setAdapter(
            new DeviceInformationAdapter(
                requireContext(),
                CollectionsKt.listOf(
                    new DisplayItem[]{
                      new DisplayItem("型號", deviceInfo.model + " " + deviceInfo.modelSuffix),
                      new DisplayItem("線號機序號", deviceInfo.serialNumber),
                      new DisplayItem("App版本", deviceInfo.appVersion),
                      new DisplayItem("韌體版本", deviceInfo.firmwareVersion),
                      new DisplayItem("開機時數", deviceInfo.powerOnHours),
                      new DisplayItem("列印里程", deviceInfo.printDistance),
                      new DisplayItem("全切次數", deviceInfo.fullCutCount),
                      new DisplayItem("半切次數", deviceInfo.halfCutCount)
                    })));
  }

  /**
   * Static and therefore shared by every instance of this fragment; this class only reads it.
   */
  public static final DisplayState deviceInfo = new DisplayState();
}

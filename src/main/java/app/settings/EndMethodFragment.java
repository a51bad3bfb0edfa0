/*
 * Lets the user pick one of four end methods for the current edit set. The four option views sit
 * in a LinkedHashMap keyed by view id and share one ClickHandler. onViewCreated marks the view for
 * the stored method, and saveSettings reads the views' selected flags, maps the first selected
 * view back to a value from 0 to 3, and stores it before the base listener runs.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

public final class EndMethodFragment extends BaseSettingFragment {

   public static final int defaultEndMethod = 0;

   /**
    * Insertion order fixes the scan order in saveSettings: none, half cut, dash line, then line.
    */
   public final LinkedHashMap<Integer, View> endMethodViews;
   public final ClickHandler clickListener;

   public EndMethodFragment(PrintNavigator flowController, Function0 listener) {
      super(flowController, listener, R.layout.fragment_setting_end_method);
      this.endMethodViews = new LinkedHashMap<>();
      this.clickListener = new ClickHandler(5, this);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      LinkedHashMap<Integer, View> views = this.endMethodViews;
      Integer key = R.id.tvNone;
      View itemView = view.findViewById(R.id.tvNone);
      views.put(key, itemView);
      key = R.id.tvHalfCut;
      itemView = view.findViewById(R.id.tvHalfCut);
      views.put(key, itemView);
      key = R.id.tvDashLine;
      itemView = view.findViewById(R.id.tvDashLine);
      views.put(key, itemView);
      key = R.id.tvLine;
      itemView = view.findViewById(R.id.tvLine);
      views.put(key, itemView);
      Iterator<View> iterator = this.endMethodViews.values().iterator();

      while(iterator.hasNext()) {
         TextView textView = (TextView)iterator.next();
         textView.setOnClickListener(this.clickListener);
      }

      EditSet editSet = PrintConfigs.snapshotEditSet(false);
      if (editSet != null) {
         Integer selectedId;
         // Stored values 0 to 3 map to the four views. Any other value returns at once, leaving
         // nothing selected and skipping the material check below.
         switch(editSet.getEndMethod()) {
         case 0:
            selectedId = R.id.tvNone;
            break;
         case 1:
            selectedId = R.id.tvHalfCut;
            break;
         case 2:
            selectedId = R.id.tvDashLine;
            break;
         case 3:
            selectedId = R.id.tvLine;
            break;
         default:
            return;
         }

         TextView selectedView = (TextView)this.endMethodViews.get(selectedId);
         if (selectedView != null) {
            selectedView.setSelected(true);
         }

         // For the PLATE material the half-cut row is hidden; its view keeps the selected flag if
         // that value was stored.
         if (editSet.getMaterial() == MaterialConfigs.PLATE.ordinal()) {
            ((LinearLayout)view.findViewById(R.id.llHalfCut)).setVisibility(View.GONE);
         }
      }

   }

   @Override
   public void saveSettings() {
      EditSet editSet = PrintConfigs.snapshotEditSet(false);
      if (editSet != null) {
         Iterator<View> iterator = this.endMethodViews.values().iterator();
         TextView textView;

         // The first selected view in map order wins; if none is selected, NoSuchElementException
         // is thrown and nothing is saved.
         while(true) {
            if (!iterator.hasNext()) {
               throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            textView = (TextView)iterator.next();
            if (textView.isSelected()) {
               break;
            }
         }

         int id = textView.getId();
         int endMethod;
         if (id == R.id.tvNone) {
            endMethod = 0;
         } else if (id == R.id.tvHalfCut) {
            endMethod = 1;
         } else if (id == R.id.tvDashLine) {
            endMethod = 2;
         } else if (id == R.id.tvLine) {
            endMethod = 3;
         } else {
            endMethod = editSet.getEndMethod();
         }

         editSet.setEndMethod(endMethod);
      }

      super.saveSettings();
   }
}

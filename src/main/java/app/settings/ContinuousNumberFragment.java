/*
 * Edits the continuous-numbering settings of the pointed segment in the current edit set: a begin
 * value, an end value, an interval and a NumberMode chosen with two arrows. onViewCreated wires
 * the fields and calls updateOption so Decimal rules and values are in place, then reloads any
 * mode already stored on the segment. On OK, isValid picks a checker by mode ordinal, and
 * saveSettings writes the fields back. While the segment attribute lacks an 'N', saveSettings also
 * inserts that marker into both the segment text and the attribute at the editor cursor.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import app.splash.EditFragment;
import btservice.ByteUtils;
import btservice.InputValidator;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;
import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Locale;
import java.util.NoSuchElementException;

public final class ContinuousNumberFragment extends BaseSettingFragment {

   public boolean initialized;

   /**
    * Current mode; its continuousMode, defaults, title and range drive every field update, and
    * both updateOption and the stored segment replace it.
    */
   public NumberMode selectedMode;
   public FocusableEditView beginEdit;
   public FocusableEditView endEdit;
   public FocusableEditView intervalEdit;
   public ImageView leftArrow;
   public ImageView rightArrow;
   public TextView rangeView;
   public TextView titleView;

   public ContinuousNumberFragment(PrintNavigator flowController, Function0 listener) {
      super(flowController, listener, R.layout.fragment_setting_continuous_number);
      this.selectedMode = NumberMode.Decimal;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      View v = view.findViewById(R.id.ivLeft);
      this.leftArrow = (ImageView)v;
      v = view.findViewById(R.id.ivRight);
      this.rightArrow = (ImageView)v;
      v = view.findViewById(R.id.tvBase);
      this.titleView = (TextView)v;
      v = view.findViewById(R.id.fevBegin);
      this.beginEdit = (FocusableEditView)v;
      v = view.findViewById(R.id.fevEnd);
      this.endEdit = (FocusableEditView)v;
      v = view.findViewById(R.id.fevInterval);
      FocusableEditView fevInterval = (FocusableEditView)v;
      this.intervalEdit = fevInterval;
      fevInterval.editText.addTextChangedListener(new ClearErrorWatcher(1, fevInterval));

      TextView intervalText = this.intervalEdit.getEtEdit();
      // The interval takes digits only. From API 26 the locale-aware listener is used, and earlier
      // versions get an unsigned listener that allows a decimal point; input type 2 is
      // TYPE_CLASS_NUMBER, and the length filter caps entries at four characters.
      intervalText.setKeyListener(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              ? DigitsKeyListener.getInstance(Locale.getDefault())
              : DigitsKeyListener.getInstance(false, true));
      intervalText.setInputType(2);
      intervalText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
      v = view.findViewById(R.id.tvRange);
      this.rangeView = (TextView)v;
      requireContext().getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE);
      // Reset here so the first updateOption call below always starts from Decimal.
      this.selectedMode = NumberMode.Decimal;
      this.leftArrow.setOnClickListener(new NumberModeClickListener(this, 0));
      this.rightArrow.setOnClickListener(new NumberModeClickListener(this, 1));
      // Runs before the stored segment is read, so Decimal rules and values remain when the
      // segment has no usable mode.
      this.updateOption(this.selectedMode);
      EditSet editSet = PrintConfigs.snapshotEditSet(false);
      if (editSet != null) {
         // A stored continuous mode of 0 is treated like having no edit set, so the values filled
         // in by updateOption stay.
         if (editSet.getPointedSegment().getContinuousMode() == 0) {
            editSet = null;
         }

         if (editSet != null) {
            Segment pointedSegment = editSet.getPointedSegment();
            NumberMode[] modes = NumberMode.values();
            int count = modes.length;

            // Finds the NumberMode whose continuousMode equals the stored one; a stored value that
            // matches no mode throws NoSuchElementException and aborts view setup.
            for (int index = 0; ; ++index) {
               if (index >= count) {
                  throw new NoSuchElementException("Array contains no element matching the predicate.");
               }
               NumberMode mode = modes[index];
               if (mode.continuousMode == pointedSegment.getContinuousMode()) {
                  this.selectedMode = mode;
                  this.titleView.setText(mode.title);
                  // This block changes only the title and field values; the key listeners and
                  // length filters set by the earlier updateOption call are left as they were.
                  this.beginEdit.setInput(pointedSegment.getContinueBegin());
                  this.endEdit.setInput(pointedSegment.getContinueEnd());
                  this.intervalEdit.setInput(String.valueOf(pointedSegment.getContinueInterval()));
                  break;
               }
            }
         }
      }

      this.beginEdit.setClearOnFocusChange(true);
      // The watchers are attached only after the values above are set, so that filling does not
      // pass through them.
      this.beginEdit.getEtEdit().addTextChangedListener(new CaseSyncTextWatcher(this, 0));
      this.endEdit.setClearOnFocusChange(true);
      this.endEdit.getEtEdit().addTextChangedListener(new CaseSyncTextWatcher(this, 1));
      this.intervalEdit.setClearOnFocusChange(true);
      // Fires the left arrow's listener and then the right one's, as if the user had tapped each
      // once.
      this.leftArrow.performClick();
      this.rightArrow.performClick();
   }

   /**
    * Copies the three fields and the mode's continuousMode into the pointed segment, with the
    * interval going through parseIntOrDefault. The marker step runs only while the attribute has
    * no 'N', so a second save does not add another one.
    */
   @Override
   public void saveSettings() {
      EditSet editSet = PrintConfigs.snapshotEditSet(false);
      if (editSet != null) {
         Segment p = editSet.getPointedSegment();
         if (p != null) {
            p.setContinueBegin(this.beginEdit.getInputString());
            p.setContinueEnd(this.endEdit.getInputString());
            p.setContinueInterval(FocusableEditView.parseIntOrDefault(this.intervalEdit));
            p.setContinuousMode(this.selectedMode.continuousMode);
            String textAttribute = p.getTextAttribute();
            if (textAttribute.indexOf('N') < 0) {
               // The cursor must lie between 0 and the text length, or the StringBuilder insert on
               // the text below throws StringIndexOutOfBoundsException.
               int pos = EditFragment.cursorPosition;
               String text = p.getTextContext();
               int remaining = pos;

               // The cursor counts line breaks but the attribute has no entries for them, so each
               // line break before the cursor is taken off. For text "ab\ncd" and cursor 3, the
               // attribute index is 2.
               for (int index = 0; index < text.length() && index < pos; ++index) {
                  char c = text.charAt(index);
                  if (c == '\n') {
                     --remaining;
                  }
               }

               // The 'N' goes in at that index, clamped to the attribute length. An empty
               // attribute gets it at 0. For example, with attribute "AAA" and cursor 5, the
               // result is "AAAN".
               String attribute = new StringBuilder(p.getTextAttribute())
                       .insert(Math.min(p.getTextAttribute().length() - 1 < 0 ? 0
                       : p.getTextAttribute().length(), remaining), 'N').toString();
               p.setTextAttribute(attribute);

               // The text insert below uses the raw cursor, not the adjusted attribute index,
               // because the text itself contains the line breaks. For "ab\ncd" and cursor 3 the
               // text becomes "ab\nNcd" while the attribute gets 'N' at index 2.
               p.setFevEndText(this.endEdit.getEtEdit().getText().toString());
               p.setTargetPosition(pos);
               String context = new StringBuilder(p.getTextContext()).insert(pos, "N").toString();
               p.setTextContext(context);
            }
         }
      }

      // The base call runs the listener only after the segment has been updated.
      super.saveSettings();
   }

   /**
    * Chooses a checker per mode ordinal: ordinal 0 gets an InputValidator built with the mode
    * itself, and ordinals 1 to 3 use the shared SettingFunctions checks. The interval is always
    * checked with intervalCheck.
    */
   @Override
   public boolean isValid() {
      NumberMode mode = this.selectedMode;
      FocusableEditView begin = this.beginEdit;
      FocusableEditView end = this.endEdit;
      FocusableEditView interval = this.intervalEdit;
      SettingFunctions intervalValidator = SettingFunctions.intervalCheck;
      Function1 modeValidator;
      switch (mode.ordinal()) {
      case 0:
         modeValidator = new InputValidator(1, mode);
         break;
      case 1:
         modeValidator = SettingFunctions.decimalCheck;
         break;
      case 2:
         modeValidator = SettingFunctions.hexadecimalCheck;
         break;
      case 3:
         modeValidator = SettingFunctions.alphabetCheck;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      // The && chain stops at the first failing field, so when begin is invalid, the end and
      // interval validators never run.
      return begin.validate(modeValidator) && end.validate(modeValidator) && interval.validate(intervalValidator);
   }

   /**
    * Switches the screen to a mode. It sets the title, then the key listener and length limit of
    * begin and end for that ordinal, then fills all three fields and the range line. Without an
    * edit set or pointed segment, only the title and selectedMode change.
    */
   public final void updateOption(NumberMode mode) {
      this.selectedMode = mode;
      this.titleView.setText(mode.title);
      EditSet editSet = PrintConfigs.snapshotEditSet(false);
      if (editSet != null) {
         Segment pointedSegment = editSet.getPointedSegment();
         if (pointedSegment != null) {
            switch (this.selectedMode.ordinal()) {
            case 0:
            // Ordinals 0 and 1 accept up to four characters through an unsigned digit listener
            // with input type TYPE_CLASS_NUMBER.
            case 1: {
               TextView beginEditText = this.beginEdit.getEtEdit();
               beginEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
               beginEditText.setInputType(2);
               beginEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
               TextView endEditText = this.endEdit.getEtEdit();
               endEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
               endEditText.setInputType(2);
               endEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
               break;
            }
            // This mode keeps the four-character limit but swaps in CharKeyListener instances for
            // input.
            case 2: {
               TextView beginEditText = this.beginEdit.getEtEdit();
               Log.d("more", new StringBuilder("SettingContiNumberFragment, updateCurrentOption, Hexadecimal, fevBegin.etEdit.text: ")
                       .append((Object) this.beginEdit.getEtEdit().getText()).toString());
               beginEditText.setKeyListener(new CharKeyListener(0));
               beginEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
               TextView endEditText = this.endEdit.getEtEdit();
               endEditText.setKeyListener(new CharKeyListener(1));
               endEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
               break;
            }
            // Ordinal 3 limits begin and end to a single character each.
            case 3: {
               TextView beginEditText = this.beginEdit.getEtEdit();
               beginEditText.setKeyListener(new CharKeyListener(2));
               beginEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
               TextView endEditText = this.endEdit.getEtEdit();
               endEditText.setKeyListener(new CharKeyListener(3));
               endEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
               break;
            }
            default:
               break;
            }

            // The segment's saved values are shown only when its stored mode matches the selected
            // one; otherwise the mode defaults appear and the interval resets to "1". Switching
            // away and back therefore restores the saved values, since the segment is untouched
            // until save. The filters are already installed, and TextView applies them to setText,
            // so longer values are cut to the limit.
            NumberMode current = this.selectedMode;
            this.beginEdit.getEtEdit().setText(pointedSegment.getContinuousMode() == current.continuousMode ? pointedSegment.getContinueBegin() : current.defaultBegin);
            current = this.selectedMode;
            this.endEdit.getEtEdit().setText(pointedSegment.getContinuousMode() == current.continuousMode ? pointedSegment.getContinueEnd() : current.defaultEnd);
            this.intervalEdit.getEtEdit().setText(pointedSegment.getContinuousMode() == this.selectedMode.continuousMode ? String.valueOf(pointedSegment.getContinueInterval()) : "1");

            // Fills the range string with the selected mode's minimum and maximum, then passes the
            // view to ByteUtils.formatTextView.
            this.rangeView.setText(getString(R.string.range, this.selectedMode.rangeMin, this.selectedMode.rangeMax));
            ByteUtils.formatTextView(this.rangeView);
         }
      }
   }
}

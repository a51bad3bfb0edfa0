/*
 * Routes clicks from many views through one listener, with kind choosing the branch and target
 * cast to the fragment or end-icon delegate that branch expects. Kinds 3 to 11 run single-choice
 * option groups: a click rewrites the selected flag of every TextView in the target's map, so only
 * the clicked one stays selected. Kind 6 also stores the clicked position as the language, in a
 * static field and in preferences. Kinds 12, 13 and the default drive a text field's end icon:
 * clearing the text, toggling a dropdown, or switching password masking.
 */
package btservice;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvenex.tubeprinter.R;

import java.util.Collection;
import java.util.Iterator;

import app.splash.EditSettingFragment;
import app.splash.FunctionSettingFragment;
import app.settings.AlignmentSettingFragment;
import app.settings.EndMethodFragment;
import app.settings.LanguageSettingsFragment;
import app.settings.RepeatMethodFragment;
import app.settings.Setting69StyleFragment;
import app.settings.SuperSubscriptFragment;
import app.settings.TextSizeFragment;
import app.settings.TextSpacingFragment;
import app.settings.TextWidthFragment;

import material.ClearTextEndIconDelegate;
import material.DropdownMenuEndIconDelegate;
import material.PasswordToggleEndIconDelegate;

/**
 * One instance is built per view. A kind that doesn't match the target's type fails with a
 * ClassCastException at the cast inside onClick.
 */
public final class ClickHandler implements View.OnClickListener {
   /**
    * Chooses the onClick branch. Any value other than 0 to 13 falls through to the password-toggle
    * branch.
    */
   public final int kind;
   /**
    * Cast afresh on every click to the type the chosen branch needs; the handler keeps no other
    * state.
    */
   public final Object target;

   public ClickHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View v) {
      EditText editText;
      switch (kind) {
         case 0: {
            // The view is used only for its context, to show the not-implemented toast.
            View view = (View) target;

            Toast.makeText(view.getContext(), R.string.notImplement, Toast.LENGTH_LONG).show();
            break;
         }
         case 1: {
            EditSettingFragment fragment = (EditSettingFragment) target;
            // Kinds 1 and 2 act the same way, asking the fragment's host to show the editor.
            fragment.host.showEditFragment();
            break;
         }
         case 2: {
            FunctionSettingFragment fragment = (FunctionSettingFragment) target;
            fragment.host.showEditFragment();
            break;
         }
         case 3: {
            Setting69StyleFragment fragment = (Setting69StyleFragment) target;
            Collection<TextView> views = fragment.views.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               // Every option's selected state is rewritten on each click from whether that
               // view is v. No earlier selection survives.
               textView.setSelected(textView == v);
            }
            break;
         }
         case 4: {
            // Same exclusive selection as kind 3. This and the other option branches only change
            // selected flags and store nothing.
            AlignmentSettingFragment fragment = (AlignmentSettingFragment) target;
            Collection<TextView> views = fragment.views.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 5: {
            EndMethodFragment fragment = (EndMethodFragment) target;
            Collection<TextView> views = (Collection) fragment.endMethodViews.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 6: {
            // 语言设置
            LanguageSettingsFragment fragment = (LanguageSettingsFragment) target;

            // index counts positions in the iteration order of optionViews.values(), so the stored
            // number depends on that map's ordering. For example, clicking the third view iterated
            // stores 2.
            Iterator iterator = fragment.optionViews.values().iterator();
            int index = 0;
            while (iterator.hasNext()) {
               TextView textView = (TextView) iterator.next();

               if (textView == v) {
                  Log.d("more","SettingLanguageSettingsFragment"+", onClickListener"+", index: "+index);
                  textView.setSelected(true);
                  // The static field is set before preferences are touched, so it holds the choice
                  // even when no preferences are available.
                  LanguageSettingsFragment.language = index;
                  // When this yields null, no editor is made and nothing is persisted; only the
                  // static field keeps the choice for this run.
                  SharedPreferences preferences = (SharedPreferences) fragment.preferences.getValue();
                  SharedPreferences.Editor editor = preferences != null ? preferences.edit() : null;
                  if (editor != null) {
                     editor.putInt("language", index);
                  }

                  if (editor != null) {
                     // apply returns at once and writes the change in the background.
                     editor.apply();
                  }
               } else {
                  // There is no break after the match, so the loop goes on to clear the remaining
                  // views and keep index counting.
                  textView.setSelected(false);
               }
               index++;
            }
            break;
         }
         case 7: {
            RepeatMethodFragment fragment = (RepeatMethodFragment) target;
            Collection<TextView> views = fragment.optionViews.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 8: {
            SuperSubscriptFragment fragment = (SuperSubscriptFragment) target;
            Collection<TextView> views = fragment.optionViews.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 9: {
            TextSizeFragment fragment = (TextSizeFragment) target;
            Collection<TextView> views = fragment.sizeViews.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 10: {
            TextSpacingFragment fragment = (TextSpacingFragment) target;
            Collection<TextView> views = fragment.viewsByValue.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 11: {
            TextWidthFragment fragment = (TextWidthFragment) target;
            Collection<TextView> views = fragment.viewsByWidth.values();
            Iterator<TextView> iterator = views.iterator();

            while (iterator.hasNext()) {
               TextView textView = iterator.next();
               textView.setSelected(textView == v);
            }
            break;
         }
         case 12: {
            ClearTextEndIconDelegate controller = (ClearTextEndIconDelegate) target;
            // Without the field nothing happens. With it, the text is cleared before refreshIconState
            // runs.
            if (controller.editText != null) {
               editText = controller.editText;
               Editable ed = editText.getText();
               if (ed != null) ed.clear();
               controller.refreshIconState();
            }
            break;
         }
         case 13: {
            DropdownMenuEndIconDelegate controller = (DropdownMenuEndIconDelegate) target;
            controller.showHideDropdown();
            break;
         }
         default: {
            // Reached for every kind not handled above; when the delegate has no editText, the
            // click does nothing.
            PasswordToggleEndIconDelegate controller = (PasswordToggleEndIconDelegate) target;
            if (controller.editText != null) {
               // 记录输入框光标的位置
               int selection = controller.editText.getSelectionEnd();
               TransformationMethod method = null;
               boolean flag = false;
               // flag is true when the text is currently masked by a password transformation.
               if (controller.editText != null && controller.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                  flag = true;
               }

               if (flag) {
                  editText = controller.editText;
               } else {
                  editText = controller.editText;
                  method = PasswordTransformationMethod.getInstance();
               }

               // When the text was masked, method is still null and masking is removed, showing
               // plain text. Otherwise the password transformation is applied and the text is
               // hidden.
               editText.setTransformationMethod(method);
               if (selection >= 0) {
                  controller.editText.setSelection(selection);
               }

               // Runs after the switch so the icon reflects the new masking state.
               controller.refreshIconState();
            }
         }
      }
   }
}

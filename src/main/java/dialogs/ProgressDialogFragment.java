/*
 * Builds an AlertDialog whose body is the dialog_progress layout. The message and title are fixed
 * at construction and read only when onCreateDialog runs.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvenex.tubeprinter.R;

/**
 * Busy dialog with a spinning progress bar, an optional message and an optional title.
 */
public final class ProgressDialogFragment extends DialogFragment {
    public final String message;
    public final String title;

    public ProgressDialogFragment(String message, String title) {
        this.message = message;
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because AlertDialog.Builder.setView attaches it.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_progress, null);
        TextView messageView = view.findViewById(R.id.tvProgressMessage);
        // A null message sets the text view to GONE, so the layout keeps no space for an empty
        // line.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        return new AlertDialog.Builder(requireContext()).setTitle(title).setView(view).create();
    }
}

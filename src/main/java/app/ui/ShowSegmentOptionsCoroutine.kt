/*
 * After a short pause, shows an EditView a list dialog of four segment operations.
 * ShowSegmentOptionsCoroutine wraps this as a suspend block that can be launched in a coroutine
 * scope.
 */
package app.ui

import android.app.AlertDialog
import android.util.Log
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.ui.component.EditView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun EditView.showSegmentOptions() {
    // If the launching scope is cancelled during this 200 ms wait, no dialog appears.
    delay(200L)

    Log.d("more", "EditView, showSegmentOptionsDialog")
    val items = arrayOf<CharSequence>(
        this.context.getString(R.string.add_segment_before),
        this.context.getString(R.string.delete_segment),
        this.context.getString(R.string.add_segment_after),
        this.context.getString(R.string.delete_all_segment)
    )

    AlertDialog.Builder(this.context)
        .setItems(items, DialogClickListener(0, this))
        .create()
        .show()
}

/** The block TouchListener launches on the main thread: shows the segment options of the view. */
class ShowSegmentOptionsCoroutine(private val view: EditView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.showSegmentOptions()
    }
}

@file:JvmName("Toasts")

package app.printer

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts for the printer service's messages. */
fun showToast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

fun showToast(context: Context, @StringRes resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

/** A toast shown for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
fun showMessage(duration: Int, context: Context, text: String) = Toast.makeText(context, text, duration).show()

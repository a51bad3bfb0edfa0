@file:JvmName("Toasts")

package app.printer

import android.content.Context
import androidx.annotation.StringRes
import btservice.ByteUtils

/** The printer service's names for the app's toast helpers (app.util.Toasts, ByteUtils.showToast). */
fun showToast(context: Context, text: String) = app.util.showToastMessage(context, text)

fun showToast(context: Context, @StringRes resId: Int) = app.util.showToast(context, resId)

/** A toast shown for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
fun showMessage(duration: Int, context: Context, text: String) = ByteUtils.showToast(duration, context, text)

/*
 * Each helper builds a toast with Toast.makeText and shows it at once. JvmName lets Java code call
 * them as static methods of Toasts, with the extension functions taking the Context as first
 * argument.
 */
@file:JvmName("Toasts")

package app.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

// The app's toast helpers: short toasts for plain messages, long ones for notices.

fun showToast(context: Context, @StringRes resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}

fun showToastMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showToastLong(activity: Activity, message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

fun Context.showMessage(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Context.showNotice(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}

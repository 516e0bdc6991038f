/*
 * Adds AppCompatDialog helpers that clear the window background or set the window size, and
 * silently ignore a missing window or any thrown exception.
 */
package one.credify.sdk.scenes.extension

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatDialog

fun AppCompatDialog.makeWindowTransparent() = try {
    this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
} catch (e: Exception) {
}

fun AppCompatDialog.setLayout(width: Int, height: Int) = try {
    this.window?.setLayout(width, height)
} catch (e: Exception) {
}

/*
 * Hides the soft keyboard for the window that holds fromView, using the application context's
 * InputMethodManager. A null context, manager or view makes the call do nothing.
 */
package com.hp.eliteearbuds.util2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hideKeyboard(context: Context?, fromView: View?) {
        val application = context?.applicationContext
        val inputManager: InputMethodManager? = if (context != null && application != null) {
            application.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        } else {
            null
        }
        if (fromView != null && inputManager != null) {
            // Flags of 0 ask for a plain hide with no extra conditions.
            inputManager.hideSoftInputFromWindow(fromView.windowToken, 0)
        }
    }
}

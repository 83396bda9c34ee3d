package app.media

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    fun hideSoftKeyboard(view: EditText, context: Context) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the field's window token, so the field must be attached to a window for this to
        // hide anything.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

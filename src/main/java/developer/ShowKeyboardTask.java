/*
 * Runnable that focuses the country EditText, then asks the input method to show the soft keyboard
 * for it.
 */
package developer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peldador.downloader.act.settings.DeveloperActivity;

/**
 * Focuses the country input and opens the soft keyboard for it.
 */
public class ShowKeyboardTask implements Runnable {
    public final DeveloperActivity activity;
    public final EditText editText;

    public ShowKeyboardTask(DeveloperActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}

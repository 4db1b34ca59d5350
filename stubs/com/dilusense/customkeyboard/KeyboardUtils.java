// Stands in for the dilusense keyboard binder (com.dilusense.customkeyboard.KeyboardUtils): the
// ID-number keypad replaces the system keyboard on the EditText while it has focus.
package com.dilusense.customkeyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void bindEditTextEvent(KeyboardIdentity keyboard, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                keyboard.showKeyboard(editText);
            } else {
                keyboard.hideKeyboard();
            }
        });
        editText.setOnClickListener(v -> keyboard.showKeyboard(editText));
    }
}

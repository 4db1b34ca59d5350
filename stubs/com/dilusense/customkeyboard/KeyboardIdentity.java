// Stands in for the dilusense custom keyboard (com.dilusense.customkeyboard): an ID-number keypad
// (digits and X) shown at the bottom of the activity, typing into the bound EditText.
package com.dilusense.customkeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class KeyboardIdentity {
    private static final String DELETE = "DEL";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"X", "0", DELETE}};
    private final Activity activity;
    private LinearLayout keyboard;
    private EditText target;

    public KeyboardIdentity(Activity activity) {
        this.activity = activity;
    }

    public void showKeyboard(EditText editText) {
        target = editText;
        if (keyboard == null) {
            keyboard = build();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(keyboard, lp);
        }
        keyboard.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        if (keyboard != null) keyboard.setVisibility(View.GONE);
    }

    private LinearLayout build() {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.LTGRAY);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(activity);
            for (String key : row) {
                Button b = new Button(activity);
                b.setText(key);
                b.setOnClickListener(v -> press(key));
                line.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            rows.addView(line);
        }
        return rows;
    }

    private void press(String key) {
        if (target == null) return;
        Editable text = target.getText();
        int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
        int end = Math.max(0, Math.max(target.getSelectionStart(), target.getSelectionEnd()));
        if (!DELETE.equals(key)) text.replace(start, end, key);
        else if (start != end) text.delete(start, end);
        else if (start > 0) text.delete(start - 1, start);
    }
}

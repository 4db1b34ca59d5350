/*
 * Splits its height into 28 equal cells, one per letter, draws each letter centred in its cell,
 * and highlights the letter held in choose. A touch maps its y to a cell. Whenever the cell
 * changes, the listener receives that letter and a DLTextDialog, created on first use, shows it.
 * Lifting or cancelling the touch clears the highlight and dismisses the dialog.
 */
package com.vellazo.view.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the card holder's list: "☆" (pinned), A-Z and "#". Touching or sliding
 * over a letter reports it and shows it large in a DLTextDialog.
 */
public class DLSideBar extends View {
    private static final String[] LETTERS = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private DLTextDialog textDialog;
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public DLSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF2F6BF0 : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down to centre the glyph; at a height of 560 each cell is 20 px tall.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y 100 on a bar 560 high gives 100 / 560 * 28 = 5, which is the letter "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.dismissD();
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog == null) {
                textDialog = new DLTextDialog(getContext());
            }
            int size = (int) (60 * getResources().getDisplayMetrics().density);
            textDialog.showD(LETTERS[index], getWidth() * 2, (int) event.getY() - size / 2, size, size, getHeight());
        }
        // Redraws on every event so the highlight follows choose.
        invalidate();
        return true;
    }
}

// Stands in for CZXing's ScanView, a camera preview (a device): it opens no camera and shows the scan frame only.
package me.devilsen.czxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScanView extends View {
    private final Paint paint = new Paint();

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setScanMode(int mode) {
    }

    /** Codes and brightness come from camera frames, and there is no camera: nothing is reported. */
    public void setScanListener(ScanListener listener) {
    }

    public void setAnalysisBrightnessListener(ScanListener.AnalysisBrightnessListener listener) {
    }

    public void openCamera() {
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void closeCamera() {
    }

    public void onDestroy() {
    }

    /** A centred square of two thirds of the shorter side. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}

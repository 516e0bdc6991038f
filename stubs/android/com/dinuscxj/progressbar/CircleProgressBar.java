// Stand-in for dinuscxj's CircleProgressBar (not served): a ring drawing its progress.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for dinuscxj's CircleProgressBar (not served): a ring whose arc, from the start
 * degree, shows the progress out of 100.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    private volatile int progress = 0;
    private int startDegree = -90;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /**
     * This stub reads no styling attributes from attrs, unlike the library view: it always draws a
     * fixed 6dp stroke, a light gray ring and a green arc, out of a fixed maximum of 100.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        canvas.drawArc(bounds, startDegree, 360f * progress / MAX, false, paint);
    }
}

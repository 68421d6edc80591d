/*
 * Draws a RAM gauge in three layers on each onDraw: a dark gray 270 degree track, then a
 * highlight-colored arc over the same bounds whose sweep is the progress share of 270, then the
 * percentage text centered in the view. setProgress only stores the value and invalidates the
 * view, so the new value appears on the next draw.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * TipsScreen's RAM gauge: a 270 degree arc filled to the progress share (0-100), with the number
 * in its middle.
 */
public class ArcProgress extends View {

    /**
     * The track runs clockwise from 135 degrees, measured from 3 o'clock, to 405 degrees, so the
     * 90 degree gap sits at the bottom.
     */
    private static final float SWEEP = 270;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Not clamped: 120 would sweep 324 degrees, past the end of the track.
     */
    private int progress = 0;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles its path, so a half-stroke inset keeps the whole ring inside the
        // view.
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        arcPaint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, 135, SWEEP, false, arcPaint);
        arcPaint.setColor(getResources().getColor(R.color.highlight));
        // The sweep is a float share of 270: a progress of 50 gives 135 degrees.
        canvas.drawArc(bounds, 135, SWEEP * progress / 100, false, arcPaint);
        // ascent() is negative, so (height - ascent - descent) / 2 as the baseline puts the text's
        // vertical middle at the view's middle.
        canvas.drawText(progress + "%", getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}

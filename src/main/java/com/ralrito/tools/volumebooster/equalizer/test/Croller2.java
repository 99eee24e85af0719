/*
 * Custom knob view. onDraw takes every size from the smaller half-dimension and draws a track, a
 * progress arc, a knob disc and a dot at the progress angle. On each press or move, onTouchEvent
 * calls moveTo, which turns the touch angle into a progress value and notifies the listener only
 * when that value changes. setProgress clamps and redraws but does not notify. The class also
 * serves as a plain converter through getRealValue.
 */
package com.ralrito.tools.volumebooster.equalizer.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrito.tools.volumebooster.R;

/**
 * Rotary knob. The dial sweeps SWEEP degrees clockwise from START (lower left) to lower right;
 * the angle of a touch sets the progress (0..max). Only touches report to the listener.
 */
public class Croller2 extends View {
    /**
     * onStart fires on press, onProgressChanged fires for each changed value, and onEnd fires on
     * lift or cancel.
     */
    public interface onProgressChangedListener {
        void onStart();

        void onProgressChanged(int progress);

        void onEnd();
    }

    /**
     * Canvas angles start at 3 o'clock and run clockwise. The arc runs from 120° to 420° (60°),
     * which leaves a 60° gap centered at the bottom.
     */
    private static final float START = 120f;
    private static final float SWEEP = 300f;

    private int progress = 0;
    /**
     * max stays 30 in this class. Progress, the drawn sweep and getRealValue all scale by it.
     */
    private int max = 30;
    /**
     * When this is false, touches are ignored, but drawing continues.
     */
    private boolean enable = true;
    private onProgressChangedListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Croller2(Context context) {
        super(context);
        int accent = ContextCompat.getColor(context, R.color.color_seekbar);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        knobPaint.setColor(Color.parseColor("#2A2A2E"));
        dotPaint.setColor(accent);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // For example, -5 becomes 0 and 40 becomes 30. The listener is not called.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Effect strength for a knob position, 0..1000 (BassBoost / Virtualizer range). */
    public int getRealValue(int progress) {
        // This uses integer division: 15 gives 500, 30 gives 1000, and 1 gives 33.
        return progress * 1000 / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // The arc is inset by one stroke width, so the stroke with its round caps stays inside the
        // view.
        float stroke = r * 0.08f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float ar = r - stroke;
        oval.set(cx - ar, cy - ar, cx + ar, cy + ar);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        // Progress 15 gives a 150° sweep, so the arc ends straight up at 270°.
        float sweep = SWEEP * progress / max;
        canvas.drawArc(oval, START, sweep, false, progressPaint);
        canvas.drawCircle(cx, cy, r * 0.7f, knobPaint);
        // The dot sits at half the radius on the arc's end angle; at progress 0 it is at 120°,
        // lower left.
        double a = Math.toRadians(START + sweep);
        float dr = r * 0.5f;
        canvas.drawCircle(cx + (float) (dr * Math.cos(a)), cy + (float) (dr * Math.sin(a)), r * 0.07f, dotPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the drag while the knob turns.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStart();
                moveTo(event.getX(), event.getY());
                // Returning true on ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onEnd();
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private void moveTo(float x, float y) {
        // With y pointing down, atan2 gives -180..180 degrees clockwise, the same direction the
        // arc is drawn.
        double deg = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // The double modulo maps the angle to 0..360 measured from START. A touch to the right
        // (0°) gives 240, so progress is 24. A touch straight up (-90°) gives 150, so progress is
        // 15. A touch to the left gives 60, so progress is 6.
        double rel = ((deg - START) % 360 + 360) % 360;
        int p;
        if (rel <= SWEEP) p = (int) Math.round(rel * max / SWEEP);
        else p = rel > SWEEP + (360 - SWEEP) / 2 ? 0 : max;
        // Unchanged values do not notify or redraw, so a still finger produces no callbacks.
        if (p != progress) {
            progress = p;
            invalidate();
            if (listener != null) listener.onProgressChanged(progress);
        }
    }
}

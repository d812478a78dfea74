package com.vpn.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows the share of the session's time left: full at the session length, empty at 0.
 */
public final class CircleTimerView extends View {
    public static final long SESSION_LENGTH = 3 * 60 * 60 * 1000L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public long timeLeft;
    public TimerListener listener;

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(Color.rgb(0, 150, 136));
    }

    public final void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public final void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(8f, 8f, getWidth() - 8f, getHeight() - 8f);
        float share = Math.min(1f, timeLeft / (float) SESSION_LENGTH);
        canvas.drawArc(bounds, -90f, 360f * share, false, paint);
    }

    /**
     * Marker for whoever follows the timer; it has nothing to implement.
     */
    public interface TimerListener {
    }
}

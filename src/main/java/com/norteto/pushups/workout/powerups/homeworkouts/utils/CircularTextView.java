/*
 * A TextView that paints a filled circle inside a coloured ring behind its text. The setters parse
 * colour strings such as #C62828 and convert the ring width from dp to pixels. Colours that are
 * never set stay 0, which is fully transparent.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
    int solidColor;
    int strokeColor;
    private float strokeWidth;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CircularTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Uses the larger of height and width as the side, so a 120x80 view draws a circle of radius
     * 60 centred at (60, 60). width / 2 is integer division, so a side of 101 gives radius 50. The
     * stroke-coloured circle is drawn first, then the solid circle over it with radius smaller by
     * strokeWidth, leaving a ring strokeWidth pixels wide. The text is drawn last, on top.
     */
    public void draw(Canvas canvas) {
        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = getHeight();
        int width = getWidth();
        if (height > width) {
            width = height;
        }
        float radius = width / 2;
        setHeight(width);
        setWidth(width);
        canvas.drawCircle(radius, radius, radius, strokePaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, solidPaint);
        super.draw(canvas);
    }

    /**
     * Converts dp to pixels with the display density; for example, 2 dp at density 3.0 gives 6 px.
     */
    public void setStrokeWidth(int dp) {
        strokeWidth = dp * getContext().getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(String str) {
        strokeColor = Color.parseColor(str);
    }

    public void setSolidColor(String str) {
        solidColor = Color.parseColor(str);
    }
}

/*
 * Unlike MPAndroidChart's PieChart, this stub draws no legend even when it is enabled, and null
 * data draws nothing instead of the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Replacement for MPAndroidChart's PieChart: draws the slices as arcs sized by their values over
 * the max angle from the rotation angle, the highlighted slice pushed out by the selection shift,
 * then the hole and the center text.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private int highlightedIndex = -1;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(dp(12));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    /** The size in dp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(dp(size));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setMaxAngle(float degrees) {
        maxAngle = degrees;
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    // No values or labels are written on the slices and the chart takes no touch input, so these
    // settings have nothing to change here.
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Highlights slice x; a data set index below 0 clears the highlight. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // Unlike MPAndroidChart, callListener is ignored here. Any data set index of 0 or more
        // highlights slice x, even one beyond the chart's data sets, where the real chart clears
        // the highlight for an out-of-range index.
        highlightedIndex = dataSetIndex < 0 ? -1 : (int) x;
        invalidate();
    }

    /** The highlighted slice's index, or -1 for none. */
    public int getHighlightedIndex() {
        return highlightedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float shift = data == null ? 0 : dp(data.getDataSet().getSelectionShift());
        float radius = Math.min(cx, cy) - shift;
        if (data == null || radius <= 0) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        List<Integer> colors = dataSet.getColors();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float gap = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = entries.get(i).getValue() / total * maxAngle;
            float r = i == highlightedIndex ? radius + shift : radius;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            slicePaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, angle + gap / 2, Math.max(0, sweep - gap), true, slicePaint);
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }
        if (drawCenterText && centerText != null) {
            float baseline = cy - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2;
            canvas.drawText(centerText.toString(), cx, baseline, centerTextPaint);
        }
    }
}

/*
 * Unlike MPAndroidChart's LineChart, this stub draws no axes, grid lines or value texts and uses
 * one fixed colour for line and points.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * Replacement for MPAndroidChart's LineChart: draws its one data set as a polyline through the
 * points, in list order, scaled into the view, with the set's label below when the legend is on.
 */
public class LineChart extends Chart<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.rgb(31, 127, 218);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        pointPaint.setColor(color);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(dp(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData data = getData();
        // Null or empty data draws nothing here, where MPAndroidChart writes its no-data text.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        float pad = dp(8);
        boolean showLabel = getLegend().isEnabled() && data.getDataSet().getLabel() != null;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad - (showLabel ? labelPaint.getTextSize() + pad : 0);
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float x = pad + (maxX > minX ? (entry.getX() - minX) / (maxX - minX) * width : width / 2);
            float y = pad + (maxY > minY ? (maxY - entry.getY()) / (maxY - minY) * height : height / 2);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, dp(3), pointPaint);
        }
        canvas.drawPath(path, linePaint);
        if (showLabel) {
            canvas.drawText(data.getDataSet().getLabel(), pad, getHeight() - pad, labelPaint);
        }
    }
}

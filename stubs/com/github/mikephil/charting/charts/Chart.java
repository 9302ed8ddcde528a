/*
 * Unlike MPAndroidChart's Chart, which extends ViewGroup, this stub extends View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/** Replacement for MPAndroidChart's chart base: a view that keeps its data, description and legend. */
public abstract class Chart<T> extends View {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

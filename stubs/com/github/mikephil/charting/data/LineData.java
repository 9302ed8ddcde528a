package com.github.mikephil.charting.data;

/** Replacement for MPAndroidChart's LineData, holding the one line of a line chart. */
public class LineData {
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}

package com.github.mikephil.charting.data;

/** Replacement for MPAndroidChart's PieData: the pie's one data set; values are never written on slices here. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean drawValues) {
    }
}

package com.github.mikephil.charting.data;

import java.util.List;

/** Replacement for MPAndroidChart's LineDataSet: the points of one line and its label. */
public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}

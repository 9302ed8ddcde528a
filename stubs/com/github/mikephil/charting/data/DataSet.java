package com.github.mikephil.charting.data;

import java.util.List;

/** Replacement for MPAndroidChart's DataSet: the caller's entry list (kept, not copied) and a label. */
public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}

package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Replacement for MPAndroidChart's PieDataSet: slices with their colours, gap and highlight shift (dp). */
public class PieDataSet extends DataSet<PieEntry> {
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Stored unchanged; MPAndroidChart clamps the gap to 0–20 dp and converts it to pixels.
     */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}

package com.github.mikephil.charting.components;

/** Replacement for MPAndroidChart's legend: when enabled, the chart writes its data set's label. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package com.github.mikephil.charting.components;

/** Replacement for MPAndroidChart's chart description; this chart draws no description text. */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

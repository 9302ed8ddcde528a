package app.workout;

import java.util.Date;

/**
 * One stored weight. It is kept in kilograms; pounds use the same factor as BmiFragment.
 */
public class WeightEntry {
    private final Date date;
    private final float metricWeight;

    public WeightEntry(Date date, float metricWeight) {
        this.date = date;
        this.metricWeight = metricWeight;
    }

    public Date getDate() {
        return date;
    }

    public float getMetricWeight() {
        return metricWeight;
    }

    public float getImperialWeight() {
        return (float)(metricWeight / 0.453592);
    }
}

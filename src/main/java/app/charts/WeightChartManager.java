package app.charts;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * Puts the weight history on its line chart as one data set under the given label.
 */
public class WeightChartManager {
    private final LineChart chart;
    private final String label;

    public WeightChartManager(LineChart chart, String label) {
        this.chart = chart;
        this.label = label;
    }

    public void setData(ArrayList<Entry> rows) {
        chart.setData(new LineData(new LineDataSet(rows, label)));
        chart.invalidate();
    }
}

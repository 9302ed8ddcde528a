package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.zalnotec.sevenminuteworkout.Activity.MetricActivity;
import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.workout.DateUtils;
import app.workout.WeightRepository;

/** The BMI tab as the third page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BmiFragmentTest {
    private static final int[] ROWS = {R.id.linearlayout1, R.id.linearlayout2, R.id.linearlayout3,
            R.id.linearlayout4, R.id.linearlayout5, R.id.linearlayout6, R.id.linearlayout7, R.id.linearlayout8};
    private ActivityController<MainActivity> main;
    private SharedPreferences prefs;

    private void start(boolean metric) {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("metricweight", metric).putBoolean("metrichight", metric).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_calener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog open(int button) {
        main.get().findViewById(button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Fills the fields (id, text pairs) and taps save. */
    private void save(AlertDialog dialog, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    private int shadedRow() {
        int shaded = -1;
        for (int i = 0; i < ROWS.length; i++) {
            if (((ColorDrawable) main.get().findViewById(ROWS[i]).getBackground()).getColor() != Color.WHITE) {
                assertEquals("one row shaded", -1, shaded);
                shaded = i + 1;
            }
        }
        return shaded;
    }

    private List<Entry> chartRows() {
        return ((LineChart) main.get().findViewById(R.id.weightChart)).getData().getDataSet().getEntries();
    }

    private float today() {
        return (float) DateUtils.millisToDays(DateUtils.parseDate(DateUtils.formatToday()).getTime());
    }

    @Test
    public void metricBmiIsStoredShownHighlightedAndCharted() {
        start(true);
        save(open(R.id.btn_bmi), R.id.edt_weight, "70", R.id.edt_height, "175");

        assertEquals(22.86f, prefs.getFloat("bmiindex", 0), 0f);
        assertEquals("BMI:22.9", ((PieChart) main.get().findViewById(R.id.chart)).getCenterText().toString());
        assertEquals(4, shadedRow());
        assertEquals(1, chartRows().size());
        assertEquals(today(), chartRows().get(0).getX(), 0f);
        assertEquals(70f, chartRows().get(0).getY(), 0f);
    }

    @Test
    public void unitsChosenInMetricActivityConvertPoundsAndInches() {
        start(true);
        assertEquals("kg", text(R.id.txtgraphweigh));

        main.pause();
        ActivityController<MetricActivity> units = Robolectric.buildActivity(MetricActivity.class).setup();
        main.stop();
        units.get().findViewById(R.id.rb_lb).performClick();
        units.get().findViewById(R.id.rb_in).performClick();
        units.pause().stop().destroy();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("lb", text(R.id.txtgraphweigh));
        AlertDialog dialog = open(R.id.btn_bmi);
        assertEquals("lb", ((TextView) dialog.findViewById(R.id.txtkg)).getText().toString());
        assertEquals("in", ((TextView) dialog.findViewById(R.id.txtcm)).getText().toString());
        save(dialog, R.id.edt_weight, "154.3", R.id.edt_height, "68.9");

        assertEquals(22.85f, prefs.getFloat("bmiindex", 0), 0f);
        assertEquals(4, shadedRow());
        // Stored in kilograms, charted back in pounds.
        assertEquals(69.99f, new WeightRepository(main.get()).getWeights().get(0).getMetricWeight(), 0.01f);
        assertEquals(154.3f, chartRows().get(0).getY(), 0.01f);
    }

    @Test
    public void emptyFieldsShowTheToastAndStoreNothing() {
        start(true);
        save(open(R.id.btn_bmi), R.id.edt_weight, "70", R.id.edt_height, "");
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        save(open(R.id.btn_weight), R.id.userInputDialog, "");
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());

        assertFalse(prefs.contains("bmiindex"));
        assertTrue(new WeightRepository(main.get()).getWeights().isEmpty());
        assertNull(((LineChart) main.get().findViewById(R.id.weightChart)).getData());
    }

    @Test
    public void commaDecimalsAreSavedAndUnparsableWeightIsRefused() {
        start(true);
        save(open(R.id.btn_bmi), R.id.edt_weight, "70,5", R.id.edt_height, "175");
        assertEquals(23.02f, prefs.getFloat("bmiindex", 0), 0f);
        assertEquals(70.5f, chartRows().get(0).getY(), 0f);

        save(open(R.id.btn_weight), R.id.userInputDialog, "71,5");
        assertEquals(71.5f, chartRows().get(0).getY(), 0f);
        save(open(R.id.btn_weight), R.id.userInputDialog, "7.1.5");
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
        assertEquals(71.5f, chartRows().get(0).getY(), 0f);
    }

    @Test
    public void bmiIsSavedWhenTheLocaleWritesOtherDigits() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            start(true);
            save(open(R.id.btn_bmi), R.id.edt_weight, "70", R.id.edt_height, "175");
            assertEquals(22.86f, prefs.getFloat("bmiindex", 0), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void weightDialogKeepsOneWeightPerDayInDateOrder() {
        start(true);
        Date yesterday = new Date(DateUtils.parseDate(DateUtils.formatToday()).getTime() - 86400000L);
        new WeightRepository(main.get()).addWeight(yesterday, 72f);

        save(open(R.id.btn_weight), R.id.userInputDialog, "71");
        save(open(R.id.btn_weight), R.id.userInputDialog, "70.5");

        List<Entry> rows = chartRows();
        assertEquals(2, rows.size());
        assertEquals(today() - 1, rows.get(0).getX(), 0f);
        assertEquals(72f, rows.get(0).getY(), 0f);
        assertEquals(today(), rows.get(1).getX(), 0f);
        assertEquals(70.5f, rows.get(1).getY(), 0f);
    }

    @Test
    public void eachShownBmiShadesExactlyItsRow() {
        start(true);
        BmiFragment fragment = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BmiFragment) fragment = (BmiFragment) f;
        }
        // The row matches the BMI as the gauge shows it, to one decimal.
        float[] bmis = {15.9f, 16f, 16.95f, 24.93f, 24.95f, 40f};
        int[] rows = {1, 2, 3, 4, 5, 8};
        for (int i = 0; i < bmis.length; i++) {
            fragment.highlightBmiCategory(bmis[i]);
            assertEquals("BMI " + bmis[i], rows[i], shadedRow());
        }
    }
}

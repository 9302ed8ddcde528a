/*
 * Shows a BMI gauge, a weight-history line chart and a calendar that marks workout days, and
 * records weight and BMI entered in two dialogs. onCreateView inflates the layout, and initViews
 * finds the views, builds the gauge and wires both dialog buttons. onStart and onResume then read
 * the unit flags and the last saved BMI from the "MyPrefs" shared preferences and redraw the gauge
 * text, the highlighted category and the weight chart. The BMI dialog first runs
 * calculateAndSaveBmi, which saves the rounded BMI and highlights its category, and only then
 * stores the weight; the weight dialog stores the weight alone. Weights reach the repository in
 * kilograms, because pounds are converted first, and each save ends with refreshWeightChart, which
 * reloads every stored weight and plots it in the user's unit.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.workout.KeyboardUtils;
import app.workout.WeightEntry;
import app.workout.WeightRepository;
import app.workout.WorkoutDatabase;
import app.workout.DateUtils;
import app.charts.WeightChartManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.ji.adshelper.view.TemplateView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.zalnotec.sevenminuteworkout.R;
import app.workout.AdsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BmiFragment extends Fragment {
    View rootView;
    CardView adCard;
    TemplateView adTemplate;
    SharedPreferences preferences;
    MaterialCalendarView calendarView;
    /**
     * Boxed so that null means not yet read: both are null while onCreateView first runs, before
     * onStart fills them, so the null checks below skip unit-dependent work until then. True means
     * kg or cm, false means lb or in.
     */
    Boolean metricWeight,metricHeight;
    /**
     * Workout days loaded from the database in onStart; the calendar decorator tests each visible
     * day against this list.
     */
    ArrayList<CalendarDay> selectedDates;
    WorkoutDatabase dbHelper;
    /**
     * The last BMI computed from the dialog, rounded to two decimal places, exactly as it is saved
     * under "bmiindex".
     */
    float bmiIndex;
    EditText heightInput, weightInput;
    Button bmiButton, weightButton;
    TextView weightUnitText;
    LineChart weightChart;
    private WeightChartManager weightChartManager;
    private WeightRepository weightRepository;
    /**
     * bmiValue is the BMI read back from preferences, 0 when none has been saved yet.
     */
    private PieChart bmiChart; Float bmiValue;
    /**
     * The eight category rows are in the same order as categoryNames, so index 0 is the lowest BMI
     * range and index 7 the highest.
     */
    private LinearLayout veryUnderweightLayout , severeUnderweightLayout, underweightLayout, normalWeightLayout, overweightLayout , obeseClass1Layout, obeseClass2Layout, obeseClass3Layout;
    private TextView categoryLabel1, categoryLabel2, categoryLabel3, categoryLabel4, categoryLabel5, categoryLabel6, categoryLabel7, categoryLabel8;

    int selectionMode = MaterialCalendarView.SELECTION_MODE_SINGLE;
    /**
     * Slice labels for the gauge; an index here is both the pie entry index and the x value that
     * highlightBmiCategory passes to highlightValue.
     */
    protected String[] categoryNames = new String[]{
            "Very Severly Underweight",
            "Severly Underweight",
            "Underweight",
            "Normal",
            "Overweight",
            "Obese Class I",
            "Obese Class II",
            "Obese Class III"
    };

    /**
     * An empty list clears the chart. Otherwise entries are read from the last index down to the
     * first, so the chart receives them in the reverse of the repository's order. Each point has
     * the entry date converted to a day count by DateUtils.millisToDays as x, and the weight in
     * the user's unit as y. While metricWeight is null, no rows are built and the chart is given
     * an empty list.
     */
    private void plotWeightHistory(List<WeightEntry> weightEntries) {
        if (weightEntries.size() < 1) {
            weightChart.clear();
        } else {
            ArrayList<Entry> chartRows = new ArrayList<>();
            float min = -1;
            if (metricWeight != null) {
                if (metricWeight) {
                    for (int i = weightEntries.size() - 1; i >= 0; i--) {
                        float x = (float)DateUtils.millisToDays(weightEntries.get(i).getDate().getTime());
                        chartRows.add(new Entry(x, weightEntries.get(i).getMetricWeight()));
                        if (min == -1 || weightEntries.get(i).getMetricWeight() < min) {
                            min = weightEntries.get(i).getMetricWeight();
                        }
                    }
                } else {
                    for (int i = weightEntries.size() - 1; i >= 0; i--) {
                        float x = (float)DateUtils.millisToDays(weightEntries.get(i).getDate().getTime());
                        chartRows.add(new Entry(x, weightEntries.get(i).getImperialWeight()));
                        if (min == -1 || weightEntries.get(i).getImperialWeight() < min) {
                            min = weightEntries.get(i).getImperialWeight();
                        }
                    }
                }
            }
            weightChartManager.setData(chartRows);
        }
    }

    /**
     * Multiplies by 2.540005 cm per inch, so 69 in becomes 175.260345 cm.
     */
    public static double inchesToCentimeters(double inches) {
        return inches * 2.540005;
    }

    /**
     * Float variant used when a weight entered in pounds is stored, so 150 lb is saved as 68.0388
     * kg.
     */
    public static float floatPoundsToKilograms(float pounds) {
        return (float)(pounds * 0.453592);
    }

    /**
     * Double variant used inside the BMI calculation.
     */
    public static double poundsToKilograms(double pounds) {
        return pounds * 0.453592;
    }


    /**
     * Needs rootView to be inflated already. It must also finish before onStart, which uses
     * weightUnitText, calendarView and bmiChart.
     */
    private void initViews(){

        adCard =rootView.findViewById(R.id.cv_ads);
        adTemplate =rootView.findViewById(R.id.my_template);
        AdsHelper.showNativeAd(getActivity(),adCard,adTemplate);

        calendarView=rootView.findViewById(R.id.calendar);
        // The calendar opens on today with single selection; the workout dots are added later in
        // onStart.
        calendarView.setSelectedDate(CalendarDay.today());

        calendarView.setSelectionMode(selectionMode);

        bmiButton=this.rootView.findViewById(R.id.btn_bmi);
        veryUnderweightLayout = rootView.findViewById(R.id.linearlayout1);
        severeUnderweightLayout = rootView.findViewById(R.id.linearlayout2);
        underweightLayout = rootView.findViewById(R.id.linearlayout3);
        normalWeightLayout = rootView.findViewById(R.id.linearlayout4);
        overweightLayout = rootView.findViewById(R.id.linearlayout5);
        obeseClass1Layout = rootView.findViewById(R.id.linearlayout6);
        obeseClass2Layout = rootView.findViewById(R.id.linearlayout7);
        obeseClass3Layout = rootView.findViewById(R.id.linearlayout8);

        categoryLabel1 = rootView.findViewById(R.id.text1);
        categoryLabel2 = rootView.findViewById(R.id.text2);
        categoryLabel3 = rootView.findViewById(R.id.text3);
        categoryLabel4 = rootView.findViewById(R.id.text4);
        categoryLabel5 = rootView.findViewById(R.id.text5);
        categoryLabel6 = rootView.findViewById(R.id.text6);
        categoryLabel7 = rootView.findViewById(R.id.text7);
        categoryLabel8 = rootView.findViewById(R.id.text8);

        // The lowest row's range is set in code as below 16.0, which matches the first test in
        // highlightBmiCategory.
        categoryLabel1.setText("<16.0");

        weightButton=this.rootView.findViewById(R.id.btn_weight);
        bmiChart=this.rootView.findViewById(R.id.chart);
        // This must follow the findViewById for bmiChart, because configureBmiChart styles that
        // view and loads its eight slices.
        configureBmiChart();
        weightUnitText = this.rootView.findViewById(R.id.txtgraphweigh);
        // On first creation this runs before onStart has read the preferences, so the flag is null
        // and the label is set later by onStart.
        if(metricWeight!= null){
            if(metricWeight)
                weightUnitText.setText(getResources().getString(R.string.weightunit1));
            else
                weightUnitText.setText(getResources().getString(R.string.weightunit2));
        }
        // Opens a dialog that asks for height and weight, computes the BMI, and stores the weight.
        bmiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                LayoutInflater bmilayoutInflater = LayoutInflater.from(getContext());
                View bmiView = bmilayoutInflater.inflate(R.layout.bmi_dialog, null);

                AlertDialog.Builder bmiAlertDialogBuilder = new AlertDialog.Builder(getContext());

                // set bmi_dialog.xml to alertdialog builder
                bmiAlertDialogBuilder.setView(bmiView);

                // These are fields rather than locals and are replaced on each click, so
                // calculateAndSaveBmi reads the boxes of the dialog that is currently open.
                heightInput = bmiView.findViewById(R.id.edt_height);
                weightInput = bmiView.findViewById(R.id.edt_weight);

                TextView lblWeight = bmiView.findViewById(R.id.txtkg);
                TextView lblHeight = bmiView.findViewById(R.id.txtcm);

                // Unit labels follow the saved flags; while a flag is null, the label keeps its
                // layout text.
                if(metricWeight!=null) {
                    if (metricWeight)
                        lblWeight.setText(getResources().getString(R.string.weightunit1));
                    else
                        lblWeight.setText(getResources().getString(R.string.weightunit2));
                }

                if(metricHeight!=null) {
                    if (metricHeight)
                        lblHeight.setText(getResources().getString(R.string.heightunit1));
                    else
                        lblHeight.setText(getResources().getString(R.string.heightunit2));
                }

                bmiAlertDialogBuilder
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.save),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // Only empty boxes are caught here; any other text that
                                        // cannot be parsed makes calculateAndSaveBmi return false,
                                        // and the else branch below shows the same toast.
                                        if(weightInput.getText().toString().isEmpty() || heightInput.getText().toString().isEmpty()) {
                                            Toast.makeText(getActivity(), getString(R.string.toast_invalid_values), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The weight is stored only after the BMI has been
                                            // computed and saved. A bad height therefore stores
                                            // neither value.
                                            if (calculateAndSaveBmi()) {
                                                // The entry date is today's date text parsed back by
                                                // DateUtils, so any time of day that the text does
                                                // not carry is dropped.
                                                Date date = DateUtils.parseDate(DateUtils.formatToday());
                                                if(metricWeight!=null) {
                                                    if(metricWeight) {
                                                        // A metric weight is stored as typed, with a comma
                                                        // read as the decimal point.
                                                        weightRepository.addWeight(date, Float.valueOf(weightInput.getText().toString().replace(",",".")));
                                                    } else {
                                                        // A weight in pounds is converted to kilograms
                                                        // before it is stored, for example 150 becomes
                                                        // 68.0388.
                                                        weightRepository.addWeight(date, floatPoundsToKilograms(Float.valueOf((weightInput.getText().toString().replace(",",".")))));
                                                    }
                                                }
                                                // Redraws the chart from the repository so that the
                                                // new entry appears at once.
                                                refreshWeightChart();
                                                heightInput.setText("");
                                                weightInput.setText("");
                                                // Uses the button that opened the dialog as the view
                                                // for hiding the keyboard.
                                                KeyboardUtils.hideKeyboard(getContext(), view);
                                            } else
                                                Toast.makeText(getActivity(), getString(R.string.toast_invalid_values), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog bmiAlertDialog = bmiAlertDialogBuilder.create();
                bmiAlertDialog.show();
            }
        });

        // Opens a dialog that records a weight without touching the BMI.
        weightButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View view) {
                LayoutInflater weightlayoutinflater = LayoutInflater.from(getContext());
                View promptWeightView = weightlayoutinflater.inflate(R.layout.weight_dialog, null);

                AlertDialog.Builder weightDialogBuilder = new AlertDialog.Builder(getContext());

                weightDialogBuilder.setView(promptWeightView);

                final EditText userInput = promptWeightView.findViewById(R.id.userInputDialog);
                TextView lblWeight = promptWeightView.findViewById(R.id.dialogkg);

                if(metricWeight!=null) {
                    if (metricWeight)
                        lblWeight.setText(getResources().getString(R.string.weightunit1));
                    else
                        lblWeight.setText(getResources().getString(R.string.weightunit2));
                }

                weightDialogBuilder.setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.save),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // An empty box or a lone dot is refused before any attempt
                                        // to parse it.
                                        if (userInput.getText().toString().isEmpty() || userInput.getText().toString().equals(".")) {
                                            Toast.makeText(getContext(), R.string.toast_invalid_values, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // A comma is taken as the decimal separator, and other
                                            // text that cannot be parsed is refused the same way.
                                            float weight;
                                            try {
                                                weight = Float.valueOf(userInput.getText().toString().replace(",", "."));
                                            } catch (NumberFormatException e) {
                                                Toast.makeText(getContext(), R.string.toast_invalid_values, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Dated the same way as in the BMI dialog, from
                                            // today's date text.
                                            Date date = DateUtils.parseDate(DateUtils.formatToday());
                                            if (metricWeight != null) {
                                                if (metricWeight) {
                                                    weightRepository.addWeight(date, weight);
                                                } else {
                                                    // Pounds are converted so that the repository always
                                                    // receives kilograms.
                                                    weightRepository.addWeight(date, floatPoundsToKilograms(weight));
                                                }
                                            }
                                            refreshWeightChart();
                                            userInput.setText("");
                                            KeyboardUtils.hideKeyboard(getContext(), view);
                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = weightDialogBuilder.create();
                alertDialog.show();
            }

        });

        // The chart manager and the repository are created last. The click listeners above use
        // them only when a dialog is saved, which happens after initViews has returned.
        weightChart = rootView.findViewById(R.id.weightChart);
        weightChart.setDescription(null);
        weightChartManager = new WeightChartManager(weightChart, getText(R.string.weightLabel).toString());
        weightRepository = new WeightRepository(rootView.getContext());
    }

    /**
     * getView() is null before onCreateView has returned and after the view is gone, so this guard
     * keeps a late dialog callback from plotting into a missing view. Each call reloads the full
     * weight list.
     */
    private void refreshWeightChart() {
        if (getView() != null) {
            List<WeightEntry> weightEntries = weightRepository.getWeights();
            plotWeightHistory(weightEntries);
        }
    }

    /**
     * With count 8 the gauge gets all eight categories; any other count gives only the four from
     * Underweight to Obese Class I. Slice sizes are fixed widths, not data, and their total is 80.
     * Drawn over the 270-degree arc, one unit is 3.375 degrees, so the Normal slice of 12 covers
     * 40.5 degrees.
     */
    private void setupBmiChartData(int count, float range){
        ArrayList<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(entries, "BMI Category");
        ArrayList<Integer> colors = new ArrayList<Integer>();

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        if(count==8)
        {
            entries.add(new PieEntry(10f,categoryNames[0]));
            entries.add(new PieEntry(15f,categoryNames[1]));
            entries.add(new PieEntry(8f,categoryNames[2]));
            entries.add(new PieEntry(12f,categoryNames[3]));
            entries.add(new PieEntry(5f,categoryNames[4]));
            entries.add(new PieEntry(5f,categoryNames[5]));
            entries.add(new PieEntry(15f,categoryNames[6]));
            entries.add(new PieEntry(10f,categoryNames[7]));
            // Colours are added in the same order as the entries, running from blue for the lowest
            // BMI to dark red for the highest.
            colors.add(Color.rgb(31, 127, 218));
            colors.add(Color.rgb(37, 169, 254));
            colors.add(Color.rgb(63, 200, 247));
            colors.add(Color.rgb(65, 189, 103));
            colors.add(Color.rgb(243, 207, 0));
            colors.add(Color.rgb(248, 154, 20));
            colors.add(Color.rgb(238, 87, 59));
            colors.add(Color.rgb(171, 18, 14));
        }
        else
        {
            entries.add(new PieEntry(8f,categoryNames[2]));
            entries.add(new PieEntry(12f,categoryNames[3]));
            entries.add(new PieEntry(5f,categoryNames[4]));
            entries.add(new PieEntry(5f,categoryNames[5]));
            colors.add(Color.rgb(63, 200, 247));
            colors.add(Color.rgb(65, 189, 103));
            colors.add(Color.rgb(243, 207, 0));
            colors.add(Color.rgb(248, 154, 20));
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Value labels are turned off so that the fixed slice widths never show as numbers.
        data.setDrawValues(false);
        bmiChart.setData(data);
        bmiChart.invalidate();
    }
    /**
     * Both unit flags default to false, which means pounds and inches, when nothing has been
     * saved. A missing BMI reads as 0, which shows "BMI:0.0" and leaves every row unhighlighted.
     */
    @Override
    public void onStart() {
        preferences = getContext().getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        metricWeight = preferences.getBoolean("metricweight", false);
        metricHeight = preferences.getBoolean("metrichight", false);
        bmiValue = preferences.getFloat("bmiindex", 0);
        if(metricWeight!=null) {
            if (metricWeight)
                weightUnitText.setText(getResources().getString(R.string.weightunit1));
            else
                weightUnitText.setText(getResources().getString(R.string.weightunit2));
        }
        dbHelper = new WorkoutDatabase(getContext());
        selectedDates = dbHelper.getWorkoutDates();

        calendarView.addDecorator(new DayViewDecorator() {
            @Override public boolean shouldDecorate(CalendarDay day) {
                // A day is marked when an equal CalendarDay appears in the workout dates from the
                // database.
                return selectedDates.contains(day);
            }
            @Override public void decorate(DayViewFacade view) {
                view.addSpan(new DotSpan(10,getResources().getColor(R.color.cam)));
            }
        });
        // Locale.US keeps the dot as the decimal mark in the gauge text, whatever the device
        // locale.
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        bmiChart.setCenterText("BMI:"+df.format(bmiValue));
        highlightBmiCategory(bmiValue);
        refreshWeightChart();

        super.onStart();
    }

    /**
     * Reads the preferences again, so unit or BMI changes made while the fragment was hidden show
     * when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        preferences = getContext().getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        metricWeight = preferences.getBoolean("metricweight", false);
        metricHeight = preferences.getBoolean("metrichight", false);
        bmiValue = preferences.getFloat("bmiindex", 0);
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        bmiChart.setCenterText("BMI:"+df.format(bmiValue));
        highlightBmiCategory(bmiValue);
        refreshWeightChart();
    }

    /**
     * initViews needs rootView, so the inflate must come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        initViews();
        refreshWeightChart();
        return rootView;
    }

    /**
     * Every row is reset to white, and then at most one row is shaded grey and its slice
     * highlighted, chosen by range. A data-set index of -1 clears the gauge highlight. For
     * example, 24.96 rounds to 25.0 and selects Overweight at index 4, while 24.94 rounds to 24.9
     * and selects Normal.
     */
    public void highlightBmiCategory(float bmi)
    {
        // Compared as the gauge shows it, to one decimal, like the rows' ranges (no gaps between rows).
        bmi = Float.parseFloat(new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(bmi));
        bmiChart.invalidate();
        veryUnderweightLayout.setBackgroundColor(Color.WHITE);
        severeUnderweightLayout.setBackgroundColor(Color.WHITE);
        underweightLayout.setBackgroundColor(Color.WHITE);
        normalWeightLayout.setBackgroundColor(Color.WHITE);
        overweightLayout.setBackgroundColor(Color.WHITE);
        obeseClass1Layout.setBackgroundColor(Color.WHITE);
        obeseClass2Layout.setBackgroundColor(Color.WHITE);
        obeseClass3Layout.setBackgroundColor(Color.WHITE);

        // 0 is the value read when no BMI has been saved, so the gauge is left with no highlighted
        // slice.
        if (bmi == -1 || bmi == 0)
        {
            bmiChart.highlightValue(0, -1, false);
        }
        if (bmi < 16f && bmi > 0)
        {
            bmiChart.highlightValue(0, 0, false);
            veryUnderweightLayout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 16f && bmi <= 16.9f)
        {
            bmiChart.highlightValue(1, 0, false);
            severeUnderweightLayout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 17f && bmi <= 18.4f)
        {
            bmiChart.highlightValue(2, 0, false);
            underweightLayout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 18.5f && bmi <= 24.9f)
        {
            bmiChart.highlightValue(3, 0, false);
            normalWeightLayout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 25f && bmi <= 29.9f)
        {
            bmiChart.highlightValue(4, 0, false);
            overweightLayout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 30f && bmi <= 34.9f)
        {
            bmiChart.highlightValue(5, 0, false);
            obeseClass1Layout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        if (bmi >= 35f && bmi <= 39.9f)
        {
            bmiChart.highlightValue(6, 0, false);
            obeseClass2Layout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
        // The top category has no upper bound.
        if (bmi >= 40f)
        {
            bmiChart.highlightValue(7, 0, false);
            obeseClass3Layout.setBackgroundColor(Color.rgb(220, 220, 220));
        }
    }

    /**
     * Returns false on any exception, for example text that cannot be parsed, and for a zero
     * height, which gives no finite BMI. The weight is
     * converted to kg and the height to cm, and the factor 10000 turns cm squared into m squared.
     * Example: 70 kg and 175 cm give 700000 / 30625 = 22.857.
     */
    public boolean calculateAndSaveBmi()
    {
        try {
            // The centre text style is set again here, as in configureBmiChart, before the new
            // value is written.
            bmiChart.setDrawCenterText(true);
            bmiChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            bmiChart.setCenterTextColor(Color.BLACK);
            bmiChart.setCenterTextSize(18f);
            double bmi = 0;  DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
            double dweight = Double.valueOf(weightInput.getText().toString().replace(",","."));
            double dheight = Double.valueOf(heightInput.getText().toString().replace(",","."));
            // While a unit flag is null, its value becomes 0. A zero height then gives a
            // non-finite result, which is refused below.
            if(metricWeight!=null) {
                if(!metricWeight){
                    dweight = poundsToKilograms(dweight);
                }
            } else {
                dweight = 0;
            }
            if(metricHeight!=null) {
                if(!metricHeight){
                    // For example, 69 in becomes 175.260345 cm.
                    dheight = inchesToCentimeters(dheight);
                }
            } else {
                dheight = 0;
            }

            // Imperial example: 154 lb becomes 69.853168 kg, and 69 in becomes 175.260345 cm. That
            // gives 698531.68 / 30716.19 = 22.74, which the gauge shows as 22.7.
            bmi = (dweight*10000) / (dheight*dheight);
            // A zero height divides by zero without an exception, so the result is refused here.
            if (Double.isInfinite(bmi) || Double.isNaN(bmi)) {
                return false;
            }
            // This is the same "MyPrefs" file that onStart and onResume read through the
            // application context, so the saved value is shown again later.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
            // Locale.US writes a dot and Latin digits whatever the device locale, so the text
            // parses back. This rounds to two places, for example 22.857 becomes 22.86.
            bmiIndex = Float.valueOf(String.format(Locale.US, "%.2f",(float) bmi));

            bmiChart.setCenterText("BMI:" + df.format(bmiIndex));

            // "bmiindex" is the key read back into bmiValue.
            editor.putFloat("bmiindex", bmiIndex);
            editor.commit();
            editor.apply();

            // Highlights the row from the rounded value that was just saved, so the gauge matches
            // what a restart would show.
            highlightBmiCategory(bmiIndex);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets up the BMI gauge as a donut chart whose arc spans 270 degrees, starting at 135 degrees,
     * so the opening is at the bottom. Taps and rotation are off, so the arc stays fixed and only
     * highlightBmiCategory changes the highlighted slice.
     */
    public void configureBmiChart()
    {

        bmiChart.setBackgroundColor(Color.WHITE);
        bmiChart.setUsePercentValues(false);
        bmiChart.getDescription().setEnabled(false);
        bmiChart.setDrawCenterText(true);
        bmiChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        bmiChart.setCenterTextColor(Color.BLACK);
        bmiChart.setCenterTextSize(18f);
        bmiChart.setCenterText("BMI:0.0");

        bmiChart.setDrawHoleEnabled(true);
        bmiChart.setHoleColor(Color.WHITE);
        bmiChart.setTransparentCircleColor(Color.WHITE);
        bmiChart.setTransparentCircleAlpha(110);
        // The hole covers 65 percent of the radius, and a translucent white ring reaches 68
        // percent, which leaves a thin coloured band.
        bmiChart.setHoleRadius(65f);
        bmiChart.setTransparentCircleRadius(68f);
        bmiChart.setDrawSliceText(false);
        bmiChart.setDrawEntryLabels(false);
        bmiChart.setRotationEnabled(false);
        bmiChart.setHighlightPerTapEnabled(false);
        bmiChart.setMaxAngle(270f);
        bmiChart.setRotationAngle(135f);
        // Loads all eight category slices, matching the eight rows.
        setupBmiChartData(8, 80);
        bmiChart.getLegend().setEnabled(false);
        bmiChart.invalidate();
    }
}

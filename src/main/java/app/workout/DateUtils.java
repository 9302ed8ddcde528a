/*
 * Converts between a dd/MM/yyyy text form and Date, and between milliseconds and whole or
 * fractional days.
 */
package app.workout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String formatToday() {
        String today;
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        DecimalFormat formatter = new DecimalFormat("00");
        // Calendar.MONTH counts from 0, so month index 2 prints as 03; the two-digit pattern pads
        // day 5 to 05.
        today = formatter.format(day) + "/" + formatter.format(month + 1) + "/" + formatter.format(year);
        return today;
    }

    public static Date parseDate(String date) {
        Date parsedDate;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // Parsing in GMT while formatToday uses the local zone gives midnight GMT; unparseable
            // text yields the epoch, Date(0).
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            parsedDate = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsedDate = new Date(0);
        }
        return parsedDate;
    }

    public static double millisToDays(double millis) {
        // The int cast drops the fraction: 129,600,000 ms, a day and a half, gives 1.0.
        return (int)(millis / (1000 * 60 * 60 *24));
    }

    public static double daysToMillis(double days) {
        return (days * (1000 * 60 * 60 * 24));
    }
}

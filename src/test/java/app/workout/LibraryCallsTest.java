/*
 * Tests two helpers. DateUtils formats today's date and parses day/month/year strings. AdsHelper's
 * network check decides whether the banner area is shown. Network states are set through
 * Robolectric's ConnectivityManager and NetworkCapabilities shadows.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    @Test
    public void dateUtilsFormatsAndParsesDayMonthYear() {
        // The expected value uses the same pattern on the current date, so the check holds on any
        // day.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), DateUtils.formatToday());
        assertEquals(1703462400000L, DateUtils.parseDate("25/12/2023").getTime());
        // A string in a different pattern gives epoch zero rather than null or an exception.
        assertEquals(0L, DateUtils.parseDate("2023-12-25").getTime());
        // 129600000 ms is a day and a half; the expected 1.0 shows the half day is dropped.
        assertEquals(1.0, DateUtils.millisToDays(129600000), 0);
    }

    @Test
    public void networkDecidesWhetherTheAdAreaShows() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // A null context gives false rather than throwing.
        assertFalse(AdsHelper.isNetworkAvailable(null));

        // A cellular or a wifi transport alone is enough to count as available.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertTrue(AdsHelper.isNetworkAvailable(context));
        shadowOf(capabilities).removeTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(AdsHelper.isNetworkAvailable(context));

        // With the active network info cleared, the check gives false, even though the
        // capabilities object still lists wifi.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AdsHelper.isNetworkAvailable(context));
        View adArea = new FrameLayout(context);
        // Offline, showBanner sets the area to GONE, so it takes up no space in the layout.
        AdsHelper.showBanner(context, adArea, new FrameLayout(context));
        assertEquals(View.GONE, adArea.getVisibility());
    }
}

/*
 * Drives the time-divisions screen in Robolectric, with the device clock set to noon of a chosen
 * day, and checks the rows it lists. Every test reaches the screen through openTimes, which starts
 * the main screen with Screens.startMain, passes its internet check and follows the activity that
 * the time button starts. The tests then tap the screen's table, date and navigation buttons, read
 * the list through Screens.rows as detail|data0|data1 strings and follow each started screen with
 * Screens.follow. The expected times are for the place that a first start shows in settings,
 * Chennai.
 */
package ace.astrosoft_hindipanchang;

import static ace.astrosoft_hindipanchang.Screens.DETAIL;
import static ace.astrosoft_hindipanchang.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImportantTest {
    /** Opens the time divisions from the main screen, once its internet check has passed. */
    private static importantactivity openTimes() {
        mainactivity main = Screens.startMain();
        // Setting the flag directly lets the button's check pass without a network; otherwise the
        // click only shows a toast, as MainScreenTest's internet test shows.
        main.hasInternet = true;
        // A first start also queues the settings screen, and follow asserts the class of the next
        // started activity, so the queue must be empty before the click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnMTime).performClick();
        assertTrue(main.isFinishing());
        return Screens.follow(main, importantactivity.class);
    }

    @Test
    public void fiveTablesForChennaiOnNinthApril2024() {
        Screens.today(2024, 4, 9);
        importantactivity times = openTimes();
        // The period names come from the screen's own helper, so only the start and end times are
        // fixed here.
        String[] periods = times.helper.inauspiciousPeriods;
        assertEquals(List.of(periods[0] + "|03:15 PM|04:48 PM", periods[1] + "|09:04 AM|10:37 AM",
                periods[2] + "|12:10 PM|01:43 PM", periods[3] + "|08:27 AM|09:17 AM",
                periods[4] + "|08:32 PM|10:57 PM", periods[5] + "|11:45 AM|12:35 PM"), rows(times, R.id.lvImp, DETAIL));
        // The ascendant table has 13 rows, the first starting at sunrise, 05:59 AM.
        times.findViewById(R.id.btnImpLagna).performClick();
        List<String> lagna = rows(times, R.id.lvImp, DETAIL);
        assertEquals(13, lagna.size());
        assertEquals(List.of("मीन|05:59 AM|06:19 AM", "मेष|06:19 AM|08:07 AM"), lagna.subList(0, 2));
        times.findViewById(R.id.btnImpChowgadia).performClick();
        List<String> chowgadia = rows(times, R.id.lvImp, DETAIL);
        // Each day slot is one eighth of sunrise to sunset: 05:59 AM to 06:21 PM is 742 minutes,
        // and 742 / 8 is about 93, so 05:59 AM + 93 minutes gives 07:32 AM.
        assertEquals(List.of("रोग|05:59 AM|07:32 AM", "उद्वेग|07:32 AM|09:04 AM"), chowgadia.subList(1, 3));
        // Row 10 starts at sunset, so the night slots follow from index 10.
        assertEquals("काल|06:21 PM|07:48 PM", chowgadia.get(10));
        // A leading + marks a time past midnight, as formatTime shows for hours of 24 and more;
        // the last night slot ends at the next sunrise.
        assertEquals("काल|+04:32 AM|+05:59 AM", chowgadia.get(17));
        times.findViewById(R.id.btnImpGowri).performClick();
        List<String> gowri = rows(times, R.id.lvImp, DETAIL);
        assertEquals(List.of("रोग|05:59 AM|07:32 AM", "लाभ|07:32 AM|09:04 AM"), gowri.subList(1, 3));
        assertEquals(List.of("विष|03:15 PM|04:48 PM", "अमृत|04:48 PM|06:21 PM"), gowri.subList(7, 9));
        assertEquals("चल|+04:32 AM|+05:59 AM", gowri.get(17));
        times.findViewById(R.id.btnImpHora).performClick();
        List<String> hora = rows(times, R.id.lvImp, DETAIL);
        // Day and night hours are twelfths: 742 / 12 is about 62 minutes (05:59 AM to 07:01 AM),
        // and the 698-minute night gives about 58 (06:21 PM to 07:19 PM in row 12).
        assertEquals(24, hora.size());
        assertEquals(List.of("मंगल|05:59 AM|07:01 AM", "सूर्य|07:01 AM|08:03 AM"), hora.subList(0, 2));
        assertEquals("शनि|06:21 PM|07:19 PM", hora.get(12));
    }

    @Test
    public void datePickerSettingsAndTheWayBackToTheMainScreens() {
        Screens.today(2024, 4, 9);
        importantactivity times = openTimes();
        // The picker's container is checked, not the DatePicker itself.
        View picker = times.findViewById(R.id.LLImpDP);
        times.findViewById(R.id.btnTitleDate).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        ((DatePicker) times.findViewById(R.id.ImpDatePicker)).updateDate(2024, 3, 12);
        times.findViewById(R.id.btnImpSetDate).performClick();
        assertEquals(View.GONE, picker.getVisibility());
        // The list is recomputed for 12 April at once.
        assertEquals(times.helper.inauspiciousPeriods[0] + "|10:37 AM|12:09 PM", rows(times, R.id.lvImp, DETAIL).get(0));

        times.findViewById(R.id.btnTitleSetting).performClick();
        Screens.follow(times, settingsactivity.class);

        ConnectivityManager network = (ConnectivityManager) times.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the three buttons below still open the main screen.
        shadowOf(network).setActiveNetworkInfo(null);
        times.findViewById(R.id.btnImpPanchang).performClick();
        assertTrue(times.isFinishing());
        mainactivity main = Screens.follow(times, mainactivity.class);
        // The main screen opens on the date picked here, not on the device's day.
        assertEquals("तारीख|12-Apr-2024|", rows(main, R.id.lvMain, DETAIL).get(0));
        times.findViewById(R.id.btnImpPlanetPos).performClick();
        main = Screens.follow(times, mainactivity.class);
        // This button opens the main screen on its planet table, whose first row is the ascendant.
        assertEquals("लग्न", rows(main, R.id.lvMain, "planet").get(0));
        times.findViewById(R.id.btnImpChart).performClick();
        main = Screens.follow(times, mainactivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.RLChart).getVisibility());

        // Going back opens the exit screen.
        times.onBackPressed();
        Screens.follow(times, contactactivity.class);
    }

    @Test
    @Config(qualifiers = "hi")
    public void aDeviceInHindiComputesTheDayAndThePickedDate() {
        Screens.today(2024, 4, 9);
        importantactivity times = openTimes();
        assertEquals(times.helper.inauspiciousPeriods[0] + "|03:15 PM|04:48 PM", rows(times, R.id.lvImp, DETAIL).get(0));
        ((DatePicker) times.findViewById(R.id.ImpDatePicker)).updateDate(2024, 3, 12);
        times.findViewById(R.id.btnImpSetDate).performClick();
        assertEquals(times.helper.inauspiciousPeriods[0] + "|10:37 AM|12:09 PM", rows(times, R.id.lvImp, DETAIL).get(0));
    }
}

/*
 * Checks the main screen's panchang table, planet table, house chart, date picker and internet
 * check in Robolectric. Each test starts the app through Screens.startMain, mostly after fixing
 * the clock with Screens.today, and reads a list's rows through Screens.rows. The choose helper
 * goes through the settings screen and hands its result back to the main screen, as after a real
 * save, so the tests can see how a saved choice changes the tables. Expected values are for the
 * place that a first start shows in settings, Chennai, with the settings' default choices.
 */
package ace.astrosoft_hindipanchang;

import static ace.astrosoft_hindipanchang.Screens.DETAIL;
import static ace.astrosoft_hindipanchang.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Looks the id up under the given view, so it serves for a whole window's decor view as well
     * as for a part of the screen such as the date picker.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartCopiesTheDataAndOpensSettingsWithTheDefaultPlace() {
        mainactivity main = Screens.startMain();
        // A first start copies the data file to external storage, and the test only checks that it
        // holds at least 3,000,000 bytes.
        File data = new File(Environment.getExternalStorageDirectory(), "HindiPanchang/panchang.dat");
        assertTrue(data.length() >= 3000000);
        // With no saved settings, the main screen shows this toast and starts the settings screen.
        assertEquals("Need to Save Default Setting...", ShadowToast.getTextOfLatestToast());
        settingsactivity settings = Screens.follow(main, settingsactivity.class);
        View screen = settings.getWindow().getDecorView();
        assertEquals("Chennai,Tamilnadu,India", text(screen, R.id.txtDSPlace));
        // The zone shows as a sign spinner followed by hours and minutes, here + 5 30.
        assertEquals("+ 5 30", ((Spinner) settings.findViewById(R.id.spnDSTzone)).getSelectedItem() + " "
                + text(screen, R.id.txtDSTzHour) + " " + text(screen, R.id.txtDSTzMinute));
        assertEquals("13 05 N", text(screen, R.id.txtDSLatitudeD) + " " + text(screen, R.id.txtDSLatitudeM) + " "
                + ((Spinner) settings.findViewById(R.id.spnDSLat)).getSelectedItem());
        assertEquals("80 15 E", text(screen, R.id.txtDSLogitudeD) + " " + text(screen, R.id.txtDSLogitudeM) + " "
                + ((Spinner) settings.findViewById(R.id.spnDSLog)).getSelectedItem());
    }

    @Test
    public void panchangForChennaiOnNinthApril2024() {
        Screens.today(2024, 4, 9);
        List<String> rows = rows(Screens.startMain(), R.id.lvMain, DETAIL);
        assertEquals(List.of("तारीख|09-Apr-2024|", "दिन|मंगल वार|", "सूर्य उदय|05:59 AM|", "सूर्यास्त|06:21 PM|",
                "चन्द्र उदय|06:14 AM|", "चन्द्र अस्त|07:01 PM|", "विक्रम संवत|2080|", "शक संवत|1945 शोभकृत्|",
                "माह|फाल्गुन|", "पक्ष|शुक्ल पक्ष|"), rows.subList(0, 10));
        // The regex accepts any end from 08:30 PM to 08:39 PM, and the failure message shows the
        // actual row.
        assertTrue(rows.get(10), rows.get(10).matches("तिथि\\|प्रतिपद\\|08:3\\d PM"));
        // A continuation row has an empty first cell, and this tithi shows -- for its end.
        assertEquals("|द्वितीया|--", rows.get(11));
        // containsAll checks these rows without fixing their positions in the list.
        assertTrue(rows.containsAll(List.of("नक्षत्र|रेवती|07:32 AM", "|अश्विनी|+05:06 AM", "करण|किंस्तुध्न|10:09 AM",
                "|बव|08:31 PM", "राशि|मीन|07:32 AM", "अमृताथी योग|सिद्ध योग|07:32 AM", "दीक शूल|उत्तर|")));
    }

    @Test
    public void twoTithisEndingInOneDayAreBothListed() {
        Screens.today(2024, 4, 7);
        List<String> rows = rows(Screens.startMain(), R.id.lvMain, DETAIL);
        // Rows 10 to 12 hold the tithi ending in the morning, one ending after midnight (+03:21
        // AM) and the one still running.
        assertEquals(List.of("तिथि|त्रियोदशी|06:54 AM", "|चतुर्दशी|+03:21 AM", "|अमावश्या|--"), rows.subList(10, 13));
    }

    @Test
    public void datePickerSetRecomputesTheDayAndCloseHidesIt() {
        Screens.today(2024, 4, 9);
        mainactivity main = Screens.startMain();
        View picker = main.findViewById(R.id.LLDatepicker);
        main.findViewById(R.id.btnTitleDate).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker's label shows the weekday and the current date in English.
        assertEquals("Tuesday 09-Apr-2024", text(picker, R.id.lblDatepic));
        ((DatePicker) main.findViewById(R.id.DatePicker)).updateDate(2024, 3, 12);
        main.findViewById(R.id.btnSetDate).performClick();
        assertEquals(View.GONE, picker.getVisibility());
        List<String> rows = rows(main, R.id.lvMain, DETAIL);
        assertTrue(rows.containsAll(List.of("तारीख|12-Apr-2024|", "दिन|शुक्र वार|", "दीक शूल|पश्चिम|")));
        main.findViewById(R.id.btnTitleDate).performClick();
        // Close only hides the picker and starts no recomputation of its own.
        main.findViewById(R.id.btnCloseDate).performClick();
        assertEquals(View.GONE, picker.getVisibility());
    }

    @Test
    public void planetPositionsShowTheAscendantAndNineBodies() {
        Screens.today(2024, 4, 9);
        mainactivity main = Screens.startMain();
        main.hasInternet = true;
        main.findViewById(R.id.btnMPlanetPos).performClick();
        String[] columns = { "planet", "rasi", "rasilord", "degree", "star", "pada", "starlord" };
        // The header list holds a single row of column titles, in which the star column's title
        // also covers pada and leaves the pada column empty.
        assertEquals(List.of("ग्रह|राशि|स्वामी|अंश|नक्षत्र पाद||स्वामी"), rows(main, R.id.lvMainH, columns));
        List<String> rows = rows(main, R.id.lvMain, columns);
        // Ten rows: the ascendant first, then nine bodies.
        assertEquals(10, rows.size());
        // Degrees show as degrees:minutes within the sign, through formatDegrees.
        assertEquals("लग्न|मीन|गुरु|24:10|रेवती|3|बुध", rows.get(0));
        assertEquals("सूर्य|मीन|गुरु|25:28|रेवती|3|बुध", rows.get(1));
        assertEquals("बुध|मेष|मंगल|00:27|अश्विनी|1|केतू", rows.get(4));
        assertEquals("केतू|कन्या|बुध|21:26|हस्त|4|चन्द्र", rows.get(9));
    }

    /** Saves a choice of the settings screen, as the user does. */
    private static void choose(mainactivity main, int spinner, int position) {
        // The queue is cleared so that follow sees the settings screen opened by this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnTitleSetting).performClick();
        settingsactivity settings = Screens.follow(main, settingsactivity.class);
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        settings.findViewById(R.id.btnDSSave).performClick();
        // receiveResult hands the save's result code and intent to the main screen, as the system
        // would when the settings screen closes.
        Screens.returnResult(main, settings);
    }

    /** The texts of the twelve chart labels txtH1..12 or txtHN1..12, each followed by "/". */
    private static String houses(mainactivity main, String prefix) {
        // Label ids are looked up by name, prefix plus 1 to 12, through getIdentifier.
        StringBuilder houses = new StringBuilder();
        for (int i = 1; i <= 12; i++)
            houses.append(text(main.getWindow().getDecorView(),
                    main.getResources().getIdentifier(prefix + i, "id", main.getPackageName()))).append('/');
        return houses.toString();
    }

    @Test
    public void houseChartInItsThreeStyles() {
        Screens.today(2024, 4, 9);
        mainactivity main = Screens.startMain();
        main.hasInternet = true;
        View chart = main.findViewById(R.id.RLChart);
        choose(main, R.id.spnDSStyle, 0);
        main.findViewById(R.id.btnMChart).performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Style 0 draws the chart on the nichart background.
        assertEquals(R.drawable.nichart, shadowOf(chart.getBackground()).getCreatedFromResId());
        // Houses from the ascendant in Pisces, numbered by sign; Mercury moves backwards.
        assertEquals("सूर्य चन्द्र शुक्र राहु /बुध- गुरु /////केतू /////मंगल शनि /", houses(main, "txtH"));
        // House numbers start at 12 in the first label, so with the ascendant in Pisces the
        // numbers run 12, 1, 2 and so on up to 11.
        assertEquals("12/1/2/3/4/5/6/7/8/9/10/11/", houses(main, "txtHN"));
        // The other two styles place the bodies by sign, from Aries, with no sign numbers.
        String bySign = "बुध-\nगुरु/////केतू/////मंगल\nशनि/लग्न सूर्य चन्द्र शुक्र राहु /";
        choose(main, R.id.spnDSStyle, 1);
        assertEquals(R.drawable.sichart, shadowOf(chart.getBackground()).getCreatedFromResId());
        assertEquals(bySign, houses(main, "txtH"));
        // Here each number label holds a single space.
        assertEquals(" / / / / / / / / / / / /", houses(main, "txtHN"));
        choose(main, R.id.spnDSStyle, 2);
        assertEquals(R.drawable.eichart, shadowOf(chart.getBackground()).getCreatedFromResId());
        assertEquals(bySign, houses(main, "txtH"));
    }

    @Test
    public void ayanamsaNodeAndMonthChoicesChangeTheResults() {
        Screens.today(2024, 4, 12);
        mainactivity main = Screens.startMain();
        // Index 8 is the month row, as in panchangForChennaiOnNinthApril2024.
        assertEquals("माह|फाल्गुन|", rows(main, R.id.lvMain, DETAIL).get(8));
        choose(main, R.id.spnDSMonth, 1); // from the Moon and Sun: the month after the new moon
        assertEquals("माह|चैत्र|", rows(main, R.id.lvMain, DETAIL).get(8));
        main.hasInternet = true;
        main.findViewById(R.id.btnMPlanetPos).performClick();
        List<String> lahiri = rows(main, R.id.lvMain, "planet", "degree");
        // Under the default ayanamsa the Sun shows 28:24 and Rahu 21:17.
        assertEquals(List.of("सूर्य|28:24", "राहु|21:17"), List.of(lahiri.get(1), lahiri.get(8)));
        choose(main, R.id.spnDSAyan, 1); // Raman
        List<String> raman = rows(main, R.id.lvMain, "planet", "degree");
        // Raman shifts both by about 1:27, from 28:24 to 29:51 and from 21:17 to 22:43.
        assertEquals(List.of("सूर्य|29:51", "राहु|22:43"), List.of(raman.get(1), raman.get(8)));
        choose(main, R.id.spnDSRahu, 1); // the true node
        // The true node moves Rahu from 22:43 to 22:52.
        assertEquals("राहु|22:52", rows(main, R.id.lvMain, "planet", "degree").get(8));
    }

    @Test
    public void internetCheckRefusesScreensTwoThreeAndEight() {
        mainactivity main = Screens.startMain();
        shadowOf(main).clearNextStartedActivities(); // the settings that a first start opens
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the main screen's own check fail.
        shadowOf(network).setActiveNetworkInfo(null);
        for (int button : new int[] { R.id.btnMPlanetPos, R.id.btnMTime, R.id.btnMChart }) {
            // Resetting makes the assertion below see only this button's toast.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            assertEquals("No Internet Connection...\nKindly Connect to Internet and try again...",
                    ShadowToast.getTextOfLatestToast());
        }
        // After the three refusals the chart is still hidden, the table still starts with the date
        // row and no screen has been started.
        assertEquals(View.GONE, main.findViewById(R.id.RLChart).getVisibility());
        assertEquals("तारीख", rows(main, R.id.lvMain, "detail").get(0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDateThatFailsToParseKeepsTheDay() {
        Screens.today(2024, 4, 9);
        mainactivity main = Screens.startMain();
        // The sunrise is kept so the last assertion can show that a failed date leaves the
        // computed day unchanged.
        double sunrise = main.sunrise;
        main.setDateFromString("31-Feb-2024");
        // 31 February is refused rather than rolled into March, so the selected date stays 9
        // April.
        assertEquals("09-Apr-2024", main.dateFormat.format(main.selectedDate));
        main.dateText = "31-Feb-2024";
        main.computePositions();
        // computePositions reads the date text and reports it as invalid instead of computing.
        assertEquals("31-Feb-2024 Invalid Date1...", ShadowToast.getTextOfLatestToast());
        assertEquals(sunrise, main.sunrise, 0);
    }
}

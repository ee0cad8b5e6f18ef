/*
 * Exercises the settings screen: picking a city from a list filled from the typed letters, saving
 * and handing the result back to the main screen, and filling the fields from a saved row in the
 * data file's usermst table. The fields helper reads the fourteen fields as one space-separated
 * string, text views as their text and spinners as their selected positions, so the expectations
 * show sign and direction choices as 0 or 1. pickCity touches the city spinner so that it builds
 * its list, then selects the wanted entry and lets the main looper run the selection's work.
 */
package ace.astrosoft_hindipanchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The place, zone, latitude, longitude and the four choices as the settings screen shows them. */
    private static String fields(settingsactivity settings) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] { R.id.txtDSPlace, R.id.spnDSTzone, R.id.txtDSTzHour, R.id.txtDSTzMinute,
                R.id.txtDSLatitudeD, R.id.txtDSLatitudeM, R.id.spnDSLat, R.id.txtDSLogitudeD, R.id.txtDSLogitudeM,
                R.id.spnDSLog, R.id.spnDSStyle, R.id.spnDSAyan, R.id.spnDSRahu, R.id.spnDSMonth }) {
            // EditText is a TextView, so every other id here is a spinner.
            Object view = settings.findViewById(id);
            shown.append(shown.length() > 0 ? " " : "").append(view instanceof TextView
                    ? ((TextView) view).getText() : ((Spinner) view).getSelectedItemPosition());
        }
        return shown.toString();
    }

    /** Types the start of a city, touches the city list and picks the entry that starts with pick. */
    private static void pickCity(settingsactivity settings, String typed, String pick) {
        ((EditText) settings.findViewById(R.id.txtDSPlace)).setText(typed);
        Spinner cities = settings.findViewById(R.id.spnDSCity);
        // A touch down on the city spinner makes it build its list from the typed text, as the
        // empty-place test shows.
        cities.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        SpinnerAdapter offered = cities.getAdapter();
        for (int i = 0; i < offered.getCount(); i++)
            if (offered.getItem(i).toString().startsWith(pick)) {
                cities.setSelection(i);
                // Idling the main looper runs the work that the selection posted, which fills the
                // place and coordinate fields.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Reached only when no offered entry starts with pick.
        throw new AssertionError(pick + " not offered");
    }

    @Test
    public void pickedCityIsSavedRecomputedAndKeptAcrossRestarts() {
        Screens.today(2025, 1, 1);
        mainactivity main = Screens.startMain();
        settingsactivity settings = Screens.follow(main, settingsactivity.class);
        pickCity(settings, "Luck", "Lucknow,Uttar Pradesh,India (80 E 55,26 N 50)");
        // Lucknow gives zone + 5 30, latitude 26 50 N and longitude 80 55 E, with the sign and
        // direction spinners at position 0.
        assertEquals("Lucknow,Uttar Pradesh,India 0 5 30 26 50 0 80 55 0 1 0 0 0", fields(settings));
        settings.findViewById(R.id.btnDSSave).performClick();
        assertEquals("Details Saved...", ShadowToast.getTextOfLatestToast());
        // Saving sets RESULT_OK, which the main screen receives below through returnResult.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Screens.returnResult(main, settings);
        assertEquals("Lucknow,Uttar Pradesh,India", main.location);
        assertEquals("80 55", main.lonDegrees + " " + main.lonMinutes);
        // The day's sunrise and sunset, recomputed for the new place.
        assertEquals(List.of("सूर्य उदय|06:55 AM|", "सूर्यास्त|05:24 PM|"),
                Screens.rows(main, R.id.lvMain, Screens.DETAIL).subList(2, 4));

        // Clearing the queue makes follow see the settings screen started by this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnTitleSetting).performClick();
        assertEquals("Lucknow,Uttar Pradesh,India 0 5 30 26 50 0 80 55 0 1 0 0 0",
                fields(Screens.follow(main, settingsactivity.class)));

        // A new start keeps the data file, and so the saved place.
        ShadowToast.reset();
        mainactivity again = Screens.startMain();
        // With the settings already saved, the new start shows no prompt toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Lucknow,Uttar Pradesh,India", again.location);
    }

    @Test
    public void westernAndSouthernPlacesFillTheOtherSides() {
        settingsactivity settings = Screens.follow(Screens.startMain(), settingsactivity.class);
        pickCity(settings, "Buenos", "Buenos Aires,Buenos Aires F.D.,Argentina");
        // Buenos Aires sets the zone sign to position 1 (minus, 3 00) and latitude and longitude
        // to S and W, all at position 1.
        assertEquals("Buenos Aires,Buenos Aires F.D.,Argentina 1 3 00 34 37 1 58 23 1 1 0 0 0", fields(settings));
        pickCity(settings, "Lond", "London,England,United Kingdom");
        // London has a zero zone and a longitude of 0 8 W, so only the longitude direction takes
        // position 1.
        assertEquals("London,England,United Kingdom 0 0 00 51 31 0 0 8 1 1 0 0 0", fields(settings));
    }

    @Test
    public void anEmptyPlaceAsksForALetterInsteadOfListingCities() {
        settingsactivity settings = Screens.follow(Screens.startMain(), settingsactivity.class);
        ((EditText) settings.findViewById(R.id.txtDSPlace)).setText("");
        Spinner cities = settings.findViewById(R.id.spnDSCity);
        // The touch is consumed, a toast asks for a letter and no list is built.
        assertTrue(cities.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals("Enter atleast first letter of city...", ShadowToast.getTextOfLatestToast());
        assertNull(cities.getAdapter());
    }

    @Test
    public void aShortOrMalformedSavedRowFillsTheFieldsBeforeItsFault() {
        mainactivity main = Screens.startMain();
        // The test opens the data file that the first start copied, the one the settings screen
        // reads.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new File(Environment.getExternalStorageDirectory(), "HindiPanchang/panchang.dat"), null);
        // Each pair holds a stored settings row, with fields separated by !, and the fields that
        // the settings screen then shows; the first row stops after the zone hour, and the second
        // holds a non-numeric x.
        String[][] rowsAndFields = {
                { "Delhi!-!5", "Delhi 1 5    0   0 0 0 0 0" },
                { "Pune!+!5!30!18!31!S!73!51!W!2!1!x!1!1!0!", "Pune 0 5 30 18 31 1 73 51 1 1 0 0 0" } };
        for (String[] rowAndFields : rowsAndFields) {
            // The table is emptied first so that the inserted row is the only Settings row when
            // the screen reads it.
            db.execSQL("delete from usermst");
            db.execSQL("insert into usermst (data, details) values ('Settings', ?)", new Object[] { rowAndFields[0] });
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.btnTitleSetting).performClick();
            assertEquals(rowAndFields[1], fields(Screens.follow(main, settingsactivity.class)));
        }
        // Closes this test's own connection to the data file.
        db.close();
    }
}

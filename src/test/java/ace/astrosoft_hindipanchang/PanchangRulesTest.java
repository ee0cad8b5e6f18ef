/*
 * Checks PanchangBaseActivity's formatting and calendar rules directly, on a helper that the test
 * creates and fills with initLists(null) as the screens do, without starting any screen.
 */
package ace.astrosoft_hindipanchang;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that every screen's rows rest on, through the helper that the screens create. */
@RunWith(RobolectricTestRunner.class)
public class PanchangRulesTest {
    private PanchangBaseActivity helper;

    @Before
    public void createHelperAsTheScreensDo() {
        helper = new PanchangBaseActivity() {
        };
        helper.initLists(null);
    }

    /**
     * Takes the month as 1 to 12 and passes Calendar its 0-based month.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    @Test
    public void timeAndDegreeFormatsAtTheirEdges() {
        assertEquals("12:00 AM", helper.formatTime(0));
        assertEquals("12:00 PM", helper.formatTime(12));
        assertEquals("01:45 PM", helper.formatTime(13.75));
        // Hours of 24 and more wrap to the next day and gain a leading +: 25.5 gives +01:30 AM.
        assertEquals("+01:30 AM", helper.formatTime(25.5));
        // 23.999 rounds up to 24:00 and so shows as +12:00 AM.
        assertEquals("+12:00 AM", helper.formatTime(23.999));
        assertEquals("15:30", helper.formatDegrees(45.5, false));
        // Without seconds 29.9999 rounds to 30:00; with seconds it truncates to 29:59:59.
        assertEquals("30:00", helper.formatDegrees(29.9999, false));
        assertEquals("29:59:59", helper.formatDegrees(29.9999, true));
    }

    @Test
    public void samvatYearsAndSamvatsaraTurnInSpring() {
        // The samvat years and the samvatsara name all change between 1 March and 1 May 2024.
        assertEquals(2080, helper.getVikramSamvat(day(2024, 3, 1)));
        assertEquals(2081, helper.getVikramSamvat(day(2024, 5, 1)));
        assertEquals(1945, helper.getShakaYear(day(2024, 3, 1)));
        assertEquals(1946, helper.getShakaYear(day(2024, 5, 1)));
        assertEquals("शोभकृत्", helper.getSamvatsaraName(day(2024, 3, 1)));
        assertEquals("क्रोधी", helper.getSamvatsaraName(day(2024, 5, 1)));
    }

    @Test
    public void lunarMonthSuffixesNearASignBoundary() {
        assertEquals("ज्येष्ट", helper.getLunarMonth(45.0, 50.0));
        // First arguments of 31 and 29.5, near the 30-degree boundary, give names with the
        // suffixes - 1 and - 2.
        assertEquals("ज्येष्ट - 1", helper.getLunarMonth(31.0, 40.0));
        assertEquals("वैशाख - 2", helper.getLunarMonth(29.5, 40.0));
        assertEquals("आषाढ", helper.getLunarMonth(100.0, 50.0));
    }
}

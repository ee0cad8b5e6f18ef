/*
 * Stand-in for astro.AstroMath of the outside ephemeris library that the activities import and
 * that no registry serves: Julian day conversions, handed on to novaforjava (libnova for Java).
 */
package astro;

import java.util.Date;

import net.sourceforge.novaforjava.JulianDay;
import net.sourceforge.novaforjava.api.LnDate;

public class AstroMath {
    /** Julian day of a Gregorian date (month 1-12) at hourUT hours of universal time. */
    public static double julianDay(int year, int month, int day, double hourUT) {
        LnDate date = new LnDate();
        date.years = year;
        date.months = month;
        date.days = day;
        return JulianDay.ln_get_julian_day(date) + hourUT / 24.0;
    }

    /** The instant of a Julian day (UT); JD 2440587.5 is the start of 1970 in UT. */
    public static Date julianDayToDate(double jd) {
        return new Date(Math.round((jd - 2440587.5) * 86400000.0));
    }
}

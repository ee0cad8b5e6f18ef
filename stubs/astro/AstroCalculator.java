/*
 * Stand-in for astro.AstroCalculator of the outside ephemeris library that the activities import
 * and that no registry serves. It keeps only the members that the app calls and hands the real
 * work to novaforjava (libnova for Java: VSOP87 planets, the ELP 2000-82B Moon, precession,
 * nutation, sidereal time and rising and setting).
 */
package astro;

import net.sourceforge.novaforjava.DynamicalTime;
import net.sourceforge.novaforjava.Nutation;
import net.sourceforge.novaforjava.Precession;
import net.sourceforge.novaforjava.RiseSet;
import net.sourceforge.novaforjava.SiderealTime;
import net.sourceforge.novaforjava.Transform;
import net.sourceforge.novaforjava.api.LnEquPosn;
import net.sourceforge.novaforjava.api.LnLnlatPosn;
import net.sourceforge.novaforjava.api.LnNutation;
import net.sourceforge.novaforjava.api.LnRstTime;
import net.sourceforge.novaforjava.solarsystem.Jupiter;
import net.sourceforge.novaforjava.solarsystem.Lunar;
import net.sourceforge.novaforjava.solarsystem.Mars;
import net.sourceforge.novaforjava.solarsystem.Mercury;
import net.sourceforge.novaforjava.solarsystem.Saturn;
import net.sourceforge.novaforjava.solarsystem.Solar;
import net.sourceforge.novaforjava.solarsystem.Venus;
import net.sourceforge.novaforjava.util.IGetEquBodyCoords;

public class AstroCalculator {
    /** Bodies: 0 Sun, 1 Moon, 2 Mercury, 3 Venus, 4 Mars, 5 Jupiter, 6 Saturn, 10 mean node, 11 true node. */
    private static final int MEAN_NODE = 10, TRUE_NODE = 11;
    /** Flag that asks calcPosition for the speed in out[3]. */
    private static final int SPEED = 256;
    /** Time step, in days, over which speeds and the Moon's orbital plane are taken. */
    private static final double STEP = 0.01;

    private int siderealMode = 1;

    /** 1 Lahiri, 3 Raman, 5 Krishnamurti; t0 and ayanT0 are not used by the app (always 0). */
    public void setSiderealMode(int mode, double t0, double ayanT0) {
        siderealMode = mode;
    }

    /** The ayanamsa at its epoch, carried to jd by the general precession in longitude. */
    public double getAyanamsa(double jd) {
        if (siderealMode == 3)
            return 21.0144 + precession(jd) - precession(2415020.0);
        if (siderealMode == 5)
            return 22.3639 + precession(jd) - precession(2415020.0);
        return 23.2455 + precession(jd) - precession(2435553.5);
    }

    /** out[0] the apparent tropical longitude of date; with SPEED, out[3] degrees a day. */
    public void calcPosition(double jd, int body, int flags, double[] out, StringBuffer err) {
        out[0] = ecliptic(jd, body).lng;
        out[3] = (flags & SPEED) == 0 ? 0
                : (normalize(ecliptic(jd + STEP, body).lng - out[0] + 180) - 180) / STEP;
    }

    /** cusps[1], the ascendant, is the one cusp that the app reads, and the one filled. */
    public void calcHouses(double jd, int flags, double lat, double lon, int system,
            double[] cusps, double[] ascmc) {
        double jde = DynamicalTime.ln_get_jde(jd);
        LnNutation nutation = new LnNutation();
        Nutation.ln_get_nutation(jde, nutation);
        double eps = Math.toRadians(nutation.ecliptic + nutation.obliquity);
        double ramc = Math.toRadians(SiderealTime.ln_get_apparent_sidereal_time(jd) * 15 + lon);
        cusps[1] = normalize(Math.toDegrees(Math.atan2(Math.cos(ramc),
                -(Math.sin(ramc) * Math.cos(eps) + Math.tan(Math.toRadians(lat)) * Math.sin(eps)))));
    }

    /**
     * The first rising (mode 0) or setting (mode 2) of the Sun or Moon after jd, seen from
     * geo = {longitude east, latitude north, height}: the upper limb with standard refraction,
     * the Moon with its mean parallax.
     */
    public void riseTransit(double jd, final int body, StringBuffer star, int ephFlag, int mode,
            double[] geo, double pressure, double temp, CalcResult out, StringBuffer err) {
        LnLnlatPosn observer = new LnLnlatPosn();
        observer.lng = geo[0];
        observer.lat = geo[1];
        IGetEquBodyCoords coords = (t, equ) -> Transform.ln_get_equ_from_ecl(
                ecliptic(t, body), DynamicalTime.ln_get_jde(t), equ);
        double horizon = body == 1 ? Lunar.LN_LUNAR_STANDART_HORIZON : Solar.LN_SOLAR_STANDART_HORIZON;
        LnRstTime rst = new LnRstTime();
        // novaforjava's own next-event search drops a day whose events all fall in its first half
        // (NaN), so the events of the days around jd are taken and the earliest after jd is kept.
        out.value = Double.NaN;
        for (int day = -1; day <= 1; day++)
            if (RiseSet.ln_get_body_rst_horizon(jd + day, observer, coords, horizon, rst) == 0) {
                double time = mode == 2 ? rst.set : rst.rise;
                if (time > jd && (Double.isNaN(out.value) || time < out.value))
                    out.value = time;
            }
    }

    /** Apparent geocentric ecliptic position of date at jd (UT). */
    private static LnLnlatPosn ecliptic(double jd, int body) {
        double jde = DynamicalTime.ln_get_jde(jd);
        LnLnlatPosn ecl = new LnLnlatPosn();
        if (body == MEAN_NODE) {
            ecl.lng = Lunar.ln_get_lunar_long_asc_node(jde);
        } else if (body == TRUE_NODE) {
            // The node of the Moon's orbit now: the plane through its directions at jd and a step later.
            double[] a = direction(ecliptic(jd, 1)), b = direction(ecliptic(jd + STEP, 1));
            ecl.lng = normalize(Math.toDegrees(Math.atan2(a[1] * b[2] - a[2] * b[1], a[0] * b[2] - a[2] * b[0])));
            return ecl;
        } else {
            LnEquPosn equ = new LnEquPosn();
            switch (body) {
                case 0: Solar.ln_get_solar_equ_coords(jde, equ); break;
                // The ELP 2000-82B series cut at 1e-6: within 3" of the whole series, six times faster.
                case 1: Lunar.ln_get_lunar_equ_coords_prec(jde, equ, 0.000001); break;
                case 2: Mercury.ln_get_mercury_equ_coords(jde, equ); break;
                case 3: Venus.ln_get_venus_equ_coords(jde, equ); break;
                case 4: Mars.ln_get_mars_equ_coords(jde, equ); break;
                case 5: Jupiter.ln_get_jupiter_equ_coords(jde, equ); break;
                default: Saturn.ln_get_saturn_equ_coords(jde, equ); break;
            }
            // novaforjava gives the equator of J2000: carry it to the equator and ecliptic of date.
            LnEquPosn ofDate = new LnEquPosn();
            Precession.ln_get_equ_prec(equ, jde, ofDate);
            Transform.ln_get_ecl_from_equ(ofDate, jde, ecl);
        }
        LnNutation nutation = new LnNutation();
        Nutation.ln_get_nutation(jde, nutation);
        ecl.lng = normalize(ecl.lng + nutation.longitude);
        return ecl;
    }

    private static double[] direction(LnLnlatPosn p) {
        double l = Math.toRadians(p.lng), b = Math.toRadians(p.lat);
        return new double[] { Math.cos(b) * Math.cos(l), Math.cos(b) * Math.sin(l), Math.sin(b) };
    }

    private static double normalize(double degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    /** General precession in longitude from J2000 (Lieske 1977), degrees. */
    private static double precession(double jd) {
        double t = (jd - 2451545.0) / 36525;
        return (5029.0966 * t + 1.11113 * t * t - 0.000006 * t * t * t) / 3600;
    }
}

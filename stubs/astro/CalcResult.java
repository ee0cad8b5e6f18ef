/*
 * Stand-in for astro.CalcResult of the outside ephemeris library that the activities import and
 * that no registry serves: the holder of an event's time that AstroCalculator.riseTransit fills.
 */
package astro;

public class CalcResult {
    /** Julian day (UT) of the event found. */
    public double value;
}

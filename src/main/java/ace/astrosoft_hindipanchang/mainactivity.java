/*
 * Shows a Hindu day calendar for one date and place in one of three views: a list of calendar
 * elements, a table of planet positions, or a house chart. loadSettings reads the saved place and
 * options. computePositions turns them and dateText into rise and set times, the ayanamsa and
 * sidereal longitudes, and keeps them in shared fields. showMenu then routes to fillPanchang,
 * fillPlanetPositions, fillChart or importantactivity, and each of these reads those fields. A
 * date change runs handleDateChange, reloadDay, loadSettings, computePositions and showMenu in
 * that order, so positions are recomputed before any view is rebuilt. When the activity is started
 * with a curmnu extra, the values carried in the intent replace the ones computed at start-up.
 */
package ace.astrosoft_hindipanchang;

import astro.AstroCalculator;
import astro.AstroMath;
import astro.CalcResult;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The screen methods take no inputs and return nothing. They talk to each other only through the
 * fields below, so the order in which those fields are set matters.
 */
public class mainactivity extends TitleBarActivity {

    // Screen and layout references
    private ListView mainList, headerList;
    /**
     * The banner's measured height is used in showMenu as a hint about connectivity. A height
     * above zero skips the network check.
     */
    private Banner adBanner;
    private LinearLayout dateLayout;
    private RelativeLayout chartLayout;
    private TextView dateLabel;
    private DatePicker datePicker;
    /**
     * The four navigation buttons are each given a quarter of screenWidth in onCreate.
     */
    Button panchangButton, planetButton, chartButton, timeButton;
    /**
     * screenWidth is the display width minus 10 pixels. It scales the table columns in
     * setupAdapters and sets the chart width. screenHeight sets the list's bottom padding and the
     * chart height.
     */
    int screenWidth, screenHeight;

    // Data adapters and row lists
    SimpleAdapter adapter;
    /**
     * Each fill method rebuilds both lists. headerRows holds one header row and mainRows holds the
     * body rows. Their map keys must match the from arrays chosen in setupAdapters, or the cells
     * stay empty.
     */
    ArrayList<HashMap<String, String>> headerRows, mainRows;
    /**
     * Pixel width of each column, in the same order as the cells, followed by a trailing 1. The
     * list is handed to helper.applyColumnWidths for every row view.
     */
    int[] columnWidths;

    // Astronomical calculator
    public AstroCalculator calculator = new AstroCalculator();

    // Saved settings
    public String location, tzSign, tzHours, tzMinutes;
    public String latDegrees, latMinutes, latHemisphere;
    public String lonDegrees, lonMinutes, lonHemisphere;
    /**
     * These are fields 10 to 15 of the saved settings record. calcSystem picks the sidereal mode,
     * nodeType picks body 10 or 11 for slot 8, rasiNameMode picks how the month is named, and
     * chartStyle picks the chart layout (0, 1 or 2). calcStyle is copied into helper.savedIndex.
     */
    public int ayanamsaMode, chartStyle, calcSystem, nodeType, rasiNameMode, calcStyle;
    /**
     * Signed values set in computePositions: degrees, negative for south or west, and zone hours,
     * negative for a "-" sign. For example, "05" and "30" give 5.5.
     */
    double latitude = 0, longitude = 0, timezoneOffset = 0;

    // Current date state
    public String dateText, dataDir;
    /**
     * dateText holds the selected day as a "dd-MMM-yyyy" string in the US locale. It starts empty,
     * so the first handleDateChange(0) always sees a change and computes.
     */
    public String pendingDate, pendingPlace;
    Date selectedDate = new Date();
    /**
     * Used only to show the date in the panchang list. Unlike the parsers below, it uses the
     * default locale.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Once true, showMenu skips the connectivity check for the rest of the activity's life.
     */
    boolean hasInternet;

    // Rise/set times and planetary positions
    public double sunrise, sunriseNext, sunset, moonrise, moonset, ayanamsaValue;
    /**
     * These are sidereal longitudes in degrees, 0 to 360, with speeds. Slot 0 is the first house
     * cusp, slots 1 to 8 are the bodies computed in computePositions, and slot 9 is directly
     * opposite slot 8.
     */
    double[] planetLongitudes = new double[10], planetSpeeds = new double[10];

    // Navigation
    int menuIndex;
    public Bundle intentExtras;
    /**
     * An anonymous subclass used here for its name tables, time and degree formatting, database
     * opening and connectivity helpers.
     */
    public PanchangBaseActivity helper;

    // Updates the date label whenever the picker changes
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker picker, int year, int month, int day) {
            handleDateChange(1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize helper and extract navigation arguments
        helper = new PanchangBaseActivity() {};
        intentExtras = getIntent().getExtras();
        backButton.setVisibility(View.GONE);

        try {
            menuIndex = intentExtras.getInt("curmnu", 0);
        } catch (NullPointerException e) {
            menuIndex = 0;
        }

        // Without a menu index, copy the panchang data file from raw resources to external storage
        if (menuIndex == 0) {
            dataDir = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_path);
            File dir = new File(dataDir);
            if (!dir.exists()) dir.mkdir();
            File panchangFile = new File(dir + "/panchang.dat");
            // A file that is missing or shorter than 3,000,000 bytes counts as incomplete. It is
            // deleted and copied again in full from the raw resource.
            if (!panchangFile.exists() || (panchangFile.length() < 3000000)) {
                if (panchangFile.exists()) panchangFile.delete();
                InputStream rawInput = null;
                OutputStream fileOutput = null;
                try {
                    rawInput = getResources().openRawResource(R.raw.panchang);
                    panchangFile.createNewFile();
                    fileOutput = new FileOutputStream(panchangFile);
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // read returns -1 at the end of the stream. Each pass writes only the
                    // bytesRead bytes actually filled, so the last, partial buffer is copied
                    // exactly.
                    while ((bytesRead = rawInput.read(buffer, 0, buffer.length)) != -1) {
                        fileOutput.write(buffer, 0, bytesRead);
                    }
                    fileOutput.flush();
                    fileOutput.close();
                    rawInput.close();
                } catch (IOException e) {
                    // silently ignore copy failure
                } finally {
                    // The finally block closes both streams again when the copy stops midway. If a
                    // failed copy leaves a file under the size threshold, it is replaced on the
                    // next launch.
                    try {
                        if (rawInput != null) rawInput.close();
                        if (fileOutput != null) fileOutput.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        } else {
            // Opened with a menu index: skip the connectivity check
            hasInternet = true;
        }

        // Get screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Ten pixels are taken off the width before it is split into the button, column and chart
        // sizes below.
        screenWidth = displayMetrics.widthPixels - 10;
        screenHeight = displayMetrics.heightPixels;

        // Bind view references
        adBanner = findViewById(R.id.startAppBannerMain);
        dateLayout = findViewById(R.id.LLDatepicker);
        chartLayout = findViewById(R.id.RLChart);
        mainList = findViewById(R.id.lvMain);
        headerList = findViewById(R.id.lvMainH);
        datePicker = findViewById(R.id.DatePicker);
        dateLabel = findViewById(R.id.lblDatepic);
        panchangButton = findViewById(R.id.btnMPanchang);
        planetButton = findViewById(R.id.btnMPlanetPos);
        chartButton = findViewById(R.id.btnMChart);
        timeButton = findViewById(R.id.btnMTime);

        // Load user settings and reset date fields
        loadSettings();
        dateText = "";
        pendingDate = "";
        pendingPlace = "";

        // Initialize date and divide button widths evenly across four nav buttons
        handleDateChange(0);
        // Integer division. For example, a screenWidth of 1070 gives buttons 267 pixels wide.
        int buttonW = screenWidth / 4;
        panchangButton.setWidth(buttonW);
        planetButton.setWidth(buttonW);
        chartButton.setWidth(buttonW);
        timeButton.setWidth(buttonW);

        // This resets the flag set in the else branch above. Only the intent path below sets it
        // back to true, so on a fresh launch the first screen above 1 runs the connectivity check.
        hasInternet = false;
        int startScreen;
        // These extras use the same keys that openImportantScreen writes. setDateFromString moves
        // the picker and selectedDate to the passed date before the values are restored.
        if (menuIndex > 0) {
            // Restore the pre-computed values passed in the intent
            dateText = intentExtras.getString("date");
            setDateFromString(dateText);
            sunrise = intentExtras.getDouble("sunr");
            sunriseNext = intentExtras.getDouble("sunr1");
            sunset = intentExtras.getDouble("suns");
            moonrise = intentExtras.getDouble("monr");
            moonset = intentExtras.getDouble("mons");
            ayanamsaValue = intentExtras.getDouble("ayan");
            // The arrays are replaced by the ones in the intent, not copied into the existing
            // arrays.
            planetLongitudes = intentExtras.getDoubleArray("ppos");
            planetSpeeds = intentExtras.getDoubleArray("isre");
            startScreen = intentExtras.getInt("curmnu", 0);
            hasInternet = true;
        } else {
            // Compute positions for the selected date
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
            computePositions();
            startScreen = 1;
        }

        // Setting 9 makes sure the guard in showMenu never treats startScreen as the screen
        // already shown.
        menuIndex = 9;
        showMenu(startScreen);
    }

    @Override
    public void onBackPressed() {
        // Open contactactivity before exiting mainactivity
        startActivityForResult(new Intent(this, contactactivity.class), 105);
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
        finish();
    }

    /**
     * onActivityResult handles request 104. It reloads settings every time and recomputes the day
     * only on RESULT_OK.
     */
    public void settings(View v) {
        // Open settings screen (requestCode 104)
        startActivityForResult(new Intent(this, settingsactivity.class), 104);
    }

    /**
     * Refreshes the weekday label from the picker and opens the date panel. setdate and closedate
     * close it again.
     */
    public void showdate(View v) {
        handleDateChange(1);
        dateLayout.setVisibility(View.VISIBLE);
    }

    public void panchang(View v) {
        showMenu(1);
    }

    public void planetposition(View v) {
        showMenu(2);
    }

    public void chart(View v) {
        showMenu(8);
    }

    public void times(View v) {
        showMenu(3);
    }

    /**
     * Switches the visible view and rebuilds its rows. Screen numbers are 1 for the panchang, 2
     * for planets, 3 for the important-times activity and 8 for the chart. Any other number only
     * updates menuIndex and the padding.
     */
    public void showMenu(int screen) {

        // Check connectivity before opening any screen other than the panchang (screen > 1)
        if (screen > 1 && adBanner.getMeasuredHeight() <= 0 && !hasInternet) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            hasInternet = helper.hasInternetAccess(this, cm);
            if (!hasInternet) {
                Toast.makeText(getBaseContext(), "No Internet Connection...\nKindly Connect to Internet and try again...", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // onCreate and reloadDay set menuIndex to 9 first, so their calls always get past this
        // check.
        if (menuIndex == screen) return; // already on this screen — no-op
        menuIndex = screen;
        int footerSpace;

        // Toggle between list views (panchang/planets) and chart view
        if (screen < 3) {
            chartLayout.setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
            headerList.setVisibility(View.VISIBLE);
        } else if (screen == 8) {
            chartLayout.setVisibility(View.VISIBLE);
            mainList.setVisibility(View.GONE);
            headerList.setVisibility(View.GONE);
        }

        if (screen == 1) {
            fillPanchang();
        } else if (screen == 2) {
            fillPlanetPositions();
        } else if (screen == 3) {
            openImportantScreen();  // delegates to importantactivity
        } else if (screen == 8) {
            fillChart();
        }

        // Bottom padding scaled to the screen height
        if (screenHeight > 800) {
            footerSpace = screenHeight / 10;
        } else {
            footerSpace = screenHeight / 8;
        }
        mainList.setPadding(0, 0, 0, footerSpace);
    }

    /**
     * Builds the three-column list: fixed rows for the date, weekday, rise and set times, years
     * and month, then one group per calendar element. Each group lists every name in force between
     * sunrise and the next sunrise, with the clock time at which each one ends. It relies on
     * computePositions having filled sunrise, sunriseNext, ayanamsaValue and planetLongitudes for
     * selectedDate.
     */
    public void fillPanchang() {
        // Calendar set to the selected date, used for the weekday and the Julian day below
        Calendar dayCal = GregorianCalendar.getInstance();
        dayCal.setTime(selectedDate);

        // Single header row for the detail, value and end-time columns
        headerRows = new ArrayList<>();
        HashMap<String, String> h = new HashMap<>();
        h.put("detail", "विवरण");  // "Details" column label
        h.put("data0",  "");
        h.put("data1",  "अंत");     // "End" column label
        headerRows.add(h);

        // Body rows
        mainRows = new ArrayList<>();
        HashMap<String, String> detailRow;

        // Row 1 - Selected date
        detailRow = new HashMap<>();
        detailRow.put("detail", "तारीख");          // "Date"
        detailRow.put("data0",  " " + dateFormat.format(selectedDate)); // formatted as "dd-MMM-yyyy"
        detailRow.put("data1",  "");                 // no end time for a date
        mainRows.add(detailRow);

        // Row 2 - Day of the week
        detailRow = new HashMap<>();
        detailRow.put("detail", "दिन");            // "Day"
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the index 0 to 6 used by
        // getWeekdayName and getYogaQuality.
        detailRow.put("data0",  helper.getWeekdayName(dayCal.get(Calendar.DAY_OF_WEEK)-1)); // zero-based weekday index
        detailRow.put("data1",  "");                // weekday has no end time
        mainRows.add(detailRow);

        // Row 3 - Sunrise time
        detailRow = new HashMap<>();
        detailRow.put("detail", "सूर्य उदय"); // "Sunrise"
        detailRow.put("data0",   " " + helper.formatTime(sunrise));    // from decimal hours
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 4 - Sunset time
        detailRow = new HashMap<>();
        detailRow.put("detail", "सूर्यास्त");    // "Sunset"
        detailRow.put("data0",  helper.formatTime(sunset));
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 5 - Moonrise time
        detailRow = new HashMap<>();
        detailRow.put("detail", "चन्द्र उदय"); // "Moonrise"
        detailRow.put("data0",  helper.formatTime(moonrise));
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 6 - Moonset time
        detailRow = new HashMap<>();
        detailRow.put("detail", "चन्द्र अस्त");    // "Moonset"
        detailRow.put("data0",  " " + helper.formatTime(moonset));
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 7 - Vikram Samvat year
        detailRow = new HashMap<>();
        detailRow.put("detail", "विक्रम संवत");      // "Vikram Samvat"
        detailRow.put("data0",  " " + helper.getVikramSamvat(selectedDate));
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 8 - Shaka Samvat year and its name
        detailRow = new HashMap<>();
        detailRow.put("detail", "शक संवत");        // "Shaka Samvat"
        detailRow.put("data0",  helper.getShakaYear(selectedDate)+" "+helper.getSamvatsaraName(selectedDate));
        detailRow.put("data1",  "");
        mainRows.add(detailRow);
        // Row 9 - Month
        detailRow = new HashMap<>();
        detailRow.put("detail", "माह");             // "Month"
        // In mode 0 the Sun's sign picks the name. For example, a Sun at 95 degrees gives (int)(95
        // / 30) = index 3.
        if (rasiNameMode==0) {
            // Mode 0: month name from the rasi of the Sun (index 1)
            detailRow.put("data0",  helper.lunarMonthNames[(int)(planetLongitudes[1]/30)]);
        } else {
            // Otherwise derive it from the Sun and Moon longitudes
            detailRow.put("data0",  helper.getLunarMonth(planetLongitudes[1], planetLongitudes[2]));
        }
        detailRow.put("data1",  "");
        mainRows.add(detailRow);

        // The day runs from sunrise to the next day's sunrise. Each element is scanned over
        // that span and the times at which it changes are recorded.
        // Indices use the Sun (index 1) and Moon (index 2) longitudes:
        //   tithi     = (moon - sun) / 12 mod 30, paksha = tithi / 15
        //   nakshatra = moon * 3 / 40, rasi = moon / 30
        //   yoga      = (moon + sun) * 3 / 40 mod 27
        //   karana    = (moon - sun) / 6 mod 60, mapped onto the karana names
        double dayStart = sunrise, dayEnd = sunriseNext + 24;

        // Element indices at sunrise
        double tithiDiff = (planetLongitudes[2] - planetLongitudes[1]) / 12.0;
        // Adding 30 to a negative difference keeps the tithi in 0 to 29. For example, a Moon at 10
        // and a Sun at 100 give -7.5, which becomes 22.5 and so tithi 22.
        int prevTithi = (int) (tithiDiff < 0 ? tithiDiff + 30 : tithiDiff);
        int prevPaksha = prevTithi / 15;
        // 0.075 equals 3/40, so each nakshatra spans 13.33 degrees. For example, a Moon at 100
        // gives 7.5, which becomes nakshatra 7.
        int prevNak = (int) (planetLongitudes[2] * 0.075);
        int prevRasi = (int) (planetLongitudes[2] / 30);
        // For example, a Sun at 200 and a Moon at 170 give 370 * 0.075 = 27.75, which becomes 27,
        // and 27 % 27 gives yoga 0.
        int prevYoga = (int) ((planetLongitudes[2] + planetLongitudes[1]) * 0.075) % 27;
        double karanaDiff = (planetLongitudes[2] - planetLongitudes[1]) / 6.0;
        int prevKaran = (int) (karanaDiff < 0 ? karanaDiff + 60 : karanaDiff);
        // Slot 0 keeps index 0, slots 1-56 cycle through indices 1-7; the remaining slots map to 8-10
        if (prevKaran > 0 && prevKaran < 57) {
            prevKaran %= 7;
            if (prevKaran == 0) prevKaran = 7;
        } else if (prevKaran >= 57) {
            prevKaran = (prevKaran % 4) + 7;
        }

        // Separate calculator for the scans, set to the chosen sidereal mode
        AstroCalculator dayCalculator = new AstroCalculator();
        if (calcSystem == 1) {
            dayCalculator.setSiderealMode(3, 0, 0);
        } else if (calcSystem == 2) {
            dayCalculator.setSiderealMode(5, 0, 0);
        } else {
            dayCalculator.setSiderealMode(1, 0, 0);
        }

        double[] planet1Result = new double[6];
        int month = dayCal.get(GregorianCalendar.MONTH);
        // The Julian day at local sunrise, moved to universal time by the zone offset in days. For
        // example, an offset of 5.5 hours takes off about 0.229 days.
        double startJD = AstroMath.julianDay(dayCal.get(GregorianCalendar.YEAR), month + 1, dayCal.get(GregorianCalendar.DAY_OF_MONTH), dayStart) - (timezoneOffset / 24.0);
        StringBuffer placeBuffer1 = new StringBuffer();
        // Each of these strings starts with the name in force at sunrise. Every change found later
        // adds ",name", and the matching time string adds "time,". The two are split into rows
        // side by side at the end.
        String pakshaVal = helper.pakshaNames[prevPaksha];
        String tithVal = helper.getTithiName(prevTithi);
        String nakshatra = helper.nakshatraNames[prevNak];
        String raasi = helper.zodiacSigns[prevRasi];
        String amritaYoga = helper.getYogaQuality(dayCal.get(GregorianCalendar.DAY_OF_WEEK)-1, prevNak);
        String yogaVal = helper.getYogaName(prevYoga);
        String karanVal = helper.getKaranaName(prevKaran);
        String pakshaTime = "", tithiTime = "";

        double sunLon, moonLon, diff, step;
        int tithi, paksha, nak, rasi, yoga, karana;

        // Tithi and paksha: after each tithi change the scan steps on towards the next one
        double JD = startJD, timeTemp = dayStart;
        while (timeTemp < dayEnd) {
            dayCalculator.calcPosition(JD, 0, 256, planet1Result, placeBuffer1);
            // The calculator's longitudes are reduced by ayanamsaValue and wrapped into 0 to 360,
            // just as computePositions does.
            sunLon = planet1Result[0] - ayanamsaValue;
            if (sunLon < 0) sunLon += 360;
            dayCalculator.calcPosition(JD, 1, 256, planet1Result, placeBuffer1);
            moonLon = planet1Result[0] - ayanamsaValue;
            if (moonLon < 0) moonLon += 360;
            diff = (moonLon - sunLon) / 12;  // tithi value 0–29
            if (diff < 0) diff += 30;
            tithi = (int) (diff);
            if (tithi != prevTithi) {
                // The time recorded is the first sample after the boundary. It ends the earlier
                // tithi, so its accuracy depends on the step size below.
                tithiTime += helper.formatTime(timeTemp) + ",";
                tithVal += ("," + helper.getTithiName(tithi));
                // A change of paksha can only happen together with a change of tithi. Checking it
                // here keeps the paksha times in step with the tithi times.
                paksha = tithi / 15;
                if (paksha != prevPaksha) {
                    // Also record paksha change at the same time
                    pakshaTime += helper.formatTime(timeTemp) + ",";
                    pakshaVal += ("," + helper.pakshaNames[paksha]);
                    prevPaksha = paksha;
                }
                prevTithi = tithi;
            }
            diff = diff % 1;
            // Smaller steps as the next tithi boundary approaches
            step = diff < 0.97 ? 20 * (1 - diff) : 0.01;
            timeTemp += step;
            JD += step / 24;
        }

        // Nakshatra, amrita yoga and rasi from the Moon's longitude
        String nakshatraTime = "", raasiTime = "";
        JD = startJD;
        timeTemp = dayStart;
        while (timeTemp < dayEnd) {
            step = 0.016;
            dayCalculator.calcPosition(JD, 1, 256, planet1Result, placeBuffer1);
            moonLon = planet1Result[0] - ayanamsaValue;
            if (moonLon < 0) moonLon += 360;
            // Three times the longitude: the whole part of diff / 40 is the nakshatra, and diff /
            // 10 marks quarter-nakshatra steps of 3.33 degrees.
            diff = moonLon * 3;
            nak = (int) (diff / 40);
            if (nak != prevNak) {
                nakshatraTime += helper.formatTime(timeTemp) + ",";
                nakshatra += ("," + helper.nakshatraNames[nak]);
                amritaYoga += "," + helper.getYogaQuality(dayCal.get(GregorianCalendar.DAY_OF_WEEK)-1, nak);
                prevNak = nak;
            }
            rasi = (int) (moonLon / 30);
            if (rasi != prevRasi) {
                // Only the latest rasi change time is kept
                raasiTime = helper.formatTime(timeTemp) + ",";
                raasi += ("," + helper.zodiacSigns[rasi]);
                prevRasi = rasi;
            }
            // Step by the remaining part of the current quarter of a nakshatra
            diff = diff / 10 % 1 % 1;
            if (diff < 0.98) step = (1 - diff) * 5;
            timeTemp += step;
            JD += step / 24;
        }

        // Karana: two per tithi, each 6 degrees
        String karanTime = "";
        JD = startJD;
        timeTemp = dayStart;
        while (timeTemp < dayEnd) {
            dayCalculator.calcPosition(JD, 0, 256, planet1Result, placeBuffer1);
            sunLon = planet1Result[0] - ayanamsaValue;
            if (sunLon < 0) sunLon += 360;
            dayCalculator.calcPosition(JD, 1, 256, planet1Result, placeBuffer1);
            moonLon = planet1Result[0] - ayanamsaValue;
            if (moonLon < 0) moonLon += 360;
            diff = (moonLon - sunLon) / 6;   // karana slot 0-59
            if (diff < 0) diff += 60;
            karana = (int) (diff);
            if (karana > 0 && karana < 57) {
                karana = karana % 7;
                if (karana == 0) karana = 7;
            } else if (karana >= 57) {
                karana = (karana % 4) + 7;
            }
            // The comparison uses the mapped name index, not the raw slot. A change in slot that
            // keeps the same index adds no row.
            if (karana != prevKaran) {
                karanTime += (helper.formatTime(timeTemp) + ",");
                karanVal += ("," + helper.getKaranaName(karana));
                prevKaran = karana;
            }
            diff = diff % 1;  // fractional remainder of current karana slot
            // The step is up to 10 hours for each whole slot still to go. For example, a fraction
            // of 0.4 gives 6 hours.
            step = diff < 0.98 ? (1 - diff) * 10 : 0.016;
            timeTemp += step;
            JD += step / 24;
        }

        // Yoga from the combined Sun and Moon longitude
        String yogaTime = "";
        JD = startJD;
        timeTemp = dayStart;
        while (timeTemp < dayEnd) {
            dayCalculator.calcPosition(JD, 0, 256, planet1Result, placeBuffer1);
            sunLon = planet1Result[0] - ayanamsaValue;
            if (sunLon < 0) sunLon += 360;
            dayCalculator.calcPosition(JD, 1, 256, planet1Result, placeBuffer1);
            moonLon = planet1Result[0] - ayanamsaValue;
            if (moonLon < 0) moonLon += 360;
            // The sum is not wrapped to 360 before scaling, so % 27 folds values of 27 and above
            // back into range.
            diff = (moonLon + sunLon) * 3 / 40 % 27;  // yoga value 0-26
            yoga = (int) (diff);
            if (yoga != prevYoga) {
                yogaTime += (helper.formatTime(timeTemp) + ",");
                yogaVal += ("," + helper.getYogaName(yoga));
                prevYoga = yoga;
            }
            diff = diff % 1;  // fractional remainder of current yoga slot
            // The step is up to 7 hours for each whole yoga still to go. For example, a fraction
            // of 0.5 gives 3.5 hours.
            step = diff < 0.98 ? (1 - diff) * 7 : 0.016;
            timeTemp += step;
            JD += step / 24;
        }

        // Split comma-separated strings into body table rows for each calendar element

        // Paksha rows; the trailing space gives the last name an empty end time
        pakshaTime = pakshaTime + " ";
        String[] names = pakshaVal.split(",");
        String[] times = pakshaTime.split(",");
        for (int p = 0; p < names.length; p++) {
            HashMap<String, String> fillMap = new HashMap<String, String>();
            if (p == 0) fillMap.put("detail", "पक्ष"); else fillMap.put("detail", "");
            fillMap.put("data0", names[p]);
            fillMap.put("data1", " " + times[p]);
            mainRows.add(fillMap);
        }

        // Tithi rows
        tithiTime  = tithiTime+"  --";   // last entry has no end time
        names   = tithVal.split(",");
        times = tithiTime.split(",");
        for (int t = 0; t < names.length; t++) {
            HashMap<String, String> fillMap = new HashMap<String, String>();
            if (t == 0) fillMap.put("detail", "तिथि"); else fillMap.put("detail", "");
            fillMap.put("data0", names[t]);
            fillMap.put("data1", " " + times[t]);
            mainRows.add(fillMap);
        }
        // Nakshatra rows
        nakshatraTime  = nakshatraTime+"  --";
        names = nakshatra.split(",");
        times = nakshatraTime.split(",");
        for (int n = 0; n < names.length; n++) {
            HashMap<String, String> fillMap = new HashMap<String, String>();
            if (n == 0) fillMap.put("detail", "नक्षत्र"); else fillMap.put("detail", "");
            fillMap.put("data0", names[n]);
            fillMap.put("data1", " " + times[n]);
            mainRows.add(fillMap);
        }
        // Yoga rows
        yogaTime=yogaTime+"  --";
        names=yogaVal.split(",");
        times=yogaTime.split(",");
        for (int y=0;y<names.length;y++)
        {
            HashMap<String,String> yyMap=new HashMap<String,String>();
            if(y==0) yyMap.put("detail","योग"); else yyMap.put("detail","");
            yyMap.put("data0",names[y]);
            yyMap.put("data1"," "+times[y]);
            mainRows.add(yyMap);
        }
        //Karana Rows
        karanTime  =karanTime+"  --";
        names=karanVal.split(",");
        times=karanTime.split(",");
        for (int c=0;c<names.length;c++)
        {
            HashMap<String,String> kMap=new HashMap<String,String>();
            if(c==0) kMap.put("detail","करण"); else kMap.put("detail","");
            kMap.put("data0",names[c]);
            kMap.put("data1"," "+times[c]);
            mainRows.add(kMap);
        }
        // Rasi rows
        raasiTime  = raasiTime+"  --";
        names         = raasi.split(",");
        times       = raasiTime.split(",");
        // The loop reads times[r] for every name. When the counts differ, the method returns here,
        // before adding the later rows and before setupAdapters binds the lists.
        if (names.length != times.length) return;  // safety guard
        for (int r = 0; r < names.length; r++) {
            HashMap<String, String> fillMap = new HashMap<String, String>();
            if (r == 0) fillMap.put("detail", "राशि"); else fillMap.put("detail", "");
            fillMap.put("data0", names[r]);
            fillMap.put("data1", " " + times[r]);
            mainRows.add(fillMap);
        }
        // Amrita yoga rows; they change with the nakshatra, so the nakshatra end times apply
        names = amritaYoga.split(",");
        times = nakshatraTime.split(",");
        for (int a = 0; a < names.length; a++) {
            HashMap<String, String> fillMap = new HashMap<String, String>();
            if (a == 0) fillMap.put("detail", "अमृताथी योग"); else fillMap.put("detail", "");
            fillMap.put("data0", names[a]);
            fillMap.put("data1", " " + times[a]);
            mainRows.add(fillMap);
        }
        // Deek Shool — single direction row chosen by the weekday
        detailRow = new HashMap<>();
        detailRow.put("detail", "दीक शूल");                          // "Deek Shool"
        // Example: a Friday (6) shows directionNames[0], the west, and a Thursday (5) falls to the
        // default, directionNames[1], the south.
        switch (dayCal.get(GregorianCalendar.DAY_OF_WEEK)) {          // 1=Sunday … 7=Saturday
            case 1:                                                     // Sunday
            case 6: detailRow.put("data0", helper.directionNames[0]); break; // Friday
            case 2:                                                     // Monday
            case 7: detailRow.put("data0", helper.directionNames[2]); break; // Saturday
            case 3:                                                     // Tuesday
            case 4: detailRow.put("data0", helper.directionNames[3]); break; // Wednesday
            default: detailRow.put("data0", helper.directionNames[1]); break; // Thursday
        }
        detailRow.put("data1", "");
        mainRows.add(detailRow);

        // The value 2 falls to the else branch of setupAdapters, which uses the detail, data0 and
        // data1 keys set above.
        setupAdapters(2); // 2 = three-column detail layout (rowdetails)

    }

    /**
     * Builds one row for each of slots 0 to 9 of planetLongitudes: sign, sign lord, degrees,
     * nakshatra, pada and star lord. It is bound with column layout 7.
     */
    private void fillPlanetPositions() {

        headerRows = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> headerMap;
        headerMap = new HashMap<String, String>();
        headerMap.put("planet", "ग्रह");
        headerMap.put("rasi", "राशि");
        headerMap.put("rasilord", "स्वामी");
        headerMap.put("degree", "अंश");
        headerMap.put("star", "नक्षत्र पाद");
        headerMap.put("pada", "");
        headerMap.put("starlord", "स्वामी");
        headerRows.add(headerMap);

        mainRows = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> detailRow;
        double rasiNumber, starNumber;
        for (int i = 0; i <= 9; i++) {
            detailRow = new HashMap<String, String>();
            // Each sign spans 30 degrees. For example, 100 degrees gives 3.33, so sign index 3.
            rasiNumber = (planetLongitudes[i]) / 30;
            detailRow.put("planet", helper.planetNames[i]);
            detailRow.put("rasi", helper.zodiacSigns[(int) rasiNumber]);
            // signLords is indexed by sign number. The value it holds is used as a planetNames
            // index for the sign's lord.
            detailRow.put("rasilord", helper.planetNames[helper.signLords[(int) rasiNumber]]);
            detailRow.put("degree", " " + helper.formatDegrees(planetLongitudes[i], false));
            // Each nakshatra spans 13.33 degrees. For example, 100 degrees gives 7.5, which
            // becomes nakshatra 7.
            starNumber = planetLongitudes[i] * 0.075;
            detailRow.put("star", helper.nakshatraNames[(int) (starNumber)]);
            detailRow.put("pada", " " + helper.getPada(planetLongitudes[i]));
            detailRow.put("starlord", helper.getDashaLord(planetLongitudes[i]));
            mainRows.add(detailRow);
        }
        setupAdapters(7);
    }

    /**
     * Chooses the keys, cell ids, row layout and column widths for the screen code: 3, 7, or any
     * other value for the detail layout. It then binds mainRows to the body list and headerRows to
     * the header list with the same layout, so the columns line up.
     */
    private void setupAdapters(int screen) {
        // Widths are designed for a 400-pixel screen and scaled. For example, a width of 1070
        // gives 2.675, so a 140-pixel column becomes 374.
        double scaleFactor = screenWidth / 400.0;
        String[] from;
        int[] to;
        int layoutId;
        if (screen == 3) {
            from = new String[]{"detail", "data0", "data1"};
            to = new int[]{R.id.DETAILPNC_CELL, R.id.DATAPNC0_CELL, R.id.DATAPNC1_CELL};
            columnWidths = new int[]{(int)(scaleFactor*160), (int)(scaleFactor*120), (int)(scaleFactor*120), 1};
            layoutId = R.layout.rowdetailspanc;
        } else if (screen == 7) {
            from = new String[]{"planet", "rasi", "rasilord", "degree", "star", "pada", "starlord"};
            to = new int[]{R.id.PLANET_CELL, R.id.RASI_CELL, R.id.RASILORD_CELL, R.id.DEGREE_CELL, R.id.STAR_CELL, R.id.PADA_CELL, R.id.STARLORD_CELL};
            columnWidths = new int[]{(int)(scaleFactor*54), (int)(scaleFactor*54), (int)(scaleFactor*54), (int)(scaleFactor*59), (int)(scaleFactor*116), (int)(scaleFactor*18), (int)(scaleFactor*54), 1};
            layoutId = R.layout.rowpp;
        } else {
            from = new String[]{"detail", "data0", "data1"};
            to = new int[]{R.id.DETAIL_CELL, R.id.DATAdtl0_CELL, R.id.DATAdtl1_CELL};
            columnWidths = new int[]{(int)(scaleFactor*140), (int)(scaleFactor*160), (int)(scaleFactor*100), 1};
            layoutId = R.layout.rowdetails;
        }

        // Column widths are applied each time a row view is made or reused, because reused views
        // arrive with whatever sizes they had before.
        adapter = new SimpleAdapter(this, mainRows,
                layoutId, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                helper.applyColumnWidths(columnWidths, (ViewGroup) view);
                // Rows alternate colors: even positions are light yellow and odd positions are
                // light blue.
                if ((position % 2) == 1) {
                    view.setBackgroundColor(Color.rgb(184, 204, 228));
                } else {
                    view.setBackgroundColor(Color.rgb(255, 235, 156));
                }
                return view;
            }
        };
        mainList.setAdapter(adapter);

        // The header uses the same layout and widths but no stripe color.
        adapter = new SimpleAdapter(this, headerRows,
                layoutId, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                helper.applyColumnWidths(columnWidths, (ViewGroup) view);
                return view;
            }
        };
        headerList.setAdapter(adapter);
    }

    /**
     * Does the same as onBackPressed without calling the superclass.
     */
    public void closeall(View v) {
        startActivityForResult(new Intent(this, contactactivity.class), 105);
        StartAppAd.onBackPressed(this);
        finish();
    }

    public void closedate(View v) {
        dateLayout.setVisibility(View.GONE);
    }

    /**
     * The first call applies the picker date. The second finds dateText already equal, so it only
     * hides the panel again.
     */
    public void setdate(View v) {
        handleDateChange(0);
        handleDateChange(0);
    }

    /**
     * Moves selectedDate and the picker to the given "dd-MMM-yyyy" string. Strings of any other
     * length are ignored.
     */
    public void setDateFromString(String dateText) {
        Date dt1 = new Date();
        // "dd-MMM-yyyy" is 2 + 1 + 3 + 1 + 4 = 11 characters in the US locale.
        if (dateText.length() == 11) {
            try {
                DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                df.setLenient(false);
                // Strict parsing rejects impossible days. On failure dt1 keeps the current time
                // and selectedDate is not changed, but the picker below is still moved to dt1.
                dt1 = df.parse(dateText);
                selectedDate = dt1;
            } catch (ParseException e1) {
            }
            Calendar c = Calendar.getInstance();
            c.setLenient(true);
            c.setTime(dt1);
            // init also attaches the listener, so later picker changes update the label.
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), dateChangedListener);
        }
    }

    /**
     * With 0, it applies the picker date and recomputes only when the formatted day differs from
     * dateText, then closes the panel. With any other value it only shows the picked day, with its
     * weekday, in the label and opens the panel.
     */
    public void handleDateChange(int i) {
        Calendar calendar = GregorianCalendar.getInstance();
        // The other calendar fields, such as the time of day, keep their current values, but the
        // dd-MMM-yyyy formatting below leaves them out of the comparison.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (i == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String strDate1 = sdf.format(calendar.getTime());
            // The US locale makes the text comparable with the strings parsed in computePositions
            // and setDateFromString.
            if (strDate1.compareTo(dateText) != 0) {
                dateText = strDate1;
                selectedDate = calendar.getTime();
                reloadDay();
                StartAppAd.onBackPressed(this);
            }
            dateLayout.setVisibility(View.GONE);
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE dd-MMM-yyyy");
            String strDate = sdf1.format(calendar.getTime());
            dateLabel.setText(strDate);
            dateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes everything for the current date and redraws the screen on display. Settings are
     * read first so computePositions sees any new place or mode.
     */
    public void reloadDay() {
        loadSettings();
        computePositions();
        // The current screen is kept, and 9 is put in its place so showMenu does not skip the
        // redraw.
        int cm = menuIndex;
        menuIndex = 9;
        showMenu(cm);
    }

    /**
     * Loads the first saved settings record into the fields. When none exists, it uses defaults
     * and opens the settings screen. In both cases it then sets up the helper's name lists from
     * the assets.
     */
    public void loadSettings() {
        SQLiteDatabase db = helper.openPanchangDatabase(getResources().getString(R.string.app_path));
        // A database that cannot be opened leaves every field as it was, and initLists does not
        // run.
        if (db == null) return;
        Cursor cursor = db.rawQuery("select details from usermst", null);
        String[] configValues;
        // Only the first row is read. The record is one string with fields separated by "!" and
        // must contain at least 16 of them.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            configValues = cursor.getString(0).split("!");
            location = configValues[0];  // place names
            tzSign = configValues[1];    // sign of time zone
            tzHours = configValues[2];   // hours of time zone
            tzMinutes = configValues[3]; // minutes of time zone
            latDegrees = configValues[4];
            latMinutes = configValues[5];
            latHemisphere = configValues[6];
            lonDegrees = configValues[7];
            lonMinutes = configValues[8];
            lonHemisphere = configValues[9];
            ayanamsaMode = Integer.valueOf(configValues[10]);
            // Modes above 4 fall back to 0.
            if (ayanamsaMode > 4) ayanamsaMode = 0;
            chartStyle = Integer.valueOf(configValues[11]);
            calcSystem = Integer.valueOf(configValues[12]);
            nodeType = Integer.valueOf(configValues[13]);
            rasiNameMode = Integer.valueOf(configValues[14]);
            calcStyle = Integer.valueOf(configValues[15]);
        } else {
            Toast.makeText(this, "Need to Save Default Setting...", Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(this, settingsactivity.class), 104);
            location = "Chennai,Tamilnadu,India";
            tzSign = "+";
            tzHours = "05";
            tzMinutes = "30";
            latDegrees = "13";
            latMinutes = "05";
            latHemisphere = "N";
            lonDegrees = "80";
            lonMinutes = "15";
            lonHemisphere = "E";
            ayanamsaMode = 2;
            chartStyle = 1;
            calcSystem = 0;
            nodeType = 0;
            rasiNameMode = 0;
            calcStyle = 0;
        }
        cursor.close();
        db.close();
        // Passed to the helper before initLists runs.
        helper.savedIndex = calcStyle;
        helper.initLists(getAssets());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104) {
            loadSettings();
            if (resultCode == RESULT_OK) {
                reloadDay();
            }
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Computes the day from dateText and the settings. It finds local rise and set times for the
     * Sun and Moon, the ayanamsa, and the sidereal longitudes and speeds at sunrise. An unreadable
     * dateText shows a message and leaves the earlier values unchanged.
     */
    public void computePositions() {
        Calendar cal2 = GregorianCalendar.getInstance();
        // For example, "+", "05" and "30" give "GMT+05:30", the zone used to read the rise and set
        // clock times.
        String timezoneStr = "GMT" + tzSign + tzHours + ":" + tzMinutes;
        try {
            DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            df.setLenient(false);
            // This strict parse only validates the string. Its result is not used.
            df.parse(dateText);
        } catch (ParseException e1) {
            Toast.makeText(this, dateText + " Invalid Date1...", Toast.LENGTH_LONG).show();
            return;
        }
        Date dt2;
        try {
            DateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
            // The time of day is fixed and only the year, month and day of cal2 are read below.
            dt2 = df.parse(dateText + " 11:55 AM");
        } catch (ParseException e1) {
            Toast.makeText(this, "Invalid Date2...", Toast.LENGTH_LONG).show();
            return;
        }
        StringBuffer PlaceBuffer = new StringBuffer();
        if (calcSystem == 1) {
            calculator.setSiderealMode(3, 0, 0);
        } else if (calcSystem == 2) {
            calculator.setSiderealMode(5, 0, 0);
        } else {
            calculator.setSiderealMode(1, 0, 0);
        }
        cal2.setTime(dt2);
        // For example, 5 hours and 30 minutes give 5.5. Latitude 13 degrees and 5 minutes gives
        // 13.0833, made negative for "S".
        timezoneOffset = Double.valueOf(tzHours) + Double.valueOf(tzMinutes) / 60;
        if (tzSign.compareTo("-") == 0) timezoneOffset *= -1;
        latitude = Double.valueOf(latDegrees) + Double.valueOf(latMinutes) / 60;
        if (latHemisphere.compareTo("S") == 0) latitude *= -1;
        longitude = Double.valueOf(lonDegrees) + Double.valueOf(lonMinutes) / 60;
        if (lonHemisphere.compareTo("W") == 0) longitude *= -1;
        double lat_long[] = new double[3];
        lat_long[0] = longitude;
        lat_long[1] = latitude;
        lat_long[2] = 0;
        int month = cal2.get(GregorianCalendar.MONTH);
        // The Julian day for the date at hour 0, the start point for the rise and set searches
        // below.
        double JD = AstroMath.julianDay(cal2.get(GregorianCalendar.YEAR), month + 1, cal2.get(GregorianCalendar.DAY_OF_MONTH), 0);
        CalcResult JDRise = new CalcResult(), JDSet = new CalcResult();
        StringBuffer placeBuffer1 = new StringBuffer();
        // Rise (mode 0) and set (mode 2) times of the Sun (0) and Moon (1), in local hours
        calculator.riseTransit(JD, 0, PlaceBuffer, 0, 0, lat_long, 0, 0, JDRise, placeBuffer1);
        Calendar timeCal = GregorianCalendar.getInstance();
        // The Julian day is turned into a Date, then read in the zone built above as hours plus
        // minutes over 60.
        timeCal.setTime(AstroMath.julianDayToDate(JDRise.value));
        timeCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        sunrise = timeCal.get(GregorianCalendar.HOUR_OF_DAY) + (double) timeCal.get(GregorianCalendar.MINUTE) / 60;
        // Starting one day later gives the next sunrise, which fillPanchang uses as the end of the
        // day.
        calculator.riseTransit(JD + 1, 0, PlaceBuffer, 0, 0, lat_long, 0, 0, JDRise, placeBuffer1);
        timeCal.setTime(AstroMath.julianDayToDate(JDRise.value));
        timeCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        sunriseNext = timeCal.get(GregorianCalendar.HOUR_OF_DAY) + (double) timeCal.get(GregorianCalendar.MINUTE) / 60;
        calculator.riseTransit(JD, 0, PlaceBuffer, 0, 2, lat_long, 0, 0, JDSet, placeBuffer1);
        timeCal.setTime(AstroMath.julianDayToDate(JDSet.value));
        timeCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        sunset = timeCal.get(GregorianCalendar.HOUR_OF_DAY) + (double) timeCal.get(GregorianCalendar.MINUTE) / 60;
        calculator.riseTransit(JD, 1, PlaceBuffer, 0, 0, lat_long, 0, 0, JDRise, placeBuffer1);
        timeCal.setTime(AstroMath.julianDayToDate(JDRise.value));
        timeCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        moonrise = timeCal.get(GregorianCalendar.HOUR_OF_DAY) + (double) timeCal.get(GregorianCalendar.MINUTE) / 60;
        calculator.riseTransit(JD, 1, PlaceBuffer, 0, 2, lat_long, 0, 0, JDSet, placeBuffer1);
        timeCal.setTime(AstroMath.julianDayToDate(JDSet.value));
        timeCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        moonset = timeCal.get(GregorianCalendar.HOUR_OF_DAY) + (double) timeCal.get(GregorianCalendar.MINUTE) / 60;
        double tempArray[] = new double[6];
        // The ayanamsa at hour 0 of the date. It is later subtracted from every longitude,
        // including those in the fillPanchang scans.
        ayanamsaValue = calculator.getAyanamsa(JD);
        double pl_long[] = new double[13];
        double vel[] = new double[10];
        // Local sunrise turned into universal time by the zone offset. Planet positions and house
        // cusps are taken at this moment.
        double JD1 = AstroMath.julianDay(cal2.get(GregorianCalendar.YEAR), month + 1, cal2.get(GregorianCalendar.DAY_OF_MONTH), sunrise) - timezoneOffset / 24;
        calculator.calcHouses(JD1, 1, latitude, longitude, 80, pl_long, vel);
        // Shift the house cusps down one slot and make them sidereal
        for (int i = 1; i < 13; i++) {
            pl_long[i - 1] = pl_long[i] - ayanamsaValue;
            if (pl_long[i - 1] < 0.0d) {
                pl_long[i - 1] += 360;
            }
        }
        StringBuffer buf1 = new StringBuffer();
        // After the shift above, only the first cusp is kept, as slot 0. It is already sidereal,
        // so the loop at the end leaves it alone.
        planetLongitudes[0] = pl_long[0];
        // Body numbers passed to the calculator for slots 1-8
        calculator.calcPosition(JD1, 0, 256, tempArray, buf1);
        planetLongitudes[1] = tempArray[0];
        planetSpeeds[1]=tempArray[3];
        calculator.calcPosition(JD1, 1, 256, tempArray, buf1);
        planetLongitudes[2] = tempArray[0];
        planetSpeeds[2]=tempArray[3];
        calculator.calcPosition(JD1, 4, 256, tempArray, buf1);
        planetLongitudes[3] = tempArray[0];
        planetSpeeds[3]=tempArray[3];
        calculator.calcPosition(JD1, 2, 256, tempArray, buf1);
        planetLongitudes[4] = tempArray[0];
        planetSpeeds[4]=tempArray[3];
        calculator.calcPosition(JD1, 5, 256, tempArray, buf1);
        planetLongitudes[5] = tempArray[0];
        planetSpeeds[5]=tempArray[3];
        calculator.calcPosition(JD1, 3, 256, tempArray, buf1);
        planetLongitudes[6] = tempArray[0];
        planetSpeeds[6]=tempArray[3];
        calculator.calcPosition(JD1, 6, 256, tempArray, buf1);
        planetLongitudes[7] = tempArray[0];
        planetSpeeds[7]=tempArray[3];
        // nodeType chooses which of the two bodies fills slot 8.
        if (nodeType == 0) {
            calculator.calcPosition(JD1, 10, 256, tempArray, buf1);
        } else {
            calculator.calcPosition(JD1, 11, 256, tempArray, buf1);
        }
        planetLongitudes[8] = tempArray[0];
        planetSpeeds[8]=tempArray[3];
        // Slot 9 lies opposite slot 8
        if (tempArray[0] > 180) {
            // For example, 200 degrees gives 20, and 100 degrees gives 280. Slot 9 reuses slot 8's
            // speed.
            planetLongitudes[9] = tempArray[0] - 180;
        } else {
            planetLongitudes[9] = tempArray[0] + 180;
        }
        planetSpeeds[9]=tempArray[3];
        // Slots 1 to 9 are made sidereal here. For example, 10.0 minus an ayanamsa of 24.1 gives
        // -14.1, which becomes 345.9.
        for (int i = 1; i < 10; i++) {
            planetLongitudes[i] = planetLongitudes[i] - ayanamsaValue;
            if (planetLongitudes[i] < 0.0d) {
                planetLongitudes[i] += 360;
            }
        }
    }

    /**
     * Sizes the chart area to the full width and 3/5 of the screen height. It places twelve house
     * text boxes for the chosen chartStyle and fills each with the names of the slots that fall in
     * it.
     */
    public void fillChart() {
        TextView t0 = findViewById(R.id.txtH1);
        TextView t1 = findViewById(R.id.txtH2);
        TextView t2 = findViewById(R.id.txtH3);
        TextView t3 = findViewById(R.id.txtH4);
        TextView t4 = findViewById(R.id.txtH5);
        TextView t5 = findViewById(R.id.txtH6);
        TextView t6 = findViewById(R.id.txtH7);
        TextView t7 = findViewById(R.id.txtH8);
        TextView t8 = findViewById(R.id.txtH9);
        TextView t9 = findViewById(R.id.txtH10);
        TextView t10 = findViewById(R.id.txtH11);
        TextView t11 = findViewById(R.id.txtH12);
        TextView tr0 = findViewById(R.id.txtHN1);
        TextView tr1 = findViewById(R.id.txtHN2);
        TextView tr2 = findViewById(R.id.txtHN3);
        TextView tr3 = findViewById(R.id.txtHN4);
        TextView tr4 = findViewById(R.id.txtHN5);
        TextView tr5 = findViewById(R.id.txtHN6);
        TextView tr6 = findViewById(R.id.txtHN7);
        TextView tr7 = findViewById(R.id.txtHN8);
        TextView tr8 = findViewById(R.id.txtHN9);
        TextView tr9 = findViewById(R.id.txtHN10);
        TextView tr10 = findViewById(R.id.txtHN11);
        TextView tr11 = findViewById(R.id.txtHN12);
        // Zero-based sign index 0 to 11 for each slot, taken from the 30-degree division of the
        // longitude.
        int PRasi[] = new int[10];
        for (int i = 0; i < 10; i++) {
            PRasi[i] = (int) (planetLongitudes[i] / 30);
        }
        // R1 and RA are zero offsets. A1 and A2 are 5-pixel pads used by the layouts below.
        int R1 = 0, RA = 0, wd=screenWidth, hd=screenHeight*3/5,A1=5,A2=5;
        // Style 1 is a 4-by-4 grid. Box 0 is the second cell of the top row, and the boxes go
        // clockwise around the edge to box 11 in the top-left corner. For example, a width of 1070
        // gives cells 267 pixels wide.
        if (chartStyle == 1) {
            chartLayout.setBackgroundResource(R.drawable.sichart);
            chartLayout.getLayoutParams().width = wd;
            chartLayout.getLayoutParams().height = hd;
            chartLayout.requestLayout();
            int wqd = wd / 4, hqd = hd / 4;  //quarter height, width
            //H1
            RelativeLayout.LayoutParams t0p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t0p.leftMargin = R1 + wqd;
            t0p.width = wqd;
            t0p.topMargin = RA;
            t0p.height = hqd;
            t0.setLayoutParams(t0p);
            //H2
            RelativeLayout.LayoutParams t1p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t1p.leftMargin = R1 + wqd*2;
            t1p.width = wqd;
            t1p.topMargin = RA;
            t1p.height = hqd;
            t1.setLayoutParams(t1p);
            //H3
            RelativeLayout.LayoutParams t2p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t2p.leftMargin = R1 + wqd*3;
            t2p.width = wqd;
            t2p.topMargin = RA;
            t2p.height = hqd;
            t2.setLayoutParams(t2p);
            //H4
            RelativeLayout.LayoutParams t3p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t3p.leftMargin = R1 + wqd*3;
            t3p.width = wqd;
            t3p.topMargin = RA+hqd;
            t3p.height = hqd;
            t3.setLayoutParams(t3p);
            //H5
            RelativeLayout.LayoutParams t4p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t4p.leftMargin = R1 + wqd*3;
            t4p.width = wqd;
            t4p.topMargin = RA+hqd*2;
            t4p.height = hqd;
            t4.setLayoutParams(t4p);
            //H6
            RelativeLayout.LayoutParams t5p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t5p.leftMargin = R1 + wqd*3;
            t5p.width = wqd;
            t5p.topMargin = RA+hqd*3;
            t5p.height = hqd;
            t5.setLayoutParams(t5p);
            //H7
            RelativeLayout.LayoutParams t6p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t6p.leftMargin = R1 + wqd*2;
            t6p.width = wqd;
            t6p.topMargin = RA+hqd*3;
            t6p.height = hqd;
            t6.setLayoutParams(t6p);
            //H8
            RelativeLayout.LayoutParams t7p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t7p.leftMargin = R1 + wqd;
            t7p.width = wqd;
            t7p.topMargin = RA+hqd*3;
            t7p.height = hqd;
            t7.setLayoutParams(t7p);
            //H9
            RelativeLayout.LayoutParams t8p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t8p.leftMargin = R1;
            t8p.width = wqd;
            t8p.topMargin = RA+hqd*3;
            t8p.height = hqd;
            t8.setLayoutParams(t8p);
            //H10
            RelativeLayout.LayoutParams t9p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t9p.leftMargin = R1;
            t9p.width = wqd;
            t9p.topMargin = RA+hqd*2;
            t9p.height = hqd;
            t9.setLayoutParams(t9p);
            //H11
            RelativeLayout.LayoutParams t10p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t10p.leftMargin = R1;
            t10p.width = wqd;
            t10p.topMargin = RA+hqd;
            t10p.height = hqd;
            t10.setLayoutParams(t10p);
            //H12
            RelativeLayout.LayoutParams t11p = new RelativeLayout.LayoutParams(R1 + wqd, RA);
            t11p.leftMargin = R1;
            t11p.width = wqd;
            t11p.topMargin = RA;
            t11p.height = hqd;
            t11.setLayoutParams(t11p);
        }
        else if (chartStyle == 2) {
            chartLayout.setBackgroundResource(R.drawable.eichart);
            chartLayout.getLayoutParams().width = wd;
            chartLayout.getLayoutParams().height = hd;
            chartLayout.requestLayout();
            int wqd = wd / 8, hqd = hd / 8, wqd1=wd/6,hqd1=hd/6,wqd2=wd/4,hqd2=hd/4;
            //H1
            RelativeLayout.LayoutParams t0p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t0p.leftMargin = R1+wqd2*2-(wqd1/2);
            t0p.width = wqd1;
            t0p.topMargin = RA+3;
            t0p.height = hqd1*2;
            t0.setLayoutParams(t0p);
            //H2
            RelativeLayout.LayoutParams t1p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t1p.leftMargin = R1+wqd*3-(wqd1+7)-10;
            t1p.width = wqd1+10;
            t1p.topMargin = 0;
            t1p.height = hqd2-5;
            t1.setLayoutParams(t1p);

            //H3
            RelativeLayout.LayoutParams t2p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t2p.leftMargin = R1+3;
            t2p.width = wqd1+10;
            t2p.topMargin = hqd1/2;
            t2p.height = hqd1*2;
            t2.setLayoutParams(t2p);
            //H4
            RelativeLayout.LayoutParams t3p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t3p.leftMargin = R1+3;
            t3p.width = wqd1*2;
            t3p.topMargin = hqd*3;
            t3p.height = hqd2;
            t3.setLayoutParams(t3p);
            //H5
            RelativeLayout.LayoutParams t4p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t4p.leftMargin = R1+3;
            t4p.width = wqd1+10;
            t4p.topMargin = hqd*5+3;
            t4p.height = hqd2;
            t4.setLayoutParams(t4p);
            //H6
            RelativeLayout.LayoutParams t5p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t5p.leftMargin = R1+wqd*3-wqd1-15;
            t5p.width = wqd1+5;
            t5p.height = hqd2;
            t5p.topMargin = hqd2*3+10;
            t5.setLayoutParams(t5p);
            //H7
            RelativeLayout.LayoutParams t6p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t6p.leftMargin = R1+wqd2*2-(wqd1/2);
            t6p.width = wqd1;
            t6p.topMargin = hqd*5+3;
            t6p.height = hqd1*2;
            t6.setLayoutParams(t6p);
            //H8
            RelativeLayout.LayoutParams t7p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t7p.leftMargin = R1+wqd*5;
            t7p.width = wqd1 + A2;
            t7p.height = hqd2;
            t7p.topMargin = hqd2*3+10;
            t7.setLayoutParams(t7p);
            //H9
            RelativeLayout.LayoutParams t8p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t8p.leftMargin = R1+wqd2*4-(wqd1+15);
            t8p.width = wqd1+10;
            t8p.topMargin = hqd*5+3;
            t8p.height = hqd2;
            t8.setLayoutParams(t8p);
            //H10
            RelativeLayout.LayoutParams t9p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t9p.leftMargin = R1+wqd*5+5;
            t9p.width = wqd1*2;
            t9p.topMargin = hqd*3+3;
            t9p.height = hqd2;
            t9.setLayoutParams(t9p);
            //H11
            RelativeLayout.LayoutParams t10p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t10p.leftMargin = R1+wqd2*4-(wqd1+15);
            t10p.width = wqd1+10;
            t10p.topMargin = hqd;
            t10p.height = hqd2;
            t10.setLayoutParams(t10p);
            //H12
            RelativeLayout.LayoutParams t11p = new RelativeLayout.LayoutParams(R1 + wqd2 + 3, 3);
            t11p.leftMargin = R1+wqd*5+3;
            t11p.width = wqd1+5;
            t11p.topMargin = 3;
            t11p.height = hqd2;
            t11.setLayoutParams(t11p);
        }
        else {
            chartLayout.setBackgroundResource(R.drawable.nichart);
            chartLayout.getLayoutParams().width = wd;
            chartLayout.getLayoutParams().height = hd;
            chartLayout.requestLayout();
            int wqd = wd / 4, hqd = hd / 4, wqd2=wqd/2,hqd2=hqd/2;
            // Size and offsets of the rasi number labels, by screen size
            int ww = 30, hh = 30, A = 15, ap = 35;
            // Labels and their offsets grow with the chart. For example, a height of 1152 (3/5 of
            // 1920) gives 45-pixel-tall labels set 60 pixels up.
            if (wd > 1000) {
                ww = 55; A=35;
            } else if (wd > 600) {
                ww = 40; A=25;
            }
            if (hd > 1000) {
                hh = 45; ap=60;
            } else if (hd > 600) {
                ap=45;
            }
            //H1
            RelativeLayout.LayoutParams h0p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h0p.leftMargin = wqd + wqd2 + 5;
            h0p.height = hqd;
            h0p.topMargin = hqd2+2;
            h0p.width = wqd;
            t0.setLayoutParams(h0p);
            t0.setGravity(Gravity.CENTER);
            //HN1
            RelativeLayout.LayoutParams n0p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n0p.leftMargin = wqd*2-A;
            n0p.topMargin = hqd*2-ap;
            n0p.height = hh;
            n0p.width = ww;
            tr0.setLayoutParams(n0p);
            tr0.setGravity(Gravity.CENTER);
            //H2
            RelativeLayout.LayoutParams h1p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h1p.leftMargin = wqd2;
            h1p.width = wqd + 5;
            h1p.topMargin = 2;
            h1p.height = hqd2;
            t1.setLayoutParams(h1p);
            t1.setGravity(Gravity.CENTER);
            //HN2
            RelativeLayout.LayoutParams n1p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n1p.leftMargin = wqd-A;
            n1p.topMargin = hqd-ap;
            n1p.height = hh;
            n1p.width = ww;
            tr1.setLayoutParams(n1p);
            tr1.setGravity(Gravity.CENTER);
            //H3
            RelativeLayout.LayoutParams h2p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h2p.leftMargin = A1;
            h2p.width = wqd2;
            h2p.topMargin = hqd2;
            h2p.height = hqd+A2;
            t2.setLayoutParams(h2p);
            t2.setGravity(Gravity.CENTER);
            //HN3
            RelativeLayout.LayoutParams n2p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n2p.leftMargin = wqd-ww-10;
            n2p.topMargin = hqd-15;
            n2p.height = hh;
            n2p.width = ww;
            tr2.setLayoutParams(n2p);
            tr2.setGravity(Gravity.CENTER);
            //H4
            RelativeLayout.LayoutParams h3p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h3p.leftMargin = wqd2+5;
            h3p.width = wqd;
            h3p.topMargin = hqd+hqd2+5;
            h3p.height = hqd;
            t3.setLayoutParams(h3p);
            t3.setGravity(Gravity.CENTER);
            //HN4
            RelativeLayout.LayoutParams n3p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n3p.leftMargin = wqd*2-ww-15;
            n3p.topMargin = hqd*2-20;
            n3p.height = hh;
            n3p.width = ww;
            tr3.setLayoutParams(n3p);
            tr3.setGravity(Gravity.CENTER);
            //H5
            RelativeLayout.LayoutParams h4p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h4p.leftMargin = A1;
            h4p.width = wqd2;
            h4p.topMargin = hqd*2+hqd2;
            h4p.height = hqd+5;
            t4.setLayoutParams(h4p);
            t4.setGravity(Gravity.CENTER);
            //HN5
            RelativeLayout.LayoutParams n4p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n4p.leftMargin = wqd-ww-15;
            n4p.topMargin = hqd*3-15;
            n4p.height = hh;
            n4p.width = ww;
            tr4.setLayoutParams(n4p);
            tr4.setGravity(Gravity.CENTER);
            //H6
            RelativeLayout.LayoutParams h5p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h5p.leftMargin = wqd2;
            h5p.width = wqd+5;
            h5p.topMargin = hqd*3+hqd2;
            h5p.height = hqd2;
            t5.setLayoutParams(h5p);
            t5.setGravity(Gravity.CENTER);
            //HN6
            RelativeLayout.LayoutParams n5p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n5p.leftMargin = wqd-A;
            n5p.topMargin = hqd*3+10;
            n5p.height = hh;
            n5p.width = ww;
            tr5.setLayoutParams(n5p);
            tr5.setGravity(Gravity.CENTER);
            //H7
            RelativeLayout.LayoutParams h6p = new RelativeLayout.LayoutParams(R1 + wqd + A1, RA + A1);
            h6p.leftMargin = wqd + wqd2 + 5;
            h6p.width = wqd;
            h6p.topMargin = hqd*2+hqd2+5;
            h6p.height = hqd;
            t6.setLayoutParams(h6p);
            t6.setGravity(Gravity.CENTER);
            //HN7
            RelativeLayout.LayoutParams n6p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n6p.leftMargin = wqd*2-A;
            n6p.topMargin = hqd*2+10;
            n6p.height = hh;
            n6p.width = ww;
            tr6.setLayoutParams(n6p);
            tr6.setGravity(Gravity.CENTER);
            //H8
            RelativeLayout.LayoutParams h7p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h7p.leftMargin = R1+wqd*2+wqd2;
            h7p.width = wqd+5;
            h7p.topMargin = hqd*3+hqd2;
            h7p.height = hqd2;
            t7.setLayoutParams(h7p);
            t7.setGravity(Gravity.CENTER);
            //HN8
            RelativeLayout.LayoutParams n7p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n7p.leftMargin = R1+wqd*3-A;
            n7p.topMargin = hqd*3+10;
            n7p.height = hh;
            n7p.width = ww;
            tr7.setLayoutParams(n7p);
            tr7.setGravity(Gravity.CENTER);
            //H9
            RelativeLayout.LayoutParams h8p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h8p.leftMargin = R1+wqd*3+wqd2-5;
            h8p.width = wqd2;
            h8p.topMargin = hqd*2+hqd2;
            h8p.height = hqd+5;
            t8.setLayoutParams(h8p);
            t8.setGravity(Gravity.CENTER);
            //HN9
            RelativeLayout.LayoutParams n8p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n8p.leftMargin = R1+wqd*3+10;
            n8p.topMargin = hqd*3-15;
            n8p.height = hh;
            n8p.width = ww;
            tr8.setLayoutParams(n8p);
            tr8.setGravity(Gravity.CENTER);
            //H10
            RelativeLayout.LayoutParams h9p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h9p.leftMargin = R1+wqd*2+wqd2+5;
            h9p.width = wqd;
            h9p.topMargin = hqd+hqd2+5;
            h9p.height = hqd;
            t9.setLayoutParams(h9p);
            t9.setGravity(Gravity.CENTER);
            //HN10
            RelativeLayout.LayoutParams n9p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n9p.leftMargin = R1+wqd*2+10;
            n9p.topMargin = hqd*2-15;
            n9p.height = hh;
            n9p.width = ww;
            tr9.setLayoutParams(n9p);
            tr9.setGravity(Gravity.CENTER);
            //H11
            RelativeLayout.LayoutParams h10p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h10p.leftMargin = R1+wqd*3+wqd2-5;
            h10p.width = wqd2;
            h10p.topMargin =  hqd2;
            h10p.height = hqd+5;
            t10.setLayoutParams(h10p);
            t10.setGravity(Gravity.CENTER);
            //HN11
            RelativeLayout.LayoutParams n10p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n10p.leftMargin = R1+wqd*3+10;
            n10p.topMargin =  hqd-15;
            n10p.height = hh;
            n10p.width = ww;
            tr10.setLayoutParams(n10p);
            tr10.setGravity(Gravity.CENTER);
            //H12
            RelativeLayout.LayoutParams h11p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            h11p.leftMargin = R1+wqd*2+wqd2;
            h11p.width = wqd+5;
            h11p.topMargin =  3;
            h11p.height = hqd2;
            t11.setLayoutParams(h11p);
            t11.setGravity(Gravity.CENTER);
            //HN12
            RelativeLayout.LayoutParams n11p = new RelativeLayout.LayoutParams(R1 + wqd + 5, RA + 5);
            n11p.leftMargin = R1+wqd*3-A;
            n11p.topMargin =  hqd-ap;
            n11p.height = hh;
            n11p.width = ww;
            tr11.setLayoutParams(n11p);
            tr11.setGravity(Gravity.CENTER);
        }
        // Only style 0 numbers the houses. The first label is the 1-based number of the first
        // cusp's sign, and each later house adds one. For example, sign index 10 gives 11, 12, 1,
        // … 10.
        if (chartStyle == 0) {
            int r = nextRasi(PRasi[0]);
            tr0.setText("" + r);
            r = nextRasi(r);
            tr1.setText("" + r);
            r = nextRasi(r);
            tr2.setText("" + r);
            r = nextRasi(r);
            tr3.setText("" + r);
            r = nextRasi(r);
            tr4.setText("" + r);
            r = nextRasi(r);
            tr5.setText("" + r);
            r = nextRasi(r);
            tr6.setText("" + r);
            r = nextRasi(r);
            tr7.setText("" + r);
            r = nextRasi(r);
            tr8.setText("" + r);
            r = nextRasi(r);
            tr9.setText("" + r);
            r = nextRasi(r);
            tr10.setText("" + r);
            r = nextRasi(r);
            tr11.setText("" + r);
        } else {
            tr0.setText(" ");
            tr1.setText(" ");
            tr2.setText(" ");
            tr3.setText(" ");
            tr4.setText(" ");
            tr5.setText(" ");
            tr6.setText(" ");
            tr7.setText(" ");
            tr8.setText(" ");
            tr9.setText(" ");
            tr10.setText(" ");
            tr11.setText(" ");
        }
        String ra[] = new String[12];
        for (int i = 0; i < 12; i++) {
            ra[i] = "";
        }
        // Collect planet names per house; a "-" marks negative speed
        for (int i = 0; i < 10; i++) {
            int d;
            // In style 0, the box is the house counted from the first cusp's sign. For example, a
            // cusp sign of 10 and a planet sign of 2 give 2 - 10 + 12 = 4. Moving i from 0 to 1
            // leaves slot 0 out of the boxes, since it is the reference point.
            if (chartStyle == 0) {
                if (i == 0) i++;
                d = PRasi[i] - PRasi[0];
                if (d < 0) d += 12;
            } else {
                // In styles 1 and 2, each box stands for one sign, and slot 0 is placed like any
                // other slot.
                d = PRasi[i];
            }
            ra[d] = ra[d] + helper.planetNames[i];
            // Only slots below 8 can show "-". Slots 8 and 9 never do.
            if (planetSpeeds[i] < 0 && i < 8) ra[d]=ra[d]+"-";
            ra[d] = ra[d] + " ";
        }

        for (int i = 0; i < 12; i++) {
            // Short contents are stacked one name per line: under 12 characters in style 1, or
            // under 18 in style 2 except the wide boxes 3 and 9. Style 0 keeps names on one line.
            if(ra[i].trim().length()<12 && chartStyle==1)
                ra[i]=ra[i].trim().replace(" ","\n");
            else if(ra[i].trim().length()<18 && chartStyle==2 && i!=3 && i!=9)
                ra[i]=ra[i].trim().replace(" ","\n");
            if (i == 0) {
                t0.setText(ra[0]);
            } else if (i == 1) {
                t1.setText(ra[1]);
            } else if (i == 2) {
                t2.setText(ra[2]);
            } else if (i == 3) {
                t3.setText(ra[3]);
            } else if (i == 4) {
                t4.setText(ra[4]);
            } else if (i == 5) {
                t5.setText(ra[5]);
            } else if (i == 6) {
                t6.setText(ra[6]);
            } else if (i == 7) {
                t7.setText(ra[7]);
            } else if (i == 8) {
                t8.setText(ra[8]);
            } else if (i == 9) {
                t9.setText(ra[9]);
            } else if (i == 10) {
                t10.setText(ra[10]);
            } else if (i == 11) {
                t11.setText(ra[11]);
            }
        }
    }

    /**
     * Sends the computed day under the keys that onCreate reads back, opens importantactivity with
     * request 105, then finishes this activity.
     */
    private void openImportantScreen() {
        Intent intent = new Intent(this, importantactivity.class);
        intent.putExtra("date", dateText);
        intent.putExtra("sunr", sunrise);
        intent.putExtra("sunr1", sunriseNext);
        intent.putExtra("suns", sunset);
        intent.putExtra("monr", moonrise);
        intent.putExtra("mons", moonset);
        intent.putExtra("ayan", ayanamsaValue);
        intent.putExtra("ppos", planetLongitudes);
        intent.putExtra("isre", planetSpeeds);
        startActivityForResult(intent, 105);
        finish();
    }

    // Next rasi number, wrapping 12 back to 1
    private int nextRasi(int rasi) {
        // For example, 11 gives 12, and 12 gives 13 - 12 = 1.
        return ++rasi > 12 ? rasi - 12 : rasi;
    }
}

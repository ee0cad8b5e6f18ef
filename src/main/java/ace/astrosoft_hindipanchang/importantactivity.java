/*
 * Builds a table of time periods for one chosen date and shows it under a fixed header row. The
 * periods are fixed fractions of daylight per weekday, the times at which the ascendant's sign
 * changes over a day, two eight-part day and night divisions, and twelve-part day and night hours.
 * onCreate takes sunrise, sunset, moon times, ayanamsa and the planet arrays from the launching
 * intent. A date applied from the picker instead runs recalculate, which reloads settings,
 * recomputes those values in computePositions and rebuilds the current table. Every builder fills
 * rows and headerRows and then hands them to setupAdapters; currentSection remembers which table
 * is shown.
 */
package ace.astrosoft_hindipanchang;

import astro.AstroCalculator;
import astro.AstroMath;
import astro.CalcResult;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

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

public class importantactivity extends TitleBarActivity {

	/**
	 * Container for the date picker and its label; showdate, updateDate and closedate toggle its
	 * visibility.
	 */
	private LinearLayout datePickerLayout;
	private ListView listView;
	private ListView headerListView;
	private DatePicker datePicker;
	private TextView dateLabel;
	/**
	 * Extras read once in onCreate; openMainScreen sends the same values onward under the same
	 * keys.
	 */
	public Bundle intentExtras;
	/**
	 * Signed decimal degrees and hours, set only by computePositions (south, west and a "-" zone
	 * make them negative); buildLagna reads them.
	 */
	double latitude, longitude, timeZoneOffset;
	/**
	 * Integer settings parsed from the settings row; ayanamsaMode above 4 is reset to 0.
	 */
	public int ayanamsaMode, calcMethod, zodiacMode, nodeType, displayMode;
	/**
	 * Raw text pieces of the settings row; dateString holds the selected date as dd-MMM-yyyy in US
	 * month names, so it is 11 characters long.
	 */
	public String dateString, lastDate, lastLabel, location, tzSign, tzHours,
			tzMinutes, latDegrees, latMinutes, latHemisphere, lonDegrees,
			lonMinutes, lonHemisphere;
	public PanchangBaseActivity helper;
	Date selectedDate = new Date();
	DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	/**
	 * Local clock times as decimal hours, e.g. 6.5 for 06:30; nextSunrise is on the following day
	 * but is stored on the same 0–24 scale, so builders add 24 to it.
	 */
	double sunrise, nextSunrise, sunset, moonrise, moonset, ayanamsa;
	int screenWidth, screenHeight;
	Button btnPanchang,  btnPlanetPos, btnChart, btnTime,
			btnLagna, btnChowgadia, btnGowri, btnHora;
	SimpleAdapter adapter;
	/**
	 * Four widths applied to each row view; the last entry is always 1.
	 */
	int[] columnWidths;
	ArrayList<HashMap<String, String>> rows;
	ArrayList<HashMap<String, String>> headerRows;
	/**
	 * Number of the table on screen (3–7); 9 matches no button, so setting it forces the next
	 * showSection call to rebuild.
	 */
	int currentSection;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Anonymous instance used here only for its lists and formatting helpers (formatTime, name
		// tables, database opening).
		helper = new PanchangBaseActivity() {
		};
		 
		this.setContentView(R.layout.activity_important);
		intentExtras = getIntent().getExtras();
		DisplayMetrics metrics = new DisplayMetrics();
		backButton.setVisibility(View.GONE);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Ten pixels are taken off the width before it is used to size buttons and table columns.
		screenWidth = metrics.widthPixels - 10;
		screenHeight = metrics.heightPixels;
		datePickerLayout = findViewById(R.id.LLImpDP);
		listView = findViewById(R.id.lvImp);
		headerListView = findViewById(R.id.lvImpH);
		datePicker = findViewById(R.id.ImpDatePicker);
		dateLabel = findViewById(R.id.lblDatepic);
		btnPanchang = findViewById(R.id.btnImpPanchang);
		btnPlanetPos = findViewById(R.id.btnImpPlanetPos);
		
		btnChart = findViewById(R.id.btnImpChart);
		btnTime = findViewById(R.id.btnImpTime);
		btnLagna = findViewById(R.id.btnImpLagna);
		btnChowgadia = findViewById(R.id.btnImpChowgadia);
		btnGowri = findViewById(R.id.btnImpGowri);
		btnHora = findViewById(R.id.btnImpHora);
		// Must run before updateDate, because computePositions builds the time zone and
		// coordinates from the strings this loads.
		loadSettings();
		dateString = "";
		lastDate = "";
		lastLabel = "";
		// dateString is still empty here, so the formatted picker date always differs and a full
		// recalculation runs; that is what fills latitude, longitude and timeZoneOffset, which the
		// intent does not carry. currentSection is still 0, so the showSection call inside
		// recalculate builds no table.
		updateDate(0);
		// Each of the eight buttons gets a quarter of the reduced screen width.
		int buttonWidth = screenWidth / 4;
		btnPanchang.setWidth(buttonWidth);
		btnPlanetPos.setWidth(buttonWidth);
		
		btnChart.setWidth(buttonWidth);
		btnTime.setWidth(buttonWidth);
		btnLagna.setWidth(buttonWidth);
		btnChowgadia.setWidth(buttonWidth);
		btnGowri.setWidth(buttonWidth);
		btnHora.setWidth(buttonWidth);
		// The intent's date replaces the picker-derived one; initDatePicker then moves the picker
		// and selectedDate to it.
		dateString = this.intentExtras.getString("date");
		initDatePicker(dateString);
		// These intent values overwrite what the earlier recalculation produced for the picker's
		// initial date.
		sunrise = intentExtras.getDouble("sunr");
		nextSunrise = intentExtras.getDouble("sunr1");
		sunset = intentExtras.getDouble("suns");
		moonrise = intentExtras.getDouble("monr");
		moonset = intentExtras.getDouble("mons");
		ayanamsa = intentExtras.getDouble("ayan");
		planetPositions = intentExtras.getDoubleArray("ppos");
		planetSpeeds = intentExtras.getDoubleArray("isre");
		// Guarantees that the following showSection(3) is not skipped by its equality check.
		currentSection = 9;
		showSection(3);
	}

	@Override
	public void onBackPressed() {
		// Request 105: onActivityResult finishes this screen again if the opened screen returns
		// RESULT_OK.
		Intent i = new Intent(importantactivity.this,
				contactactivity.class);
		startActivityForResult(i, 105);
		StartAppAd.onBackPressed(importantactivity.this);
		 super.onBackPressed();
		 finish();
	}

	public void settings(View v) {
		// Request 104: the result reloads settings and, on RESULT_OK, recomputes everything.
		Intent i = new Intent(importantactivity.this, settingsactivity.class);
		startActivityForResult(i, 104);
	}

	public void showdate(View v) {
		// Mode 1 only copies the picker's current date into the label; nothing is recomputed until
		// setdate.
		updateDate(1);
		datePickerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hands the date and every computed value to the main screen under the keys onCreate reads,
	 * plus "curmnu" to select its section, then finishes this activity.
	 */
	private void openMainScreen(int menuIndex) {
		Intent i = new Intent(importantactivity.this, mainactivity.class);
		i.putExtra("date", dateString);
		i.putExtra("curmnu", menuIndex);
		i.putExtra("sunr", sunrise);
		i.putExtra("sunr1", nextSunrise);
		i.putExtra("suns", sunset);
		i.putExtra("monr", moonrise);
		i.putExtra("mons", moonset);
		i.putExtra("ayan", ayanamsa);
		i.putExtra("ppos", planetPositions);
		i.putExtra("isre", planetSpeeds);
		startActivityForResult(i, 100);
		StartAppAd.onBackPressed(importantactivity.this);
		finish();
	}
	/**
	 * Menu indices 1, 2 and 8 leave this screen; indices 3–7 are tables built here.
	 */
	public void panchang(View v) {
		openMainScreen(1);
	}

	public void planetposition(View v) {
		openMainScreen(2);
	}
	public void chart(View v) {
		openMainScreen(8);
	}

	public void times(View v) {
		showSection(3);
	}

	public void lagnadtl(View v) {
		showSection(4);
	}

	
	public void chowgadia(View v) {
		showSection(5);
	}

	public void gowri(View v) {
		showSection(6);
	}

	public void hora(View v) {
		showSection(7);
	}

	

	/**
	 * Returns at once if the requested table is already shown. An index outside 3–7 builds nothing
	 * but still resets the padding.
	 */
	public void showSection(int index) {
		if (currentSection == index)
			return;
		currentSection = index;
		if (index == 3)
			buildTimes();
		else if (index == 4)
			buildLagna();
		else if (index == 5)
			buildChowgadia();
		else if (index == 6)
			buildGowri();
		else if (index == 7)
			buildHora();
		// Bottom padding keeps the last rows clear of the screen bottom: a 1920 px tall screen
		// gets 192 px, an 800 px one gets 100 px.
		int footerSpace = screenHeight > 800 ? screenHeight / 10
				: screenHeight / 8;
		listView.setPadding(0, 0, 0, footerSpace);
	}

	/**
	 * dow runs 0 (Sunday) to 6 (Saturday). Each weekday table gives the 1-based number n of a
	 * daylight part, and a row spans from the end of part n−1 to the end of part n. Example:
	 * sunrise 6.0 and sunset 18.0 give an eighth of 1.5 h; on Sunday the first table holds 8, so
	 * the row runs 16.5 to 18.0.
	 */
	public void buildTimes() {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		headerRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> headerRow = new HashMap<>();
		headerRow.put("detail", "\u0935\u093F\u0935\u0930\u0923");
		headerRow.put("data0", "\u0906\u0930\u0902\u092d");
		headerRow.put("data1", "\u0905\u0902\u0924");
		headerRows.add(headerRow);
		rows = new ArrayList<HashMap<String, String>>();
		int dow = cal.get(Calendar.DAY_OF_WEEK) - 1;
		double start = sunrise;
		double end = sunset;
		double step = (end - start) / 8.0;
		double rahuSlot = start
				+ new double[] { 8, 2, 7, 5, 6, 4, 3 }[dow] * step;
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("detail", helper.inauspiciousPeriods[0]);
		row.put("data0", " " + helper.formatTime(rahuSlot - step));
		row.put("data1", " " + helper.formatTime(rahuSlot));
		rows.add(row);
		double yamagandaSlot = start
				+ new double[] { 5, 4, 3, 2, 1, 7, 6 }[dow] * step;
		row = new HashMap<String, String>();
		row.put("detail", helper.inauspiciousPeriods[1]);
		row.put("data0", " " + helper.formatTime(yamagandaSlot - step));
		row.put("data1", " " + helper.formatTime(yamagandaSlot));
		rows.add(row);
		// Counts down from part 7 on Sunday to part 1 on Saturday; with the example day, Sunday
		// gives 15.0 to 16.5.
		double gulikai = start + (7 - dow) * step;
		row = new HashMap<String, String>();
		row.put("detail", helper.inauspiciousPeriods[2]);
		row.put("data0", " " + helper.formatTime(gulikai - step));
		row.put("data1", " " + helper.formatTime(gulikai));
		rows.add(row);
		// Daylight is now split into fifteen parts; with 6.0 to 18.0 each is 0.8 h, so Sunday's 14
		// gives 16.4 to 17.2.
		step = (end - start) / 15.0;
		double firstDurmuhurtaSlot = start
				+ new double[] { 14, 9, 4, 8, 6, 4, 1 }[dow] * step;
		row = new HashMap<String, String>();
		row.put("detail", helper.inauspiciousPeriods[3]);
		row.put("data0", " " + helper.formatTime(firstDurmuhurtaSlot - step));
		row.put("data1", " " + helper.formatTime(firstDurmuhurtaSlot));
		rows.add(row);
		// A second fifteenth-part row is added for Monday, Thursday, Friday and Saturday from this
		// table, and for Tuesday by the branch below; Sunday and Wednesday get none, so the zeros
		// in the table are never read.
		if (dow == 1 || dow > 3) {
			start = sunrise;
			end = sunset;
			step = (end - start) / 15.0;
			double durmuhurtaSlot = start
					+ new double[] { 0, 12, 0, 0, 12, 9, 2 }[dow] * step;
			row = new HashMap<String, String>();
			row.put("detail", helper.inauspiciousPeriods[4]);
			row.put("data0", " " + helper.formatTime(durmuhurtaSlot - step));
			row.put("data1", " " + helper.formatTime(durmuhurtaSlot));
			rows.add(row);
		} else if (dow == 2) {
			start = sunrise;
			end = sunset + 24;
			step = (end - start) / 15.0;
			double second = start + 7 * step;
			row = new HashMap<String, String>();
			row.put("detail", helper.inauspiciousPeriods[4]);
			row.put("data0", " " + helper.formatTime(second - step));
			row.put("data1", " " + helper.formatTime(second));
			rows.add(row);
		}
		start = sunrise;
		// This period is the eighth of the fifteen parts of daylight, whatever the day.
		step = (sunset - sunrise) / 15.0;
		double abhijitEnd = start + 8 * step;
		double abhijitStart = abhijitEnd - step;
		row = new HashMap<String, String>();
		row.put("detail", helper.inauspiciousPeriods[5]);
		// On Wednesday (dow 3) the row shows " No" and no end time instead of the computed span.
		if (dow == 3) {
			row.put("data0", " No");
			row.put("data1", "");
		} else {
			row.put("data0", " " + helper.formatTime(abhijitStart));
			row.put("data1", " " + helper.formatTime(abhijitEnd));
		}
		rows.add(row);
		// Every builder passes 3, so all tables use the rowdetailspanc layout and its widths.
		setupAdapters(3);
	}

	/**
	 * Steps forward from sunrise and records each time the sidereal ascendant changes sign. The
	 * starting sign comes from planetPositions[0], the ascendant at sunrise.
	 */
	private void buildLagna() {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		double t = sunrise;
		double end = t + 24.0;
		int sign = (int) (planetPositions[0] / 30.0);
		AstroCalculator calc = new AstroCalculator();
		// Same zodiacMode-to-mode mapping as computePositions, so the cusps match those used for
		// planetPositions.
		if (zodiacMode == 1)
			calc.setSiderealMode(3, 0.0, 0.0);
		else if (zodiacMode == 2)
			calc.setSiderealMode(5, 0.0, 0.0);
		else
			calc.setSiderealMode(1, 0.0, 0.0);
		// Local date and sunrise hour converted to a universal-time Julian day by removing the
		// zone offset.
		double julianDay = AstroMath.julianDay(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), t)
				- timeZoneOffset / 24.0;
		double[] houses = new double[13];
		double[] extra = new double[10];
		double step = 0.01;
		int count = 0;
		String values = helper.formatTime(t);
		String spans = "";
		String signs = helper.zodiacSigns[sign];
		// step forward until the ascendant has changed sign 13 times and a full day has passed
		while (t < end || count < 13) {
			// Julian day and local hour advance together, the day in fractions of 24 hours.
			julianDay += step / 24.0;
			t += step;
			calc.calcHouses(julianDay, 1, latitude, longitude, 80, houses,
					extra);
			// Cusp 1 minus ayanamsa, wrapped into 0–360, gives the sidereal ascendant whose 30°
			// sector is the sign.
			double pos = houses[1] - ayanamsa;
			if (pos < 0.0)
				pos += 360.0;
			int newSign = (int) (pos / 30.0);
			if (newSign != sign) {
				sign = newSign;
				count++;
				spans += helper.formatTime(t) + ",";
				values += "," + helper.formatTime(t);
				signs += "," + helper.zodiacSigns[sign];
				// Right after a change the search jumps 1.6 h before sampling again; between
				// changes it steps 0.012 h (about 43 s), which bounds how late a change is
				// recorded.
				step = 1.6;
			} else
				step = 0.012;
		}
		headerRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> headerRow = new HashMap<>();
		headerRow.put("detail", "\u0932\u0917\u094D\u0928");
		headerRow.put("data0", "\u0906\u0930\u0902\u092D");
		headerRow.put("data1", "\u0905\u0902\u0924");
		headerRows.add(headerRow);
		rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row;
		// values starts with sunrise and spans ends with the final t, so entry i of signs, values
		// and spans are one sign with its start and end. signs has count+1 entries and the last,
		// unfinished sign is dropped by the loop bound.
		spans += helper.formatTime(t);
		String[] signParts = signs.split(",");
		String[] valueParts = values.split(",");
		String[] spanParts = spans.split(",");
		for (int i = 0; i < signParts.length - 1; i++) {
			row = new HashMap<String, String>();
			row.put("detail", signParts[i]);
			row.put("data0", " " + valueParts[i]);
			row.put("data1", " " + spanParts[i]);
			rows.add(row);
		}
		setupAdapters(3);
	}
	
	/**
	 * Here dow runs 1 (Sunday) to 7. Daylight is split into eight parts and the night, from sunset
	 * to next sunrise (+24), into eight more.
	 */
	private void buildChowgadia() {
		headerRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> headerRow = new HashMap<>();
		headerRow.put("detail", "\u091A\u094C\u0918\u095C\u093F\u092F\u093E");
		headerRow.put("data0", "\u0906\u0930\u0902\u092D");
		headerRow.put("data1", "\u0905\u0902\u0924");
		headerRows.add(headerRow);
		rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = null;
		double start = sunrise;
		double end = sunset;
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		double step = (end - start) / 8.0;
		double nightStep = (nextSunrise + 24.0 - end) / 8.0;
		// Evaluates as (3 × (dow − 1)) mod 7: Sunday 0, Monday 3, Tuesday 6, Wednesday 2.
		int dayChog = 3 * (dow - 1) % 7;
		row = new HashMap<String, String>();
		row.put("detail", " ");
		// A separator row with one label in the middle column; another one opens the night section
		// below.
		row.put("data0", "\u0926\u093F\u0928\u092E\u093E\u0928");
		row.put("data1", " ");
		rows.add(row);
		for (int i = 0; i < 8; i++) {
			int j = i + 1;
			// Names advance by one per part and wrap after seven, so the eighth day part repeats
			// the first; Monday gives 3,4,5,6,0,1,2,3.
			int chog = (i + dayChog) % 7;
			row = new HashMap<String, String>();
			row.put("detail", helper.getDayChoghadiya(chog));
			row.put("data0", " " + helper.formatTime(start + i * step));
			row.put("data1", " " + helper.formatTime(start + j * step));
			rows.add(row);
		}
		row = new HashMap<String, String>();
		row.put("detail", " ");
		row.put("data0", "\u0930\u093E\u0924\u094D\u0930\u093F\u092E\u093E\u0928");
		row.put("data1", " ");
		rows.add(row);
		// The night starts five names on from the day's first and each later part goes back two.
		// Java's % keeps the sign, hence the +7. Sunday gives 5,3,1,6,4,2,0,5.
		dayChog += 5;
		dayChog %= 7;
		for (int i = 0; i < 8; i++) {
			int chog = (dayChog - 2 * i) % 7;
			if (chog < 0)
				chog += 7;
			double rStart = end + i * nightStep;
			double rEnd = rStart + nightStep;
			row = new HashMap<String, String>();
			row.put("detail", helper.getDayChoghadiya(chog));
			row.put("data0", " " + helper.formatTime(rStart));
			row.put("data1", " " + helper.formatTime(rEnd));
			rows.add(row);
		}
		setupAdapters(3);
	}
	/**
	 * Same day and night split as buildChowgadia, but names follow the weekday and one slot per
	 * half is replaced by name index 7.
	 */
	private void buildGowri() {
		headerRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> headerRow = new HashMap<>();
		headerRow.put("detail", "\u0917\u094C\u0930\u0940 \u092A\u0902\u091A\u093E\u0902\u0917");
		headerRow.put("data0", "\u0906\u0930\u0902\u092D");
		headerRow.put("data1", "\u0905\u0902\u0924");
		headerRows.add(headerRow);
		rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = null;
		double start = sunrise;
		double end = sunset;
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		double step = (end - start) / 8.0;
		double nightStep = (nextSunrise + 24.0 - end) / 8.0;
		int dayChog = dow - 1;
		row = new HashMap<String, String>();
		row.put("detail", " ");
		row.put("data0", "\u0926\u093F\u0928\u092E\u093E\u0928");
		row.put("data1", " ");
		rows.add(row);
		// papam[weekday] is the 1-based day slot that gets name 7. count only advances on other
		// slots, so the sequence resumes after it. Monday (2): names 1, 7, 2, 3, 4, 5, 6, 0.
		int[] papam = {8,2,7,5,6,4,3};
		int count=0;
		for(int i=0;i<8;i++)
		{
			double rStart = start + i * step;
			double rEnd = start + (i+1) * step;
			int day = (dayChog+count)%7;
			row = new HashMap<>();
			if (papam[dayChog] == i+1) {
				row.put("detail", helper.getGowriName(7));
			} else  {
				row.put("detail", helper.getGowriName(day));
				count++;
			} 
			row.put("data0", " " + helper.formatTime(rStart));
			row.put("data1", " " + helper.formatTime(rEnd));
			rows.add(row);
		}
		row = new HashMap<String, String>();
		row.put("detail", " ");
		row.put("data0", "\u0930\u093E\u0924\u094D\u0930\u093F\u092E\u093E\u0928");
		row.put("data1", " ");
		rows.add(row);
		// Indexed by the shifted night value, not the weekday. For Sunday the night start is 4,
		// and papam2[4] = 4 puts name 7 in the fourth night slot.
		int[] papam2= {8,2,7,6,4,5,3};
		dayChog += 4;
		dayChog %= 7;
		count=0;
		for (int i = 0; i < 8; i++) {
			double rStart = end + i * nightStep;
			double rEnd = rStart + nightStep;
			int day = (dayChog+count)%7;
			row = new HashMap<>();
			if(papam2[dayChog] == i+1)
			{
				
				row.put("detail", helper.getGowriName(7));
			}
			else
			{
				row.put("detail", helper.getGowriName(day));
				count++;
			}

			row.put("data0", " " + helper.formatTime(rStart));
			row.put("data1", " " + helper.formatTime(rEnd));
			rows.add(row);
		}
		setupAdapters(3);
	}
	/**
	 * Twelve equal day parts followed by twelve equal night parts. Each row starts where the
	 * previous one ended because start takes the old end.
	 */
	private void buildHora() {
		headerRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> headerRow = new HashMap<>();
		headerRow.put("detail", "\u0939\u094B\u0930\u093E");
		headerRow.put("data0", "\u0906\u0930\u0902\u092D");
		headerRow.put("data1", "\u0905\u0902\u0924");
		headerRows.add(headerRow);
		rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = null;
		double start = sunrise;
		double end = sunset;
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		double dayStep = (end - start) / 12.0;
		double nightStep = (nextSunrise + 24.0 - end) / 12.0;
		for (int i = 0; i < 24; i++) {
			if (i < 12) {
				end = start + dayStep;
			} else {
				end = start + nightStep;
			}
			row = new HashMap<>();
			// The first hora is ruled by the weekday's own lord, and dow (1..7) indexes planetNames
			// directly, whose entries 1..7 are the lords of Sunday to Saturday.
			row.put("detail", helper.planetNames[dow]);
			row.put("data0", " " + helper.formatTime(start));
			row.put("data1", " " + helper.formatTime(end));
			rows.add(row);
			// The index moves back two each row and wraps into 1–7. Starting from 1 this gives 1,
			// 6, 4, 2, 7, 5, 3, 1 and so on.
			if ((dow -= 2) < 1) {
				dow += 7;
			}
			start = end;
		}
		setupAdapters(3);
	}

	private void setupAdapters(int index) {
		// Column widths are designed for a 400-unit row and scaled, e.g. width 1070 gives scale
		// 2.675 and columns of 428, 321 and 321 px.
		double scale = screenWidth / 400.0;
		int template;
		String[] keys;
		int[] viewIds;
		if (index == 3) {
			template = R.layout.rowdetailspanc;
			keys = new String[] { "detail", "data0", "data1" };
			viewIds = new int[] { R.id.DETAILPNC_CELL, R.id.DATAPNC0_CELL,
					R.id.DATAPNC1_CELL };
			int[] widths = new int[4];
			widths[0] = (int) (160 * scale);
			widths[2] = widths[1] = (int) (120 * scale);
			widths[3] = 1;
			columnWidths = widths;
		} else {
			template = R.layout.rowdetails;
			keys = new String[] { "detail", "data0", "data1" };
			viewIds = new int[] { R.id.DETAIL_CELL, R.id.DATAdtl0_CELL,
					R.id.DATAdtl1_CELL };
			columnWidths = new int[] { (int) (145 * scale),
					(int) (170 * scale), (int) (85 * scale), 1 };
		}
		// The body adapter reads the rows list as it is at this moment, so each builder must
		// assign rows before calling here. Odd rows get a blue background and even rows a yellow
		// one.
		adapter = new SimpleAdapter(this, rows, template, keys, viewIds) {
			public View getView(int pos, View convert, ViewGroup parent) {
				View result = super.getView(pos, convert, parent);
				helper.applyColumnWidths(columnWidths, (ViewGroup) result);
				if (pos % 2 == 1)
					result.setBackgroundColor(Color.rgb(184, 204, 228));
				else
					result.setBackgroundColor(Color.rgb(255, 235, 156));
				return result;
			}
		};
		listView.setAdapter(adapter);
		// The header uses the same template and widths, so its columns line up with the body; the
		// adapter field ends up holding this header adapter.
		adapter = new SimpleAdapter(this, headerRows, template, keys, viewIds) {
			public View getView(int pos, View convert, ViewGroup parent) {
				View result = super.getView(pos, convert, parent);
				helper.applyColumnWidths(columnWidths, (ViewGroup) result);
				return result;
			}
		};
		headerListView.setAdapter(adapter);
	}

	public void closeall(View v) {
		// Same exit path as onBackPressed but without the default back handling.
		Intent i = new Intent(this,
				contactactivity.class);
		startActivityForResult(i, 105);
		StartAppAd.onBackPressed(this);
		finish();
	}

	public void closedate(View v) {
		datePickerLayout.setVisibility(View.GONE);
	}

	public void setdate(View v) {
		// The first call applies the picker date. The second finds dateString already equal, so it
		// only hides the picker again.
		updateDate(0);
		updateDate(0);
	}

	public void initDatePicker(String date) {
		// Only 11-character dd-MMM-yyyy strings are handled. If parsing fails, selectedDate is
		// kept and the picker is set to the current date.
		if (date.length() == 11) {

			Date parsedDate = new Date();
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				formatter.setLenient(false);
				parsedDate = formatter.parse(date);
				selectedDate = parsedDate;
			} catch (ParseException e) {
			}

			Calendar startDate = Calendar.getInstance();
			startDate.setLenient(true);
			startDate.setTime(parsedDate);
			// The listener is attached here, so any later picker change refreshes the label.
			datePicker.init(startDate.get(Calendar.YEAR),
					startDate.get(Calendar.MONTH),
					startDate.get(Calendar.DAY_OF_MONTH), dateChangedListener);
		}
	}

	public void updateDate(int flg) {
		final Calendar cal = GregorianCalendar.getInstance();

		// Only year, month and day are replaced; the time of day stays that of the moment of the
		// call.
		cal.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		if (flg == 0) {
			// US month names keep the string comparable with dateString and parseable by
			// computePositions. Recalculation happens only when the day differs.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			String dateformated = (sdf.format(cal.getTime()));
			if (dateformated.compareTo(dateString) != 0) {
				dateString = dateformated;
				selectedDate = cal.getTime();
				recalculate();
			}
			datePickerLayout.setVisibility(View.GONE);
		} else {
			// The label uses the device locale and includes the weekday name.
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd-MMM-yyyy");
			String dateformated = (sdf.format(cal.getTime()));
			dateLabel.setText(dateformated);
			datePickerLayout.setVisibility(View.VISIBLE);
		}

	}

	private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {

		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			updateDate(1);
		}

	};

	
	

	/**
	 * currentSection is reset to 9 before showSection so the table already on screen is rebuilt
	 * with the new values.
	 */
	public void recalculate() {
		this.loadSettings();
		this.computePositions();
		int index = currentSection;
		currentSection = 9;
		showSection(index);
	}

	public void loadSettings() {

		String path = getResources().getString(R.string.app_path);
		// If no database is returned, every setting stays as it was and helper.initLists is not
		// called.
		SQLiteDatabase db = helper.openPanchangDatabase(path);
		if (db == null)
			return;
		Cursor cursor = db.rawQuery("select details from usermst", null);
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			// The first row's text holds 15 "!"-separated fields in fixed order: location, zone
			// sign, hours, minutes, latitude degrees, minutes, hemisphere, longitude degrees,
			// minutes, hemisphere, then five integers.
			String[] configValues = cursor.getString(0).split("!");

			location = configValues[0];
			tzSign = configValues[1];
			tzHours = configValues[2];
			tzMinutes = configValues[3];
			latDegrees = configValues[4];
			latMinutes = configValues[5];
			latHemisphere = configValues[6];
			lonDegrees = configValues[7];
			lonMinutes = configValues[8];
			lonHemisphere = configValues[9];
			ayanamsaMode = Integer.valueOf(configValues[10]);
			if (ayanamsaMode > 4)
				ayanamsaMode = 0;
			calcMethod = Integer.valueOf(configValues[11]);
			zodiacMode = Integer.valueOf(configValues[12]);
			nodeType = Integer.valueOf(configValues[13]);
			displayMode = Integer.valueOf(configValues[14]);
		} else {
			// With no saved row the settings screen is opened (request 104) and fixed defaults are
			// used meanwhile, so computation can still proceed.
			Toast.makeText(this, "Need to Save Default Setting...",
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(importantactivity.this,
					settingsactivity.class);
			startActivityForResult(i, 104);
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
			calcMethod = 1;
			zodiacMode = 0;
			nodeType = 0;
			displayMode = 0;
		}
		cursor.close();
		db.close();

		// Runs after the database is closed, on both branches.
		helper.initLists(getAssets());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings are reloaded for any result; a full recomputation follows only on RESULT_OK.
		if (requestCode == 104) {
			this.loadSettings();
			if (resultCode == Activity.RESULT_OK)
				recalculate();
		} else if (requestCode == 105) {
			if (resultCode == Activity.RESULT_OK)
				finish();
		}
	}

	/**
	 * Reused across computePositions calls; its sidereal mode is set again each call.
	 */
	public AstroCalculator calculator = new AstroCalculator();
	/**
	 * Index 0 holds the ascendant and 1–9 hold the other bodies. The speed slot 0 is never written
	 * here.
	 */
	double[] planetPositions = new double[10];
	double[] planetSpeeds = new double[10];

	public void computePositions() {
		Date getDate = new Date();
		// Builds an id such as "GMT+05:30" from the saved zone strings.
		String timezoneStr = "GMT" + tzSign + tzHours + ":" + tzMinutes;
		// Strict check of dateString; a bad date shows a toast and leaves every value unchanged.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			formatter.setLenient(false);
			formatter.parse(dateString);
		} catch (ParseException e) {
			Toast.makeText(this, dateString + " Invalid Date1...",
					Toast.LENGTH_LONG).show();
			return;
		}
		try {
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"dd-MMM-yyyy hh:mm aa", Locale.US);
			// Noon-ish time on the date, parsed in the device time zone; only its year, month and
			// day are used below.
			getDate = formatter1.parse(dateString + " 11:55 AM");
		} catch (ParseException e) {
			Toast.makeText(this, "Invalid Date2...", Toast.LENGTH_LONG).show();
			return;
		}

		if (zodiacMode == 1)
			calculator.setSiderealMode(3, 0.0, 0.0);
		else if (zodiacMode == 2)
			calculator.setSiderealMode(5, 0.0, 0.0);
		else
			calculator.setSiderealMode(1, 0.0, 0.0);
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(getDate);

		// "05" and "30" give 5.5, and a "-" sign makes it −5.5; latitude and longitude below are
		// built the same way.
		timeZoneOffset = Double.valueOf(tzHours)
				+ (Double.valueOf(tzMinutes) / 60);
		if (tzSign.compareTo("-") == 0) {
			timeZoneOffset *= -1;
		}
		latitude = Double.valueOf(latDegrees)
				+ (Double.valueOf(latMinutes) / 60);
		if (latHemisphere.compareTo("S") == 0) {
			latitude *= -1;
		}
		longitude = Double.valueOf(lonDegrees)
				+ (Double.valueOf(lonMinutes) / 60);
		if (lonHemisphere.compareTo("W") == 0) {
			longitude *= -1;
		}

		double[] rts = new double[3];
		rts[0] = longitude;
		rts[1] = latitude;
		rts[2] = 0;

		// Julian day at 0 h of the calendar date, the base for all the rise and set searches.
		double julianDay = AstroMath.julianDay(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				0.0);

		CalcResult JDRise = new CalcResult();
		CalcResult JDSet = new CalcResult();

		StringBuffer result1 = new StringBuffer();
		StringBuffer result2 = new StringBuffer();
		calculator.riseTransit(julianDay, 0, result1, 0, 0, rts, 0.0, 0.0,
				JDRise, result2);
		Calendar riseCal = GregorianCalendar.getInstance();
		// Each result Julian day is turned into a Date and read in the configured zone as hour +
		// minute/60, dropping seconds, so 06:23:50 becomes 6.3833.
		riseCal.setTime(AstroMath.julianDayToDate(JDRise.value));
		riseCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
		sunrise = riseCal.get(Calendar.HOUR_OF_DAY) + (riseCal.get(Calendar.MINUTE)/60.0);
		// One day later, which gives the following morning's value stored in nextSunrise.
		calculator.riseTransit(julianDay + 1.0, 0, result1, 0, 0, rts, 0.0,
				0.0, JDRise, result2);
		riseCal.setTime(AstroMath.julianDayToDate(JDRise.value));
		riseCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
		nextSunrise = riseCal.get(Calendar.HOUR_OF_DAY)
				+ (riseCal.get(Calendar.MINUTE)/60.0);
		calculator.riseTransit(julianDay, 0, result1, 0, 2, rts, 0.0, 0.0,
				JDSet, result2);
		riseCal.setTime(AstroMath.julianDayToDate(JDSet.value));
		riseCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
		sunset = riseCal.get(Calendar.HOUR_OF_DAY) + (riseCal.get(Calendar.MINUTE)/60.0);
		calculator.riseTransit(julianDay, 1, result1, 0, 0, rts, 0.0, 0.0,
				JDRise, result2);
		riseCal.setTime(AstroMath.julianDayToDate(JDRise.value));
		riseCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
		moonrise = riseCal.get(Calendar.HOUR_OF_DAY) + (riseCal.get(Calendar.MINUTE)/60.0);
		calculator.riseTransit(julianDay, 1, result1, 0, 2, rts, 0.0, 0.0,
				JDSet, result2);
		riseCal.setTime(AstroMath.julianDayToDate(JDSet.value));
		riseCal.setTimeZone(TimeZone.getTimeZone(timezoneStr));
		moonset = riseCal.get(Calendar.HOUR_OF_DAY) + (riseCal.get(Calendar.MINUTE)/60.0);
		double[] arrpos = new double[6];
		// Taken at 0 h of the date; it is subtracted from cusps and positions below and again in
		// buildLagna.
		ayanamsa = calculator.getAyanamsa(julianDay);
		double[] housePositions = new double[13];
		double[] housesExtra = new double[10];
		// Houses and positions are taken at local sunrise converted to universal time.
		julianDay = AstroMath.julianDay(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				sunrise);
		julianDay -= timeZoneOffset / 24.0;
		calculator.calcHouses(julianDay, 1, latitude, longitude, 80,
				housePositions, housesExtra);
		// Shifts cusps down one slot, so index 0 becomes the sidereal cusp 1 (the ascendant),
		// wrapped into 0–360.
		for (int i = 1; i < 13; i++) {
			housePositions[i - 1] = housePositions[i] - ayanamsa;
			if (housePositions[i - 1] < 0.0) {
				housePositions[i - 1] += 360.0;
			}
		}

		StringBuffer planetName = new StringBuffer();
		planetPositions[0] = housePositions[0];

		// Each call fills arrpos, and index 0 and index 3 are copied into the next slot, in the
		// order these calls set.
		calculator.calcPosition(julianDay, 0, 256, arrpos, planetName);
		planetPositions[1] = arrpos[0];
		planetSpeeds[1] = arrpos[3];

		calculator.calcPosition(julianDay, 1, 256, arrpos, planetName);
		planetPositions[2] = arrpos[0];
		planetSpeeds[2] = arrpos[3];

		calculator.calcPosition(julianDay, 4, 256, arrpos, planetName);
		planetPositions[3] = arrpos[0];
		planetSpeeds[3] = arrpos[3];

		calculator.calcPosition(julianDay, 2, 256, arrpos, planetName);
		planetPositions[4] = arrpos[0];
		planetSpeeds[4] = arrpos[3];

		calculator.calcPosition(julianDay, 5, 256, arrpos, planetName);
		planetPositions[5] = arrpos[0];
		planetSpeeds[5] = arrpos[3];

		calculator.calcPosition(julianDay, 3, 256, arrpos, planetName);
		planetPositions[6] = arrpos[0];
		planetSpeeds[6] = arrpos[3];

		calculator.calcPosition(julianDay, 6, 256, arrpos, planetName);
		planetPositions[7] = arrpos[0];
		planetSpeeds[7] = arrpos[3];

		// nodeType selects which body id fills slot 8.
		if (nodeType == 0) {
			calculator.calcPosition(julianDay, 10, 256, arrpos, planetName);
		} else
			calculator.calcPosition(julianDay, 11, 256, arrpos, planetName);
		planetPositions[8] = arrpos[0];
		planetSpeeds[8] = arrpos[3];
		// Slot 9 is slot 8 moved half a circle, kept inside 0–360: 200 becomes 20 and 100 becomes
		// 280. It shares slot 8's speed.
		if (arrpos[0] > 180)
			planetPositions[9] = arrpos[0] - 180.0;
		else
			planetPositions[9] = arrpos[0] + 180.0;
		planetSpeeds[9] = arrpos[3];

		// Slot 0 is already sidereal from the cusp loop; only slots 1–9 have the ayanamsa removed
		// and are wrapped back above 0.
		for (int i = 1; i < 10; i++) {
			planetPositions[i] = planetPositions[i] - ayanamsa;
			if (planetPositions[i] < 0.0) {
				planetPositions[i] = planetPositions[i] + 360.0;
			}

		}
	}

}

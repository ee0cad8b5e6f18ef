/*
 * Abstract base activity holding Hindi label tables and panchang helpers that subclasses call:
 * angle and clock formatting, index-to-name lookups, era-year conversions, a lunar-month estimate,
 * opening the panchang database from external storage, network checks and a column-width layout
 * pass. initLists fills the shared String arrays, so it must run before getYogaQuality and
 * getLunarMonth, which index into them. The three era methods share shiftDate, which moves a date
 * by a fractional number of years before its calendar year is read.
 */
package ace.astrosoft_hindipanchang;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public abstract class PanchangBaseActivity extends Activity {
	/**
	 * Each array stays null until initLists runs; until then, any method indexing one throws.
	 */
	public String[] dashaLords, directionNames, zodiacSigns, planetNames,
			nakshatraNames, lunarMonthNames, pakshaNames, inauspiciousPeriods,
			amritaYogaNames;
	public int savedIndex;
	public int[] signLords = { 3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5 };

	/**
	 * Each comma list is split in place, so array positions follow the order written here, and
	 * callers rely on those positions, such as amritaYogaNames index 0..3 in getYogaQuality and
	 * lunarMonthNames index 0..11 in getLunarMonth.
	 */
	void initLists(AssetManager assets) {
		directionNames = "पश्चिम,दक्षिण,पूर्व,उत्तर ".split(",");
		zodiacSigns = "मेष,वृषभ,मिथुन,कैंसर,सिंह,कन्या,तुला,वृश्चिक,धनु,मकर,कुंभ,मीन"
				.split(",");
		planetNames = "लग्न,सूर्य,चन्द्र,मंगल,बुध,गुरु,शुक्र,शनि,राहु,केतू".split(",");
		dashaLords = "केतू,शुक्र,सूर्य,चन्द्र,मंगल,राहु,गुरु,शनि,बुध".split(",");
		nakshatraNames = "अश्विनी,भरणी,कृत्तिका,रोहिणी,मृगशिरा,आर्द्रा,पुनर्वसु,पुष्य,अश्लेषा,मघा,पूर्वा फाल्गुनी,उतरा  फाल्गुनी,हस्त,चित्रा,स्वाति,विशाखा,अनुराधा,ज्येष्ठा,मूल,पूर्वाषा\u095dा,उत्तराषा\u095dा,श्रवण,धनिष्ठा,शतभिसा,पूर्व भाद्रपद,उत्तर भाद्रपद,रेवती ".split(",");
		lunarMonthNames = "चैत्र,वैशाख,ज्येष्ट,आषाढ,श्रावण,भाद्रपद,अश्विनी,कार्तिक,मार्गशीर्ष,पौष,माघ,फाल्गुन"
				.split(",");
		pakshaNames = "शुक्ल पक्ष,कृष्ण  पक्ष".split(",");
		inauspiciousPeriods = "राहु काल,यमघण्\u095c,गुलिकै,द्रुममुहरत-1,द्रुममुहरत-2,अभिजीत मुहर्त"
				.split(",");
		amritaYogaNames = "अमृत योग,सिद्ध योग,मरण योग,प्रबल योग".split(",");
	}

	/**
	 * Reduces a longitude to its position inside a 30-degree span, then peels off whole degrees,
	 * minutes and seconds by repeated fraction-times-60. For example, 45.5 becomes 15.5, giving
	 * 15, 30 and 0, which prints "15:30" without seconds or "15:30:00" with them.
	 */
	public String formatDegrees(double cur, boolean sec) {
		cur = cur % 30;
		int deg = (int) cur;

		cur = (cur - deg) * 60;
		int minute = (int) cur;

		cur = (cur - minute) * 60;
		int second = (int) cur;

		java.text.NumberFormat format = new java.text.DecimalFormat("00");

		if (sec)
			return format.format(deg) + ":" + format.format(minute) + ":"
					+ format.format(second);
		else {
			// Without seconds the minute is rounded half-up. For example, 10.9999 yields 10:59:59,
			// so the minute becomes 60 and is carried into the degree, printing "11:00".
			if (second >= 30) {
				minute++;
			}
			if (minute == 60) {
				deg++;
				minute = 0;
			}
			return format.format(deg) + ":" + format.format(minute);
		}
	}

	public String formatTime(double cur) {
		String dayPrefix = "";
		// Round to the nearest minute
		cur = cur + 0.0083;
		// The test runs before the modulo, so a time past midnight keeps a "+" marker after being
		// wrapped. For example, 25.5 becomes 25.5083, then "+" plus hour 1 and minute 30, giving
		// "+01:30 AM".
		if (cur > 24)
			dayPrefix = dayPrefix + "+";
		cur = cur % 24;
		int hour = (int) cur;

		cur = (cur % 1) * 60;
		int minute = (int) cur;

		java.text.NumberFormat format = new java.text.DecimalFormat("00");

		// Converts the 24-hour value to a 12-hour clock; hour 0 shows as 12 AM and hour 12 as 12
		// PM.
		if (hour >= 12) {
			hour = hour % 12;
			if (hour == 0)
				hour = 12;
			return dayPrefix + format.format(hour) + ":" + format.format(minute)
					+ " PM";
		} else {
			if (hour == 0)
				hour = 12;
			return dayPrefix + format.format(hour) + ":" + format.format(minute)
					+ " AM";
		}
	}

	/**
	 * Each pada spans 10/3 degrees, so position*3/10 counts whole padas and % 4 keeps the result
	 * in 1..4. For example, 5.0 gives 15/10 = 1, so pada 2.
	 */
	public int getPada(double nakshatraPosition) {
		return ((int) ((nakshatraPosition * 3) / 10) % 4) + 1;
	}

	public String getDashaLord(double longitude) {
		// Every nine nakshatras repeat the dasha order, so longitude * 3 / 40 counts whole
		// nakshatra spans of 40/3 and % 9 picks the lord; e.g. 100 gives 300/40 = 7, lord index 7.
		return dashaLords[((int) ((longitude * 3) / 40) % 9)];
	}

	/**
	 * This and the other name lookups below return an empty string for an out-of-range index
	 * rather than throwing.
	 */
	public String getWeekdayName(int weekdayID) {
		if (weekdayID < 0 || weekdayID >= 7)
			return "";
		else
			return new String[] { "रवि वार", "सोम वार", "मंगल वार", "बुध वार",
					"गुरु वार", "शुक्र वार", "शनि वार" }[weekdayID];
	}

	/**
	 * Thirty tithis: indexes 0..14 and 15..29 repeat the same names, except the last entry of each
	 * half (14 and 29).
	 */
	public String getTithiName(int tithiID) {
		if (tithiID < 0 || tithiID >= 30)
			return "";
		else
			return new String[] { "प्रतिपद", "द्वितीया", "तृतीया", "चतुर्थी",
					"पंचमी", "षष्ठी", "सप्तमी", "अष्टमी", "नवमी", "दशमी",
					"एकादशी", "द्वादशी", "त्रियोदशी", "चतुर्दशी", "पूर्णिमा", "प्रतिपद",
					"द्वितीया", "तृतीया", "चतुर्थी", "पंचमी", "षष्ठी", "सप्तमी",
					"अष्टमी", "नवमी", "दशमी", "एकादशी", "द्वादशी", "त्रियोदशी",
					"चतुर्दशी", "अमावश्या" }[tithiID];
	}

	public String getYogaName(int yogaID) {
		if (yogaID < 0 || yogaID >= 27)
			return "";
		else
			return new String[] { "विषकुंभ", "प्रीति", "आयुष्मान", "सौभाग्य",
					"शोभन", "अतिगण्ड", "सुकर्मा", "धृति", "शूल", "गंड", "वृद्धि",
					"धुर्व", "व्याघात", "हर्षण", "वज्र", "सिद्धि", "व्यतिपात",
					"वरीयान", "परिध", "शिव", "सिद्ध", "साध्य", "शुभ", "शुक्ल",
					"ब्रह्म", "इन्द्र", "वैधृति" }[yogaID];
	}

	public String getKaranaName(int karID) {
		if (karID < 0 || karID >= 11)
			return "";
		else
			return new String[] { "किंस्तुध्न", "बव", "बालव", "कौलव", "तैतिल",
					"गर", "वणिज", "विष्टि", "शकुनी", "चतुष्पाद", "नाग" }[karID];
	}

	public String getYogaQuality(int lordId, int nakshatraId) {
		// Any lord or nakshatra not listed below falls back to index 1 of amritaYogaNames. Requires
		// initLists to have run, since amritaYogaNames is filled there.
		int yogaId = 1;
		// Lords 0..6 each have one nakshatra mapped to index 3, a set mapped to 2 and a set mapped
		// to 0; the comparisons are by exact nakshatra index.
		if (lordId == 0) {
			if (nakshatraId == 1) {
				yogaId = 3;
			} else if (nakshatraId == 9 || nakshatraId == 15
					|| nakshatraId == 16 || nakshatraId == 17
					|| nakshatraId == 22) {
				yogaId = 2;
			} else if (nakshatraId == 11 || nakshatraId == 12
					|| nakshatraId == 18 || nakshatraId == 20
					|| nakshatraId == 21 || nakshatraId == 25
					|| nakshatraId == 26) {
				yogaId = 0;
			}
		} else if (lordId == 1) {
			if (nakshatraId == 13) {
				yogaId = 3;
			} else if (nakshatraId == 2 || nakshatraId == 9
					|| nakshatraId == 15 || nakshatraId == 20
					|| nakshatraId == 24) {
				yogaId = 2;
			} else if (nakshatraId == 3 || nakshatraId == 4 || nakshatraId == 6
					|| nakshatraId == 14 || nakshatraId == 21) {
				yogaId = 0;
			}
		} else if (lordId == 2) {
			if (nakshatraId == 20) {
				yogaId = 3;
			} else if (nakshatraId == 5 || nakshatraId == 15
					|| nakshatraId == 23 || nakshatraId == 24) {
				yogaId = 2;
			} else if (nakshatraId == 3 || nakshatraId == 11
					|| nakshatraId == 18 || nakshatraId == 25) {
				yogaId = 0;
			}
		} else if (lordId == 3) {
			if (nakshatraId == 22) {
				yogaId = 3;
			} else if (nakshatraId == 0 || nakshatraId == 12
					|| nakshatraId == 18 || nakshatraId == 26) {
				yogaId = 2;
			} else if (nakshatraId == 2 || nakshatraId == 10
					|| nakshatraId == 11 || nakshatraId == 19
					|| nakshatraId == 20 || nakshatraId == 24) {
				yogaId = 0;
			}
		} else if (lordId == 4) {
			if (nakshatraId == 17) {
				yogaId = 3;
			} else if (nakshatraId == 2 || nakshatraId == 3 || nakshatraId == 4
					|| nakshatraId == 5 || nakshatraId == 11
					|| nakshatraId == 23) {
				yogaId = 2;
			} else if (nakshatraId == 0 || nakshatraId == 6 || nakshatraId == 7
					|| nakshatraId == 9 || nakshatraId == 14) {
				yogaId = 0;
			}
		} else if (lordId == 5) {
			if (nakshatraId == 19) {
				yogaId = 3;
			} else if (nakshatraId == 3 || nakshatraId == 7 || nakshatraId == 8
					|| nakshatraId == 9 || nakshatraId == 17
					|| nakshatraId == 21) {
				yogaId = 2;
			} else if (nakshatraId == 0 || nakshatraId == 12
					|| nakshatraId == 18 || nakshatraId == 26) {
				yogaId = 0;
			}
		} else if (lordId == 6) {
			if (nakshatraId == 26) {
				yogaId = 3;
			} else if (nakshatraId == 8 || nakshatraId == 11
					|| nakshatraId == 12 || nakshatraId == 13
					|| nakshatraId == 24) {
				yogaId = 2;
			} else if (nakshatraId == 2 || nakshatraId == 3 || nakshatraId == 9
					|| nakshatraId == 14 || nakshatraId == 23) {
				yogaId = 0;
			}
		}

		// amritaYogaNames has four entries, so yogaId must stay in 0..3.
		return amritaYogaNames[yogaId];
	}

	public String getDayChoghadiya(int varId) {
		if (varId < 0 || varId >= 7)
			return "";
		else
			return new String[] { "उद्वेग", "चल", "लाभ", "अमृत", "काल", "शुभ",
					"रोग" }[varId];
	}

	public String getGowriName(int varId) {
		if (varId < 0 || varId >= 8)
			return "";
		else
			return new String[] { "उद्वेग", "अमृत", "रोग", "लाभ", "शुभ", "चल",
					"काल", "विष" }[varId];
	}

	/**
	 * The date is moved 56.7083 years' worth of days forward, and the calendar year of the result,
	 * in the default time zone, is returned.
	 */
	public int getVikramSamvat(java.util.Date date) {
		date = shiftDate(date, 56.7083);
		java.util.Calendar cur = java.util.Calendar.getInstance();
		cur.setTime(date);
		return cur.get(java.util.Calendar.YEAR);
	}

	/**
	 * Same steps as getVikramSamvat, but the date is moved 78.2775 years' worth of days back.
	 */
	public int getShakaYear(java.util.Date date) {
		date = shiftDate(date, -78.2775);
		java.util.Calendar cur = java.util.Calendar.getInstance();
		cur.setTime(date);
		return cur.get(java.util.Calendar.YEAR);
	}

	public String getSamvatsaraName(java.util.Date date) {
		date = shiftDate(date, -78.2775);
		java.util.Calendar cur = java.util.Calendar.getInstance();
		cur.setTime(date);
		// Same shifted year as getShakaYear.
		int shakYear = cur.get(java.util.Calendar.YEAR);

		// Offset into the 60-year cycle
		shakYear += 11;

		String[] names = { "प्रभव", "विभव", "शुक्ल", "प्रमोद", "प्रजापति",
				"अंगिरा", "श्रीमुख", "भाव", "युव", "धाता", "ईश्वर",
				"बहुधान्य", "प्रमाथि", "विक्रम", "वृष", "चित्रभानु",
				"सुभानु", "तारण", "पार्थिव", "व्यय", "सर्वजित्", "सर्वधारी",
				"विरोधी", "विकृति", "खर", "नंदन", "विजय", "जय", "मन्मथ",
				"दुर्मुख", "हेमलंबी", "विलंबि", "विकारी", "शार्ववि", "प्लव",
				"सुभकृत्", "शोभकृत्", "क्रोधी", "विशवावसु", "पराभव",
				"पल्वंग", "कीलक", "सौम्य", "साधारण", "विरोधकृत्", "परिधावी",
				"प्रमादी", "आनंद", "राक्षश", "अनल", "पिंगल", "काल",
				"सिद्धार्थी", "रौद्र", "दुर्मति", "दुंदुभी", "रुधिरोदगारी",
				"रक्ताशी", "क्रोधन", "क्षय" };

		// For example, year 1945 becomes 1956, and 1956 % 60 selects names[36].
		return names[shakYear % 60];
	}

	public String getLunarMonth(Double sunPos, Double moonPos) {
		// Divisor applied to the moon-sun separation
		Double elongationStep = 12.34703196347032;
		Double masaSize = 30.0;
		Double newMoonPos = sunPos;
		int monthNameIndex;
		String monthName;
		// When the moon leads the sun by less than 180°, the separation is negative and the
		// estimated position moves backwards; otherwise the moon is unwrapped by 360 so the
		// separation stays positive.
		if (newMoonPos - moonPos < 0 && newMoonPos - moonPos > -180) {
			newMoonPos = newMoonPos
					+ (((newMoonPos - moonPos) - 1) / elongationStep);
			monthNameIndex = ((int) (newMoonPos / masaSize) + 1) % 12;
			monthName = lunarMonthNames[monthNameIndex];
			// A suffix is added only when the estimated position fell behind the sun and lies
			// within 1.7 degrees of either edge of its 30-degree span: " - 1" near the start, " -
			// 2" near the end.
			if (newMoonPos % masaSize < 1.7 && newMoonPos < sunPos) {
				monthName += " - 1";
			} else if (newMoonPos % masaSize > (masaSize - 1.7)
					&& newMoonPos < sunPos) {
				monthName += " - 2";
			}
		} else {
			// Trace: sun 100, moon 50 makes the moon 410, so the position is 100 + (-310 /
			// 12.347), about 74.89; that gives int 2, so the month index is 3.
			if (moonPos < sunPos)
				moonPos = (360 + moonPos);
			newMoonPos = newMoonPos
					+ (((newMoonPos - moonPos)) / elongationStep);
			monthNameIndex = ((int) (newMoonPos / masaSize) + 1) % 12;
			monthName = lunarMonthNames[monthNameIndex];
			if (newMoonPos % masaSize < 1.7 && newMoonPos < sunPos) {
				monthName += " - 1";
			} else if (newMoonPos % masaSize > (masaSize - 1.7)
					&& newMoonPos < sunPos) {
				monthName += " - 2";
			}
		}

		return monthName;
	}

	/**
	 * Converts fractional years at 365.25 days each into whole days, hours, minutes and seconds,
	 * each truncated toward zero, and adds them in turn. For example, 1.0 adds 365 days and 6
	 * hours; a negative value yields negative parts. A shift of zero returns the same Date object.
	 */
	public java.util.Date shiftDate(java.util.Date date, double yearsToShift) {
		if (yearsToShift != 0) {
			// Shifts date. + For times in future, - for times in past.
			double diff = yearsToShift * 365.25;
			int d = (int) diff;
			diff = (diff - d) * 24;
			int h = (int) diff;
			diff = (diff - h) * 60;
			int m = (int) diff;

			java.util.Calendar cur = java.util.GregorianCalendar.getInstance();
			cur.setTime(date);

			cur.add(java.util.Calendar.DATE, d);
			cur.add(java.util.Calendar.HOUR, h);
			cur.add(java.util.Calendar.MINUTE, m);
			cur.add(java.util.Calendar.SECOND, (int) ((diff - m) * 60));

			date = cur.getTime();
		}
		return date;
	}

	/**
	 * The file is looked up at <external storage>/<langCode>/panchang.dat. When it is missing, a
	 * toast is shown and null is returned, so callers must check for null before querying.
	 */
	public SQLiteDatabase openPanchangDatabase(String langCode) {
		String databaseFile = "/" + langCode + "/panchang.dat";
		File fileFullPath = new File(Environment.getExternalStorageDirectory(),
				databaseFile);
		if (fileFullPath.exists() == false) {
			Toast.makeText(getBaseContext(), "Data file not exist",
					Toast.LENGTH_LONG).show();
			return null;
		} else {
			return SQLiteDatabase.openOrCreateDatabase(fileFullPath, null);
		}
	}

	/**
	 * Any exception from the connectivity query is treated as no connection.
	 */
	public Boolean isNetworkConnected(ConnectivityManager cm) {
		try {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean hasInternetAccess(Context context, ConnectivityManager cm) {
		try {
			if (!isNetworkConnected(cm)) {
				return false;
			}
			// Sends two pings with a 2-second wait each; waitFor blocks the calling thread until
			// the process exits, and exit code 0 counts as reachable.
			Process ipProcess = Runtime.getRuntime().exec(
					"ping -c 2 -W 2 www.google.com");

			ipProcess.waitFor();
			return (ipProcess.exitValue() == 0);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		// Assume access when the ping could not be run
		return true;
	}

	/**
	 * Walks the view tree recursively; each TextView takes its width from colWidth at its own
	 * position within its direct parent, so every nested group indexes the same array from 0.
	 */
	public void applyColumnWidths(int[] colWidth, ViewGroup viewg) {
		TextView textView = null;

		for (int i = 0; i < viewg.getChildCount(); i++) {
			if (viewg.getChildAt(i) instanceof ViewGroup) {
				applyColumnWidths(colWidth, (ViewGroup) viewg.getChildAt(i));
			} else if (viewg.getChildAt(i) instanceof TextView) {
				textView = (TextView) viewg.getChildAt(i);
				// Trim and resize non-empty text
				if (textView.getText().toString().length() > 0) {
					textView.setText(textView.getText().toString().trim());
					// setTextSize with one argument uses scaled-pixel units.
					textView.setTextSize(14);
				}
				// The 5x5 constructor values are replaced by the width and height set just below.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 5,5 );
				params.width = colWidth[i];
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				textView.setLayoutParams(params);
			}
		}
	}
}

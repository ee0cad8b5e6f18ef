package ace.astrosoft_hindipanchang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The host's part for the tests: the device's date, the screens that the app starts, their rows. */
final class Screens {
    private Screens() {
    }

    /** Sets the device's clock to noon of a day (month 1-12). */
    static void today(int year, int month, int day) {
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
    }

    /** Starts the launcher with the storage permission already granted and opens the main screen. */
    static mainactivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return follow(Robolectric.buildActivity(permissionactivity.class).setup().get(), mainactivity.class);
    }

    /** Opens the screen that the activity started last, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** The columns of the detail tables. */
    static final String[] DETAIL = { "detail", "data0", "data1" };

    /** The rows of a list as "cell|cell|...", each cell trimmed, in the given column order. */
    static List<String> rows(Activity activity, int listId, String... columns) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            List<String> cells = new ArrayList<>();
            for (String column : columns)
                cells.add(String.valueOf(row.get(column)).trim());
            rows.add(String.join("|", cells));
        }
        return rows;
    }
}

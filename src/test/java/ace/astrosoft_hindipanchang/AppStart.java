package ace.astrosoft_hindipanchang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, as Android runs it, and prints what the main screen
 * shows. Not a test (it asserts nothing): run it with mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The host's clock shows today, as a device's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity launcher = Robolectric.buildActivity(permissionactivity.class).setup().get();
        // The user taps ENABLE on the snackbar and allows the request that it makes.
        launcher.findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });

        mainactivity main = Screens.follow(launcher, mainactivity.class);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Title: " + main.titleHeader.getText() + " | " + main.location);
        ListAdapter rows = ((ListView) main.findViewById(R.id.lvMain)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
            System.out.println(row.get("detail") + " | " + row.get("data0") + " | " + row.get("data1"));
        }
        // With no saved settings the main screen has opened the settings screen too.
        if (shadowOf(main).peekNextStartedActivity() != null)
            System.out.println("Then opened: " + Screens.follow(main, settingsactivity.class).getLocalClassName());
    }
}

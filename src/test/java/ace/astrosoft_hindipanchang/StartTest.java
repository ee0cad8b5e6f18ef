/*
 * Checks the launcher's storage-permission flow and leaving the main screen. Without the
 * permission the launcher shows a snackbar whose ENABLE action requests WRITE_EXTERNAL_STORAGE;
 * granting opens the main screen and finishes the launcher, while denying replaces the snackbar
 * with one whose action opens the app's page in the system settings. answerSnackbar plays the
 * user's part and answers the request as the system would, so each test only has to check what
 * follows the answer.
 */
package ace.astrosoft_hindipanchang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The only permission that the snackbar's action requests.
     */
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /** Checks the snackbar's text and action, taps the action and answers the request it makes. */
    private static void answerSnackbar(permissionactivity launcher, String text, int answer) {
        assertEquals(text, ((TextView) launcher.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        TextView action = launcher.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("ENABLE", action.getText().toString());
        action.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The request also queues the system's dialog, so it is taken off before checking what the
        // answer starts.
        shadowOf(launcher).getNextStartedActivity(); // the system's permission dialog
        if (answer == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        launcher.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] { answer });
        // Idling runs the work that the answer posted, such as starting the next screen or showing
        // the new snackbar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantingOpensTheMainScreen() {
        permissionactivity launcher = Robolectric.buildActivity(permissionactivity.class).setup().get();
        answerSnackbar(launcher, "Please Grant Permissions", PackageManager.PERMISSION_GRANTED);
        Screens.follow(launcher, mainactivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void denyingLeadsToTheAppsSettingsPage() {
        permissionactivity launcher = Robolectric.buildActivity(permissionactivity.class).setup().get();
        answerSnackbar(launcher, "Please Grant Permissions", PackageManager.PERMISSION_DENIED);
        // A denial starts nothing at once and only changes the snackbar.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("Enable Permissions from settings",
                ((TextView) launcher.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        launcher.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:ace.astrosoft_hindipanchang", settings.getDataString());
    }

    @Test
    public void alreadyGrantedOpensTheMainScreenAtOnce() {
        mainactivity main = Screens.startMain();
        // With the permission already granted, startMain reaches the main screen without a
        // snackbar.
        assertEquals("Hindi Panchang", main.titleHeader.getText().toString());
    }

    @Test
    public void leavingOpensTheExitScreenWhoseCloseEndsIt() {
        mainactivity main = Screens.startMain();
        // Without clearing, follow would find the settings screen instead of the exit screen.
        shadowOf(main).clearNextStartedActivities(); // the settings that a first start opens
        main.onBackPressed();
        assertTrue(main.isFinishing());
        contactactivity exit = Screens.follow(main, contactactivity.class);
        exit.findViewById(R.id.btnContactClose).performClick();
        assertTrue(exit.isFinishing());
        // The close button returns RESULT_OK, the code that tells the caller to close too.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }
}

/*
 * Checks that the app may write to external storage before it opens mainactivity. If the
 * permission is already granted, it starts mainactivity and closes itself. If not, an indefinite
 * snackbar offers an ENABLE action that asks for the permission. The answer arrives in
 * onRequestPermissionsResult. A grant opens mainactivity the same way. A denial shows a second
 * snackbar that opens this app's system settings page. The screen is kept on while this activity
 * shows.
 */
package ace.astrosoft_hindipanchang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

public class permissionactivity extends Activity
{
    //creating a constant variable for our runtime permission request code
    private final int requestCode=1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // Only WRITE_EXTERNAL_STORAGE is checked and requested.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
        {
            Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions",
                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(permissionactivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestCode);
                        }
                    }).show();
        }
        else
        {
            Intent in=new Intent(permissionactivity.this,mainactivity.class);
            startActivityForResult(in,100);
            // finish() takes this gate off the back stack, so pressing back in mainactivity does
            // not return here.
            finish();
        }
        // This runs in both branches, even after finish() has been called.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The requestCode parameter hides the field. Case 1 matches the field's value, and any
        // other code is ignored.
        switch (requestCode) {
            case 1: {
                //If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent in=new Intent(permissionactivity.this,mainactivity.class);
                    startActivityForResult(in,100);
                    finish();
                } else {
                    // permission denied
                    Snackbar.make(findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The package: URI points the settings screen at this app's
                                    // own details page, where the user can grant the permission by
                                    // hand.
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    // These flags open settings in a separate task and keep that
                                    // task out of the recent-apps list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
            }
        }
    }
}

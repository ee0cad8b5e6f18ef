/*
 * Builds a custom window title bar for activities that extend this class and sizes its controls
 * from the screen width. onCreate first asks for the custom-title feature, then sets a content
 * view, then installs the title layout. After that it looks up the header and four buttons into
 * protected fields that subclasses use. Widths are in tenths of the screen: the back, date,
 * setting and logo buttons get one tenth each and the header gets six.
 */
package ace.astrosoft_hindipanchang;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarActivity extends Activity {
    protected TextView titleHeader;
    protected Button logoButton,backButton,settingButton,dateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);

        int bwidth=0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One tenth of the screen width in pixels. For example, a 1080 px screen gives bwidth 108,
        // and the header gets 648.
        bwidth=metrics.widthPixels/10;

        titleHeader = findViewById(R.id.tvTitleHeader);
        logoButton=findViewById(R.id.btnTitleLogo);
        backButton=findViewById(R.id.btnTitleBack);
        dateButton=findViewById(R.id.btnTitleDate);
        settingButton=findViewById(R.id.btnTitleSetting);

        // Each button gets its own params object. The 5, 5 passed to the constructor are
        // overwritten at once by the height and width below.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(5, 5);
        titleLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        titleLayoutParams.width = bwidth;
        titleLayoutParams.setMargins(5, 5, 5, 5);
        backButton.setLayoutParams(titleLayoutParams);
        titleHeader.setWidth(bwidth * 6);
        titleLayoutParams = new LinearLayout.LayoutParams(5, 5);
        titleLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        titleLayoutParams.width = bwidth;
        titleLayoutParams.setMargins(5, 2, 5, 2);
        dateButton.setLayoutParams(titleLayoutParams);
        titleLayoutParams = new LinearLayout.LayoutParams(5, 5);
        titleLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        titleLayoutParams.width = bwidth;
        titleLayoutParams.setMargins(5, 2, 5, 2);
        settingButton.setLayoutParams(titleLayoutParams);
        titleLayoutParams = new LinearLayout.LayoutParams(5, 5);
        titleLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        titleLayoutParams.width = bwidth;
        titleLayoutParams.setMargins(3, 2, 3, 2);
        logoButton.setLayoutParams(titleLayoutParams);
    }
}

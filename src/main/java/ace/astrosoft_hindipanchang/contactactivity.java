package ace.astrosoft_hindipanchang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Exit screen opened with request 105 when the main or time-divisions screen is left; closing it
 * returns RESULT_OK, which tells the caller to close too.
 */
public class contactactivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }

    // close this screen and tell the caller to close as well
    public void closeall(View view) {
        setResult(RESULT_OK);
        finish();
    }
}

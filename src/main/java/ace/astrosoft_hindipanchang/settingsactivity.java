/*
 * Lets the user edit and save the place and the calculation choices. onCreate reads the first
 * usermst row, a '!'-separated details string, into the text fields and spinners. If the table has
 * no rows, it fills in Chennai defaults instead. Touching the city spinner runs loadCities, which
 * loads places whose name starts with the typed prefix. loadCities also fills ctid, a rowid array
 * that runs parallel to the spinner's entries. Choosing an entry looks up that rowid and fills in
 * the place, time zone, longitude and latitude. savedetails writes the fields back in the same
 * order, replaces the usermst row and returns RESULT_OK. Each database use opens and closes its
 * own connection through the helper.
 */
package ace.astrosoft_hindipanchang;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class settingsactivity extends TitleBarActivity {
    public Bundle extras;
    PanchangBaseActivity astrohelper;
    /**
     * Holds place rowids indexed like the city spinner's entries. Slot 0 is 0 for the blank entry.
     * The array stays null until loadCities runs.
     */
    public int[] ctid;
    private EditText placetext,tzhtext,tzmtext,latdtext,latmtext,londtext,logmtext;
    private Spinner citysp,tzonesp,latsp,logsp,stylesp,ayansp,rahusp,monthsp;
    private TextView placelbl,tzonelbl,latitudelbl,logitudelbl,stylelbl,ayanlbl,rahulbl,monthlbl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        settingButton.setVisibility(View.GONE);
        dateButton.setVisibility(View.GONE);
        //get the bundle
        extras=getIntent().getExtras();
        //create the helper and load its data from assets
        astrohelper=new PanchangBaseActivity(){};
        astrohelper.initLists(getAssets());
        //initialise controls from layout
        citysp=findViewById(R.id.spnDSCity);
        tzonesp=findViewById(R.id.spnDSTzone);
        latsp=findViewById(R.id.spnDSLat);
        logsp=findViewById(R.id.spnDSLog);
        stylesp=findViewById(R.id.spnDSStyle);
        ayansp=findViewById(R.id.spnDSAyan);
        rahusp=findViewById(R.id.spnDSRahu);
        monthsp=findViewById(R.id.spnDSMonth);
        placetext=findViewById(R.id.txtDSPlace);
        tzhtext=findViewById(R.id.txtDSTzHour);
        tzmtext=findViewById(R.id.txtDSTzMinute);
        latdtext=findViewById(R.id.txtDSLatitudeD);
        latmtext=findViewById(R.id.txtDSLatitudeM);
        londtext=findViewById(R.id.txtDSLogitudeD);
        logmtext=findViewById(R.id.txtDSLogitudeM);
        placelbl=findViewById(R.id.lblDSPlace);
        tzonelbl=findViewById(R.id.lblDSTzone);
        latitudelbl=findViewById(R.id.lblDSLatitude);
        logitudelbl=findViewById(R.id.lblDSLogitude);
        stylelbl=findViewById(R.id.lblDSStyle);
        ayanlbl=findViewById(R.id.lblDSAyan);
        rahulbl=findViewById(R.id.lblDSRahu);
        monthlbl=findViewById(R.id.lblDSMonth);

        int ww,wl;
        // size the labels relative to the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ww=(metrics.widthPixels-40)/3;
        // Each label gets three tenths of the screen width. For example, a 1080 px screen gives
        // labels 324 px wide.
        wl=metrics.widthPixels*3/10;
        placelbl.setWidth(wl);
        tzonelbl.setWidth(wl);
        latitudelbl.setWidth(wl);
        logitudelbl.setWidth(wl);
        stylelbl.setWidth(wl);
        ayanlbl.setWidth(wl);
        rahulbl.setWidth(wl);
        monthlbl.setWidth(wl);

        //get saved settings
        final SQLiteDatabase db=astrohelper.openPanchangDatabase(getResources().getString(R.string.app_path));
        // When the database cannot be opened, this return also skips the defaults and every
        // listener below. City lookup then does nothing.
        if(db==null)
            return;
        Cursor cur=db.rawQuery("select details from usermst",null);
        if(cur.getCount()>0)
        {
            String[] items;
            cur.moveToNext();
            // Field order: 0 place; 1 time-zone sign; 2 and 3 zone hours and minutes; 4 and 5
            // latitude degrees and minutes; 6 N or S; 7 and 8 longitude degrees and minutes; 9 E
            // or W; 11 to 14 the style, ayan, rahu and month spinner positions. Index 10 is not
            // read. Example: "Chennai,Tamilnadu,India!+!5!30!13!05!N!80!15!E!2!1!0!0!0!0!".
            items=cur.getString(0).split("!");
            // A short string or a non-numeric position stops filling at the field that fails.
            // Fields set before it keep their new values, and the rest keep what the layout gave
            // them.
            try{
                placetext.setText(items[0]);
                // Any value other than "+" selects index 1. Latitude and longitude use the same
                // pattern below with "N" and "E".
                if(items[1].compareTo("+")==0) tzonesp.setSelection(0);
                else tzonesp.setSelection(1);
                tzhtext.setText(items[2]);
                tzmtext.setText(items[3]);
                latdtext.setText(items[4]);
                latmtext.setText(items[5]);
                if(items[6].compareTo("N")==0) latsp.setSelection(0);
                else latsp.setSelection(1);
                londtext.setText(items[7]);
                logmtext.setText(items[8]);
                if(items[9].compareTo("E")==0) logsp.setSelection(0);
                else logsp.setSelection(1);
                stylesp.setSelection(Integer.valueOf(items[11]));
                ayansp.setSelection(Integer.valueOf(items[12]));
                rahusp.setSelection(Integer.valueOf(items[13]));
                monthsp.setSelection(Integer.valueOf(items[14]));
            }catch (Exception ex)
            {
            }
        }
        else
        {
            // Used when usermst has no rows: +5:30 time zone, latitude 13°05' N, longitude 80°15'
            // E, and style index 1.
            placetext.setText("Chennai,Tamilnadu,India");
            tzonesp.setSelection(0);
            tzhtext.setText("5");
            tzmtext.setText("30");
            latdtext.setText("13");
            latmtext.setText("05");
            latsp.setSelection(0);
            londtext.setText("80");
            logmtext.setText("15");
            logsp.setSelection(0);
            stylesp.setSelection(1);
            ayansp.setSelection(0);
            rahusp.setSelection(0);
            monthsp.setSelection(0);
        }
        cur.close();
        db.close();
        placetext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press clears the place so a fresh city prefix can be typed. Returning
                // false leaves the event unconsumed.
                placetext.setText("");
                return false;
            }
        });
        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = citysp.getSelectedItem().toString();
                // The blank entry at position 0 ends here, so selecting it never overwrites the
                // place text or runs a lookup.
                if (str.compareTo("") == 0) return;
                placetext.setText(str);
                SQLiteDatabase db = astrohelper.openPanchangDatabase(getResources().getString(R.string.app_path));
                if (db == null) return;
                // ctid[position] turns the spinner position into the place rowid. ctid must match
                // the adapter loaded by loadCities.
                Cursor cur = db.rawQuery("select city,state,nation,gmttim,londeg,lonmin,lonEW,latdeg,latmin,latNS from place where rowid=" + ctid[position], null);
                if (cur.getCount() > 0) {
                    cur.moveToNext();
                    placetext.setText(cur.getString(0) + "," + cur.getString(1) + "," + cur.getString(2));
                    String gmt = cur.getString(3);
                    // gmttim starts with a sign character. For example, "+05:30" selects index 0
                    // and "-03:00" selects index 1.
                    if (gmt.substring(0, 1).compareTo("+") == 0) tzonesp.setSelection(0);
                    else tzonesp.setSelection(1);
                    // The sign character is removed wherever it appears, and the rest is split on
                    // ':'. For example, "+05:30" becomes ["05","30"].
                    String[] arr = gmt.replace(gmt.substring(0, 1), "").split(":");
                    tzhtext.setText(arr[0]);
                    tzmtext.setText(arr[1]);
                    londtext.setText(cur.getString(4));
                    logmtext.setText(cur.getString(5));
                    // trim() ignores spaces around the stored E/W or N/S flag before it is
                    // compared.
                    if (cur.getString(6).trim().compareTo("E") == 0)
                        logsp.setSelection(0);
                    else logsp.setSelection(1);
                    latdtext.setText(cur.getString(7));
                    latmtext.setText(cur.getString(8));
                    if (cur.getString(9).trim().compareTo("N") == 0)
                        latsp.setSelection(0);
                    else latsp.setSelection(1);
                }
                cur.close();
                db.close();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Before the spinner reacts, the list is reloaded using the text before the first comma of
        // the place field. For example, "Chen,Tamilnadu" searches for "Chen". Returning true
        // consumes the touch, so an empty prefix shows a toast instead of opening the spinner.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Splitting an empty string still gives one empty element, so sarr[0] always
                // exists.
                String sarr[] = placetext.getText().toString().trim().split(",");
                if (sarr[0].length() > 0)
                    loadCities(sarr[0]);
                else {
                    Toast.makeText(getBaseContext(), "Enter atleast first letter of city...", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        };
        citysp.setOnTouchListener(touchListener);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Finds places whose city name starts with instring, sorted by city, state and nation. Each
     * label reads "city,state,nation (londeg lonEW lonmin,latdeg latNS latmin)". The prefix is
     * passed as a bound argument followed by "%". For example, three matches give arrays of length
     * 4, with the blank entry at 0.
     */
    public void loadCities(String instring)
    {
        SQLiteDatabase db=astrohelper.openPanchangDatabase(getResources().getString(R.string.app_path));
        if(db==null)
            return;
        Cursor cs=db.rawQuery("select city,state,nation,londeg,lonEW,lonmin,latdeg,latNS,latmin,rowid from place where city like ? order by city,state,nation",new String[]{instring + "%"});
        // first entry is left empty
        String[] citylist = new String[cs.getCount()+1];
        ctid = new int[cs.getCount()+1];
        // Starts at 1 because slot 0 holds the blank entry in both arrays.
        int ctr=1;
        citylist[0]="";ctid[0]=0;
        while(cs.moveToNext()) {
            citylist[ctr] = cs.getString(0) + "," + cs.getString(1) + "," + cs.getString(2) + " (" + cs.getString(3) + " " + cs.getString(4) + " " + cs.getString(5) + "," + cs.getString(6) + " " + cs.getString(7) + " " + cs.getString(8) + ")";
            ctid[ctr]=cs.getInt(9);
            ctr++;
        }
        cs.close();
        db.close();
        ArrayAdapter<String> adpcity = new ArrayAdapter<String>(getBaseContext(),android.R.layout.simple_spinner_item,citylist) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // Adds 10 px of padding on the sides and 20 px on the top and bottom of each
                // drop-down row.
                view.setPadding(10, 20, 10, 20);
                return view;}
        };
        // The new adapter replaces the old list. The selection listener reads ctid, which was
        // refilled above to match.
        citysp.setAdapter(adpcity);
    }

    // close all widgets and exit to call activity
    public void closeall(View view)
    {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Builds the details string in the same field order that onCreate reads back.
     */
    public void savedetails(View view)
    {
        //get data from controllers and create data string for saving to database
        String details;
        details=placetext.getText()+"!";
        // For time zone, latitude and longitude the spinner's item text is saved. onCreate
        // compares that text with "+", "N" and "E", so those entries must read exactly that.
        details+=tzonesp.getSelectedItem().toString()+"!";
        details+=tzhtext.getText().toString()+"!"+tzmtext.getText().toString()+"!";
        details+=latdtext.getText().toString()+"!";details+=latmtext.getText().toString()+"!";
        details+=latsp.getSelectedItem().toString()+"!";
        details+=londtext.getText().toString()+"!";details+=logmtext.getText().toString()+"!";
        details+=logsp.getSelectedItem().toString()+"!";
        // Index 10 is always saved as "2" and the last field as "0". onCreate reads neither of
        // them back.
        details+="2!";
        details+=stylesp.getSelectedItemPosition()+"!";
        details+=ayansp.getSelectedItemPosition()+"!";
        details+=rahusp.getSelectedItemPosition()+"!";
        details+=monthsp.getSelectedItemPosition()+"!";
        details+="0!";
        SQLiteDatabase db=astrohelper.openPanchangDatabase(getResources().getString(R.string.app_path));
        if(db==null)
            return;
        // Deleting before inserting keeps a single settings row, which is the first row onCreate
        // reads.
        db.execSQL("delete from usermst");
        db.execSQL("insert into usermst (data,details) values ('Settings',?)", new Object[]{details});
        db.close();
        Toast.makeText(this, "Details Saved...", Toast.LENGTH_SHORT).show();
        // set flag for calling activity
        Intent myintent = new Intent();
        // RESULT_OK tells the calling activity that the settings were saved.
        setResult(RESULT_OK, myintent);
        //close this screen
        finish();
    }
}

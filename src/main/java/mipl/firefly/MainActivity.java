/*
 * Entry screen where the user picks a user type, which opens RegisterUsers with that choice. On
 * creation it installs MultiDex and reads the stored login values. It then copies the first Google
 * account name on the device into the static possibleEmail, which GCMIntentService reads later.
 * All four type buttons share one listener, and the default Calligraphy font is configured last.
 * Back sends the user to the home screen instead of closing this screen.
 */
package mipl.firefly;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainActivity extends Activity {
    Button bfireofficer,bfabricator,bfiremen,bnewuser,bskip;
    /**
     * Name of the private SharedPreferences file that checkLoginUser reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    String susertype;
    EditText ename,ephone,ecity,eserial_no1,eserial_no2,eserial_no3,eserial_no4,eserial_no5;
    Button bsubmit;
    String sname,sphone,scity,result,s1,s2,s3,s4,s5,saa;
    /**
     * Static, so GCMIntentService can read it without a reference to this activity. It is not
     * assigned when no account of type com.google is found.
     */
    public static String possibleEmail;
    String pemail;
    ProgressDialog pDialog;
    String regularExpression = "^[7-9][0-9]{9}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MultiDex.install(this);

        // Runs before any views are bound; it only reads the stored user type and name and logs
        // them.
        checkLoginUser();

        AccountManager mAccountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] accounts = mAccountManager.getAccounts();

        // Stops at the first account whose type is com.google, compared ignoring case; any further
        // Google accounts are skipped.
        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                possibleEmail = account.name;
                break;
            }
        }
        pemail = possibleEmail;

        bfireofficer = (Button)findViewById(R.id.bfireofficer);
        bfabricator = (Button)findViewById(R.id.bfabricator);
        bfiremen = (Button)findViewById(R.id.bfireman);
        bnewuser = (Button)findViewById(R.id.bnewuser);
        View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the label by comparing the clicked view's identity with each button. Any
                // other view, which here means bnewuser, gets "Other User".
                String type = v == bfireofficer ? "Fire Officer" : v == bfabricator ? "Fire Truck Manufacturer"
                        : v == bfiremen ? "Fire Man" : "Other User";
                // RegisterUsers receives the label as the USERTYPE extra.
                startActivity(new Intent(MainActivity.this, RegisterUsers.class).putExtra("USERTYPE", type));
            }
        };
        bfireofficer.setOnClickListener(typeListener);
        bfabricator.setOnClickListener(typeListener);
        bfiremen.setOnClickListener(typeListener);
        bnewuser.setOnClickListener(typeListener);

        // Sets Calligraphy's global default font and the attribute it reads on each view. This
        // config is static, so later screens in the same process use it too.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/swiscnbtroman.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }

    private void checkLoginUser() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String susertype = sharedpreferences.getString("Usertype", "");
        String spname = sharedpreferences.getString("Name", "");

        Log.v("Usertype :", susertype);
        Log.v("Name :", spname);
        Log.v("we found in splash", susertype);

        if (!sharedpreferences.contains("Usertype") && sharedpreferences.contains("Name")) {
        }
    }

    @Override
    public void onBackPressed() {

        // Launching the home category with NEW_TASK moves the app to the background without
        // finishing this activity, unlike the default back behavior.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);

    }

}

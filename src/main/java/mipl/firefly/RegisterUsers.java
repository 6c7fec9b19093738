/*
 * Registration screen that collects name, phone, email and city, checks them, and posts them as a
 * form to a server endpoint on a background task. onCreate checks connectivity, picks the device's
 * first Google account name as a secondary email, and wires up the submit button. Each submit
 * click runs validate() and, when it passes, starts a SendDetails task. SendDetails shows a
 * progress dialog and posts the form. On success it stores the user type, name and phone in the
 * "MyPrefs" shared preferences and opens the FireOfficer screen for the four known user types.
 */
package mipl.firefly;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegisterUsers extends Activity {
    EditText eserial_no2, eserial_no3, eserial_no4, eserial_no5;
    EditText ename, ephone, ecity, email;
    Context context;
    String sname, semail, sphone, scity, susertype;
    String possibleEmail;
    String result;
    /**
     * Matches exactly ten digits whose first digit is 7 to 9: "9876543210" matches, while
     * "6123456789" and "987654321" do not.
     */
    String regularExpression = "^[7-9][0-9]{9}$";
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    ProgressDialog pDialog;
    Button bsubmit;
    SharedPreferences sharedpreferences;
    ConnectionDetector cd;
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        cd = new ConnectionDetector(RegisterUsers.this);
        // When offline, a toast is shown and onBackPressed() is called; the setup below still runs
        // in this same call.
        Boolean connected = cd.isConnectingToInternet();
        if (!connected) {
            Toast.makeText(getApplicationContext(), "Connect Internet to register with FireFly!", Toast.LENGTH_LONG).show();
            onBackPressed();
        }

        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] accounts = manager.getAccounts();
        // Takes the first account whose type is "com.google" and stops looking. With no such
        // account, possibleEmail stays null.
        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                Log.e("inside", "loop");
                // first Google account on the device
                possibleEmail = account.name;
                Log.e("primary", possibleEmail);
                break;
            }
        }

        Intent intent = getIntent();
        // User type passed in by the launching screen under "USERTYPE". It later decides which
        // screen opens after registration and is stored in preferences.
        susertype = intent.getStringExtra("USERTYPE");
        Log.v("RegisterUser", susertype);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ename = (EditText) findViewById(R.id.editname);
        ephone = (EditText) findViewById(R.id.editphone);
        email = (EditText) findViewById(R.id.editemail);
        ecity = (EditText) findViewById(R.id.editcity);

        bsubmit = (Button) findViewById(R.id.bsubmit);
        bsubmit.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Log.v("TAG_Message", "On submit click");
                                           // The fields are read and a task is started only when
                                           // validation passes. Each passing click creates a fresh
                                           // SendDetails, since an AsyncTask can execute only
                                           // once.
                                           if (!validate()) {
                                           } else {
                                               sname = ename.getText().toString();
                                               sphone = ephone.getText().toString();
                                               semail = email.getText().toString();
                                               scity = ecity.getText().toString();

                                               request = new SendDetails(susertype, sname, sphone, semail, possibleEmail, scity);
                                               request.execute();
                                           }
                                           // Runs on every click, whether validation passed or
                                           // failed, so the keyboard is hidden even when a field
                                           // was flagged.
                                           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                           imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                       }
                                   }
        );
    }//end of onCreate method

    /**
     * Checks the fields in a fixed order and stops at the first problem, marking that field with a
     * hint. Only a non-empty name, a ten-digit phone matching regularExpression and a non-empty
     * city set valid to true. The email field is not checked here.
     */
    private boolean validate() {
        boolean valid = false;
        String number = ephone.getText().toString();
        if (ename.getText().toString().equals("")) {
            ename.setHint("Pl Enter your name here!!");
            ename.requestFocus();
        } else if (!(ephone.getText().toString().equals(""))) {
            // The length must be exactly 10 before the pattern is tried. For example, "98765"
            // fails here, which clears the field without moving focus.
            if ((number.length() < 11) && (number.length() > 9)) {
                if (!number.matches(regularExpression)) {
                    Log.d("tag", "validate");
                    ephone.setText("");
                    ephone.setHint("Pl enter valid phone Number!!");
                    ephone.requestFocus();
                } else if (ecity.getText().toString().equals("")) {
                    ecity.setHint("Pl enter city name!!");
                    ecity.requestFocus();
                } else
                    valid = true;
            } else {
                ephone.setText("");
                ephone.setHint("Pl enter valid phone Number!!");
            }
        } else {
            ephone.setHint("Pl enter valid phone Number!!");
            ephone.requestFocus();
        }

        return valid;
    }

    /**
     * Holds the task started by the latest valid submit.
     */
    RegisterUsers.SendDetails request;

    /**
     * Posts the registration form off the main thread and handles the outcome back on it. It
     * shares the activity's pDialog, result and sharedpreferences fields.
     */
    class SendDetails extends AsyncTask<String, Void, String> {
        String sdusertype, sdserial, sdname, sdphone, sdemail, sdpemail, sdcity;

        /**
         * Copies the values into the task's own fields. doInBackground and onPostExecute read the
         * activity's fields of the same names, which were set just before execute().
         */
        public SendDetails(String susertype, String sname, String sphone, String semail, String spmail, String scity) {
            this.sdusertype = susertype;
            this.sdname = sname;
            this.sdphone = sphone;
            this.sdemail = semail;
            this.sdpemail = spmail;
            this.sdcity = scity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // cancels it in both outcomes.
            pDialog = new ProgressDialog(RegisterUsers.this);
            pDialog.setMessage("Register....");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("usertype", susertype);
            Log.e("name", sname);
            Log.e("mobile", sphone);
            Log.e("email", semail);
            Log.e("city", scity);
            Log.e("doInBackground", "doInBackground");

            // These pairs form the UTF-8 url-encoded body. The "pemail" value is the Google
            // account name found in onCreate.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("usertype", susertype));
            nameValuePairs.add(new BasicNameValuePair("name", sname));
            nameValuePairs.add(new BasicNameValuePair("phone", sphone));
            nameValuePairs.add(new BasicNameValuePair("email", semail));
            nameValuePairs.add(new BasicNameValuePair("pemail", possibleEmail));
            nameValuePairs.add(new BasicNameValuePair("city", scity));

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.pumpmaker.example/android_app/newRegister.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                // The body is read into the activity's result field before the status check, and
                // the connection manager is shut down right after reading it.
                result = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                // Any status other than 200 becomes the "error" marker, as does an IOException
                // below. Otherwise the raw response body is returned.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return "error";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.cancel();
            Log.v("TAG_MESSAGE", "onPostExecute");
            // A server body that is literally "error" is also treated as a failure here.
            if ("error".equals(result)) {
                Toast.makeText(getApplicationContext(), "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("Usertype selected", susertype);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Usertype", susertype);
            editor.putString("Name", sname);
            editor.putString("Phone", sphone);
            // commit() writes synchronously, so the values are stored before the next screen
            // starts.
            editor.commit();
            Log.e("in registeractivity", "storing shared pref");

            // Each of the four known user types opens FireOfficer. Any other value leaves the user
            // on this screen after the preferences are saved.
            if (susertype.equals("Fire Officer")) {
                Intent intent = new Intent(RegisterUsers.this, FireOfficer.class);
                startActivity(intent);
            }

            if (susertype.equals("Fire Truck Manufacturer")) {
                Intent intent = new Intent(RegisterUsers.this, FireOfficer.class);
                startActivity(intent);
            }

            if (susertype.equals("Fire Man")) {
                Intent intent = new Intent(RegisterUsers.this, FireOfficer.class);
                startActivity(intent);
            }

            if (susertype.equals("Other User")) {
                Intent intent = new Intent(RegisterUsers.this, FireOfficer.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home button returns to MainActivity and finishes this screen; true is
        // returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(RegisterUsers.this, MainActivity.class);
                startActivity(i);
                finish();
                break;
        }
        return true;
    }
}

/*
 * Collects an enquiry form (contact person, company, phone, email, message) and posts it, with a
 * product name, to a server over HTTP. onCreate reads the product name from the launching intent,
 * falls back to a fixed label, and wires the submit image. validate must pass and a connection
 * check must succeed before a SendEnquiry task runs. The task shows a blocking progress dialog,
 * posts the form on a background thread, then either reports failure or confirms success and opens
 * BottomView. Back and Up both leave by starting BottomView, since BottomView finishes itself when
 * its arc menu opens this screen.
 */
package mipl.firefly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Enquiry extends AppCompatActivity {
    /**
     * Holds the product name sent with the enquiry. onCreate overwrites it from the intent and
     * then replaces null with a default, so it is non-null once onCreate ends.
     */
    String subproductname = "NULL";
    TextView title;
    EditText contactperson, companyname, phone, email, message;
    String regularExpression = "^[7-9][0-9]{9}$";
    ImageView submit;
    SendEnquiry request;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbarEnquiry);
        setSupportActionBar(myToolbar);
        setTitle("Enquiry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts with the soft keyboard hidden rather than raising it over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        title = (TextView) findViewById(R.id.tvtitle1);
        contactperson = (EditText) findViewById(R.id.contactperson);
        companyname = (EditText) findViewById(R.id.companyname);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        message = (EditText) findViewById(R.id.message);

        try {
            // getStringExtra returns null when no "Pname" extra was passed, as when BottomView's
            // arc menu opens this screen; the check below then supplies the default label.
            subproductname = getIntent().getStringExtra("Pname");
            title.setText(subproductname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subproductname == null) {
            subproductname = "Enquiry from mobile application";
        }

        submit = (ImageView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is checked before connectivity, so an offline user still sees field
                // errors first; a task is created only when both pass.
                if (validate()) {
                    connectionDetector = new ConnectionDetector(Enquiry.this);
                    Boolean connected = connectionDetector.isConnectingToInternet();
                    if (connected == false) {
                        new SweetAlertDialog(Enquiry.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("not connected to internet.")
                                .setContentText("connect and try again")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        // A new task is built per submit because an AsyncTask instance can be
                        // executed only once. The field values are read now, on the UI thread, and
                        // copied into it.
                        request = new SendEnquiry(subproductname, contactperson.getText().toString(),
                                companyname.getText().toString(), phone.getText().toString(),
                                email.getText().toString(), message.getText().toString());
                        request.execute();
                    }
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first problem: it marks that field with the
     * error background and message, moves focus there, and returns false. It returns true only
     * when all fields pass. A bad phone or email is also cleared; for example, phone "98765" has
     * length 5, fails the length test and is emptied.
     */
    public boolean validate() {
        boolean validate = false;
        String cn = phone.getText().toString();
        if (contactperson.getText().toString().equals("")) {
            contactperson.setBackgroundResource(R.drawable.edittext);
            contactperson.setError("Pl Enter your name here!!");
            contactperson.requestFocus();
        } else if (companyname.getText().toString().equals("")) {
            companyname.setBackgroundResource(R.drawable.edittext);
            companyname.setError("Pl Enter your company name here!!");
            companyname.requestFocus();
        } else if (phone.getText().toString().equals("")) {
            phone.setBackgroundResource(R.drawable.edittext);
            phone.setError("Pl Enter your contact number here!!");
            phone.requestFocus();
        } else if (!(cn.length() > 9)) {
            phone.setBackgroundResource(R.drawable.edittext);
            phone.setText("");
            phone.setError("Pl enter valid phone Number!!");
            phone.requestFocus();
        } else if (email.getText().toString().equals("")) {
            email.setBackgroundResource(R.drawable.edittext);
            email.setError("Pl Enter your email here!!");
            email.requestFocus();
        } else if (!email.getText().toString().equals("")
                && !Patterns.EMAIL_ADDRESS.matcher(email.getText()
                .toString()).matches()) {
            email.setBackgroundResource(R.drawable.edittext);
            email.setText("");
            email.setError("Pl enter valid email address!!");
            email.requestFocus();
        } else if (message.getText().toString().equals("")) {
            message.setBackgroundResource(R.drawable.edittext);
            message.setError("Pl Enter your message here!!");
            message.requestFocus();
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Sends one enquiry. The constructor copies the form values, then onPreExecute, doInBackground
     * and onPostExecute run in that order, the first and last on the UI thread.
     */
    public class SendEnquiry extends AsyncTask<String, Void, String> {
        String contactperson, companyname, phone, email, message, productname, result;
        ProgressDialog pDialog;

        public SendEnquiry(String subproductname, String contactperson,
                           String companyname, String phone, String email, String message) {
            this.productname = subproductname;
            this.contactperson = contactperson;
            this.companyname = companyname;
            this.phone = phone;
            this.email = email;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = new ProgressDialog(Enquiry.this);
            pDialog.setMessage("Sending Enquiry...");
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("contactperson", contactperson);
            Log.e("companyname", companyname);
            Log.e("phone", phone);
            Log.e("email", email);
            Log.e("message", message);

            String url = "https://www.vendor.example/android_app/sendEnquiryDB.php";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // This pair reads the enclosing activity's subproductname field, which onCreate left
            // non-null, not this task's productname copy.
            nameValuePairs.add(new BasicNameValuePair("subproductname",
                    subproductname));
            nameValuePairs.add(new BasicNameValuePair("contactperson",
                    contactperson));
            nameValuePairs.add(new BasicNameValuePair("companyname",
                    companyname));
            nameValuePairs.add(new BasicNameValuePair("phone", phone));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("message", message));
            try {
                // Form-encodes the pairs as the POST body; an encoding failure returns the "error"
                // sentinel before any network call.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "error";
            }
            try {
                // Blocks this background thread until the response arrives; the body is read in
                // full as a String, and that String becomes the task's result.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity);
                httpClient.getConnectionManager().shutdown();
                Log.e("result", result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return "error";
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            pDialog.cancel();
            // The check compares against the literal "error". A server reply whose body is exactly
            // "error" is treated as a failure too, and any other body, whatever it says, counts as
            // success.
            if ("error".equals(result1)) {
                Toast.makeText(getApplicationContext(), "Something went wrong, please, try again later", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Your enquiry is sent successfully!",
                    Toast.LENGTH_LONG).show();
            // Opens BottomView on success without calling finish here.
            Intent i = new Intent(Enquiry.this, BottomView.class);
            startActivity(i);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Starts a fresh BottomView and finishes, because BottomView finished itself when its arc
        // menu opened this screen and so may not be below it.
        startActivity(new Intent(this, BottomView.class));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; BottomView is then started to replace it,
        // as in onSupportNavigateUp.
        super.onBackPressed();
        startActivity(new Intent(this, BottomView.class));
        finish();
    }
}

/*
 * Verifies a one-time password during registration. The launching intent supplies the e-mail, the
 * expected OTP, a send time and the mobile number. Verify posts the typed code and the e-mail
 * through Volley and treats a trimmed response of "1" as success, which moves the user on to
 * MainActivity. Resend clears the input and has the sendSMS WebView load the SMS gateway URL,
 * built from the stored OTP, number and time.
 */
package mipl.firefly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class OTP extends AppCompatActivity {
Button btn_verify_otp;
    EditText inputOtp;
    /**
     * Filled once from the intent extras in onCreate. otp and datetime are used only to rebuild
     * the resend SMS and never to check the input on the device.
     */
    String mail,otp,datetime,mob;
    TextView txtviewMobileNumber,txtvwResendOTP;
    WebView sendSMS;
    /**
     * A new dialog is created on each verify tap and dismissed in both the success and the error
     * callback.
     */
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first verify tap and reused for every later one.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        btn_verify_otp=(Button)findViewById(R.id.btn_verify_otp);
        inputOtp=(EditText)findViewById(R.id.inputOtp);
        txtviewMobileNumber=(TextView)findViewById(R.id.txtviewMobileNumber);
        txtvwResendOTP=(TextView)findViewById(R.id.txtvwResendOTP);
        sendSMS=(WebView)findViewById(R.id.sendSMS);

        // Reads all four values from the launching intent; the MOB value also fills the label.
        try{
        mail=getIntent().getStringExtra("MAIL");
        otp=getIntent().getStringExtra("OTP");
        datetime=getIntent().getStringExtra("DATETIME");
        mob=getIntent().getStringExtra("MOB");
            txtviewMobileNumber.setText("OTP sent on "+mob);}
        catch (Exception e){
            e.printStackTrace();
        }

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. Any other text, even spaces alone, is sent to
                // the server.
                if(!inputOtp.getText().toString().equals("")){
                progressDialog= new ProgressDialog(OTP.this);
                progressDialog.setMessage("Sending Request...");
                progressDialog.show();

                String urlV = "https://vendor-site.example/android_app/verify_otp.php";
                // Volley delivers onResponse and onErrorResponse on the main thread, so the
                // dialogs can be shown directly inside them.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlV, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The body is trimmed first, so "1" followed by a newline still counts as
                        // success. Any other body, such as "0" or an error page, shows "Wrong
                        // OTP".
                        if(response.trim().equals("1")){
                            new SweetAlertDialog(OTP.this,SweetAlertDialog.SUCCESS_TYPE)

                                    .setTitleText("Verify Sucessfully")

                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            // On success the app moves to MainActivity and
                                            // finishes this screen, so Back does not return to it.
                                            Intent i =new Intent(OTP.this,MainActivity.class);
                                            startActivity(i);
                                            finish();
                        }

                    })
                                    .show();
                        } else {
                            new SweetAlertDialog(OTP.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Wrong OTP")
                                    .setConfirmText("OK")
                                    .show();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // The dialog title is the VolleyError's toString text.
                        new SweetAlertDialog(OTP.this,SweetAlertDialog.ERROR_TYPE)

                                .setTitleText(error.toString())

                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("email", mail);
                        params.put("otp", inputOtp.getText().toString());
                        return params;
                    }

                };
                // Built on first use and kept in the field, so repeated taps share one queue
                // instead of each creating a new one with its own dispatcher threads.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(OTP.this);
                requestQueue.add(stringRequest);

            }else {
                    Toast.makeText(OTP.this, "Please, enter OTP first", Toast.LENGTH_SHORT).show();
                }

            }
        });

        txtvwResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(OTP.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Really wan't to resend OTP!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                               // Clears the previous input before the new SMS is requested.
                               inputOtp.setText("");
                                sendOTPSMS();
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }
        });

    }
    /**
     * Resends the same otp value that arrived in the intent; it does not make a new one. mob, otp
     * and datetime are concatenated into the gateway query exactly as received, and the WebView's
     * response is not read here.
     */
    public void sendOTPSMS() {
        //SMS FOR OTP CONFIRMATION
        String urlR="https://sms-gateway.example/smsProcess.aspx?smsUsername=YOUR_SMS_USERNAME&smsPassword=YOUR_SMS_PASSWORD&smsSendto="+mob+"&smsMessage="+otp+"%20is%20your%20One%20Time%20Password%20for%20Sample%20Company.%20Please%20do%20not%20share%20this%20with%20anyone.&smsSender=SENDER&smsCustomer=website&smsMessageType=ALERT&smsTime="+datetime;
        sendSMS.loadUrl(urlR);
    }
}

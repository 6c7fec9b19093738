/*
 * Account registration form that checks its fields, posts them with Volley and, on a non-empty
 * reply, moves on to the OTP screen. onCreate fixes a timestamp and a six-digit one-time code for
 * the lifetime of the activity. Both are sent to the server and handed to the OTP screen. Password
 * strength is checked when the password field loses focus, while validate() checks the remaining
 * fields on each register click. The status field carries validate()'s result, and the click
 * handler resets it after a failure.
 */
package mipl.firefly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Registration extends AppCompatActivity {
    EditText edtxtName;
    EditText edtxtAddress;
    EditText edtxtPIN;
    EditText edtxtMobile;
    EditText edtxtEMail;
    Spinner spinState;
    EditText edtxtPassword;
    EditText edtxtConfirmPassword;
    CheckBox chkTnC;
    Button btnRegister;
    TextView txtTnC;
    String datetime, otp;
    /**
     * validate() only ever sets this to false, so the click handler sets it back to true after a
     * failed check. Without that reset, one failure would block every later attempt.
     */
    boolean status = true;

    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    ConnectionDetector cd;
    Boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Minute precision in the device's default time zone. It is captured once in onCreate, not
        // on each submit.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        datetime = dateFormat.format(new Date());
        // nextInt(900000) gives 0 to 899999, so the code spans 100000 to 999999 and always has six
        // digits; for example, 42 becomes 100042. The same code is reused for every submit in this
        // activity instance.
        int i = new SecureRandom().nextInt(900000) + 100000;
        otp = String.valueOf(i);

        edtxtName = (EditText) findViewById(R.id.edtxtName);
        edtxtAddress = (EditText) findViewById(R.id.edtxtAddress);
        edtxtPIN = (EditText) findViewById(R.id.edtxtPIN);
        edtxtMobile = (EditText) findViewById(R.id.edtxtMobile);
        edtxtEMail = (EditText) findViewById(R.id.edtxtEMail);
        edtxtPassword = (EditText) findViewById(R.id.edtxtPassword);
        edtxtConfirmPassword = (EditText) findViewById(R.id.edtxtConfirmPassword);
        spinState = (Spinner) findViewById(R.id.spinState);
        chkTnC = (CheckBox) findViewById(R.id.chkTnC);
        txtTnC = (TextView) findViewById(R.id.txtTnC);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        txtTnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Registration.this, TandC.class));
            }
        });

        // When the field loses focus, the password is rejected unless it mixes cases and contains
        // a digit. "abc1" equals its lowercase form, "ABC1" equals its uppercase form and "Abcd"
        // has no digit, so all three fail, while "Abc1" passes. An empty field equals both its
        // lowercase and uppercase forms, so it is also rejected.
        edtxtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = edtxtPassword.getText().toString();
                    if (s.equals(s.toLowerCase()) || s.equals(s.toUpperCase())
                            || !s.matches(".*\\d+.*"))
                    {
                        edtxtPassword.setError("Password must have 1 lowercase, 1 uppercase and 1 numbers.");
                        edtxtPassword.setFocusable(true);
                        // Clearing the text makes the user retype the whole password; the error
                        // mark stays on the field.
                        edtxtPassword.setText("");
                    } else {
                        Log.d("YYYY", "");
                    }

                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is rechecked on every click, so a network turned on after the
                // screen opened is picked up.
                cd = new ConnectionDetector(Registration.this);
                connected = cd.isConnectingToInternet();
                if (connected) {
                    if (validate()) {
                        progressDialog = new ProgressDialog(Registration.this);
                        progressDialog.setMessage("Sending Request...");
                        progressDialog.show();
                        String url = "https://pumpmaker.example/android_app/newRegister.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();
                                // Any non-empty body counts as success; the content itself is not
                                // inspected.
                                if (!response.equals("")) {
                                    new SweetAlertDialog(Registration.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Registration Sucessfully")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // The email, mobile, code and timestamp go to the
                                                    // OTP screen under the keys MAIL, MOB, OTP and
                                                    // DATETIME. That screen starts only when the user
                                                    // confirms the dialog.
                                                    Intent intent = new Intent(Registration.this, OTP.class);
                                                    intent.putExtra("MAIL", edtxtEMail.getText().toString());
                                                    intent.putExtra("MOB", edtxtMobile.getText().toString());
                                                    intent.putExtra("OTP", otp);
                                                    intent.putExtra("DATETIME", datetime);
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                } else {
                                    Toast.makeText(Registration.this, "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                // Shows Volley's error text, such as a timeout or server error, as
                                // the dialog title.
                                new SweetAlertDialog(Registration.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(error.toString())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        }).show();
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("usertype", "FireOfficer");
                                params.put("pemail", edtxtEMail.getText().toString());
                                params.put("name", edtxtName.getText().toString());
                                params.put("city", edtxtAddress.getText().toString());
                                params.put("phone", edtxtMobile.getText().toString());
                                params.put("email", edtxtEMail.getText().toString());
                                params.put("password", edtxtPassword.getText().toString());
                                params.put("otp_code", otp);
                                params.put("cur_datetime", datetime);
                                return params;
                            }

                        };
                        // Created on the first valid submit and reused for later ones.
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Registration.this);
                        requestQueue.add(stringRequest);
                    } else {
                        // Resets the flag after a failed check so the next click can pass.
                        status = true;
                    }
                } else {
                    new SweetAlertDialog(Registration.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("not connected to internet.")
                            .setContentText("connect and try again")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first problem, marking it with an error; the
     * terms checkbox shows a toast instead. It returns status, which is false after any failure
     * here and otherwise keeps its earlier value. PIN and mobile are checked by length only, so
     * "12345" fails the PIN check and "123456" passes.
     */
    public boolean validate() {
        if (edtxtName.getText().toString().equals("")) {
            edtxtName.setError("Please enter your name.");
            edtxtName.setFocusable(true);
            status = false;
        } else if (edtxtEMail.getText().toString().equals("")) {
            edtxtEMail.setError("Please enter valid email.");
            edtxtEMail.setFocusable(true);
            status = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtxtEMail.getText().toString()).matches()) {
            edtxtEMail.setError("Please enter valid email.");
            edtxtEMail.setFocusable(true);
            status = false;
        } else if (edtxtAddress.getText().toString().equals("")) {
            edtxtAddress.setError("Please enter address.");
            edtxtAddress.setFocusable(true);
            status = false;
        } else if (edtxtPIN.getText().toString().length() < 6) {
            edtxtPIN.setError("Please enter valid PIN number.");
            edtxtPIN.setFocusable(true);
            status = false;
        } else if (edtxtMobile.getText().toString().length() < 10) {
            edtxtMobile.setError("Please enter valid Mobile number.");
            edtxtMobile.setFocusable(true);
            status = false;
        } else if (!chkTnC.isChecked()) {
            Toast.makeText(this, "Please check terms and conditions", Toast.LENGTH_SHORT).show();
            status = false;
        } else if (edtxtPassword.getText().toString().length() == 0) {
            edtxtPassword.setError("Please enter Password.");
            edtxtPassword.setFocusable(true);
            status = false;
        } else if (edtxtConfirmPassword.getText().toString().length() == 0) {
            edtxtConfirmPassword.setError("Please enter Password.");
            edtxtConfirmPassword.setFocusable(true);
            status = false;
        } else if (!edtxtPassword.getText().toString().equals(edtxtConfirmPassword.getText().toString())) {
            edtxtConfirmPassword.setError("Password not match");
            edtxtConfirmPassword.setFocusable(true);
            edtxtConfirmPassword.setText("");
            status = false;
        }

        return status;
    }
}

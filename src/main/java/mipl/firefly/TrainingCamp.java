/*
 * Lets a user request a training camp by filling a form and posting it to a server. The date field
 * is filled only through a date picker whose earliest allowed day is today. On submit, the
 * connectivity check runs first, then validate(), and only then is a Volley POST queued. Success
 * is decided by an exact match on the response body: it shows a dialog and then opens BottomView.
 * A network error shows the error text in a dialog.
 */
package mipl.firefly;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrainingCamp extends AppCompatActivity {

    EditText edtxtDate, edtxtContactName, edtxtContactMob, edtxtTraineeCount, edtxtRequirements;
    ImageView btnSubmit;
    /**
     * validate() only ever sets this to false. The submit handler sets it back to true after a
     * failed check; without that, every later submit would fail.
     */
    boolean status = true;
    /**
     * Starts at the current time and then keeps the last picked date, so the picker reopens on
     * that date.
     */
    Calendar myCalender;
    ProgressDialog progressDialog;
    /**
     * Created on the first submit that passes validation, then reused for later requests.
     */
    RequestQueue requestQueue;
    ConnectionDetector cd;
    Boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_camp);
        myCalender = Calendar.getInstance();
        // The keyboard stays hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edtxtDate = (EditText) findViewById(R.id.edtxtDate);
        edtxtContactName = (EditText) findViewById(R.id.edtxtContactName);
        edtxtContactMob = (EditText) findViewById(R.id.edtxtContactMob);
        edtxtTraineeCount = (EditText) findViewById(R.id.edtxtTraineeCount);
        edtxtRequirements = (EditText) findViewById(R.id.edtxtRequirements);
        btnSubmit = (ImageView) findViewById(R.id.btnSubmit);

        // TYPE_NULL stops the keyboard from opening for this field, so its text comes only from
        // the date listener.
        edtxtDate.setInputType(InputType.TYPE_NULL);
        edtxtDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Once the field is tapped it no longer takes focus, so it acts only as a trigger
                // for the picker.
                edtxtDate.setFocusable(false);
                Calendar calendar = Calendar.getInstance();
                // Adding zero days leaves calendar at the current moment, which becomes the
                // earliest day the picker allows.
                calendar.add(Calendar.DATE, 0);
                // The picker opens on myCalender's date, and its result goes to the date listener
                // declared below.
                DatePickerDialog dpd = new DatePickerDialog(TrainingCamp.this, date, myCalender.get(Calendar.YEAR), myCalender.get(Calendar.MONTH),
                        myCalender.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dpd.show();

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again on every tap. If isConnectingToInternet returns false, nothing is
                // validated or sent, and a warning dialog appears instead.
                cd = new ConnectionDetector(TrainingCamp.this);
                connected = cd.isConnectingToInternet();
                if (connected) {
                    if (validate()) {
                        // A new progress dialog is made for each send and dismissed in both the
                        // success and the error listener.
                        progressDialog = new ProgressDialog(TrainingCamp.this);
                        progressDialog.setMessage("Sending Request...");
                        progressDialog.show();
                        String url = "https://pumpmaker.example/android_app/addtrainingcamp_request.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        // Counts as success only if the body is exactly a newline,
                                        // a space and "1". Any other body, even "1" alone, shows
                                        // the toast.
                                        if (response.equals("\n 1"))
                                        {
                                            new SweetAlertDialog(TrainingCamp.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Insert Sucessfully")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            // Confirming opens BottomView, and finish() takes
                                                            // this form off the back stack.
                                                            Intent i = new Intent(TrainingCamp.this, BottomView.class);
                                                            startActivity(i);
                                                            finish();

                                                        }
                                                    }).show();
                                        } else {
                                            Toast.makeText(TrainingCamp.this, "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                        // The dialog title is the Volley error's toString, and
                                        // confirming only closes the dialog.
                                        new SweetAlertDialog(TrainingCamp.this, SweetAlertDialog.ERROR_TYPE)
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
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("proposed_date", edtxtDate.getText().toString());
                                params.put("contact_name", edtxtContactName.getText().toString());
                                params.put("mobile_no", edtxtContactMob.getText().toString());
                                params.put("people_count", edtxtTraineeCount.getText().toString());
                                params.put("requirement", edtxtRequirements.getText().toString());
                                return params;
                            }
                        };

                        // The queue is built lazily, so one queue serves every submit on this
                        // screen.
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(TrainingCamp.this);
                        requestQueue.add(stringRequest);
                    } else {
                        // Resets the flag after a failed validation so the next tap is checked
                        // fresh.
                        status = true;
                    }
                } else {
                    new SweetAlertDialog(TrainingCamp.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("not connected to interner.")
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
     * Checks the fields in screen order and stops at the first failure, which gets an error
     * message. It never sets status to true itself, so it relies on the caller's reset.
     */
    public boolean validate()   {

        if (edtxtDate.getText().toString().equals("")) {
            edtxtDate.setError("Please set date.");
            status = false;
        } else if (edtxtContactName.getText().toString().equals("")) {
            edtxtContactName.setError("Please enter name.");
            edtxtContactName.setFocusable(true);

            status = false;
        } else if (edtxtContactMob.getText().toString().length() < 10) {
            edtxtContactMob.setError("Please enter mobile number.");
            edtxtContactMob.setFocusable(true);

            status = false;
        } else if (edtxtTraineeCount.getText().toString().equals("")) {
            edtxtTraineeCount.setError("Please enter intrested person count.");
            edtxtTraineeCount.setFocusable(true);

            status = false;
        } else if (edtxtRequirements.getText().toString().equals("")) {
            edtxtRequirements.setError("Please enter your requirements.");
            edtxtRequirements.setFocusable(true);

            status = false;
        }
        return status;
    }

    /**
     * Writes the picked day into myCalender and shows it in the date field.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            myCalender.set(Calendar.YEAR, year);
            myCalender.set(Calendar.MONTH, month);
            myCalender.set(Calendar.DAY_OF_MONTH, day);
            // The month arrives zero-based and Calendar.MONTH takes it as-is, so index 0 prints as
            // "01". Locale.US keeps the digits ASCII.
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            edtxtDate.setText(sdf.format(myCalender.getTime()));
        }
    };


}

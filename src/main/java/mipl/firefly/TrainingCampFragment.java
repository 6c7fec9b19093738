/*
 * A fragment version of the training-camp request form that lives inside the host activity's
 * main_container. It works like the activity version, with three differences. It dims itself when
 * the host's arc menu is open when it is created. It shows a rating bar that toasts each change.
 * After a successful submit it swaps itself for HomeFragment instead of starting a new activity.
 * The response listeners return early if the fragment has lost its activity, because the dialogs
 * need it as a context.
 */
package mipl.firefly;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bvapp.arcmenulibrary.ArcMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrainingCampFragment extends Fragment {
    EditText edtxtDate, edtxtContactName, edtxtContactMob, edtxtTraineeCount, edtxtRequirements;
    ImageView btnSubmit;
    /**
     * validate() only sets this to false. The submit handler's else branch sets it back to true so
     * a corrected form can pass.
     */
    boolean status = true;
    /**
     * Created in onCreateView at the current time. After a pick it holds the chosen day, so the
     * picker reopens there.
     */
    Calendar myCalender;
    ProgressDialog progressDialog;
    /**
     * Created on the first valid submit and reused for the following ones.
     */
    RequestQueue requestQueue;
    ConnectionDetector cd;
    Boolean connected;
    /**
     * The view inflated in onCreateView; it is also the return value.
     */
    View v;
    RatingBar ratingBar1;
    /**
     * Set only when the success dialog is confirmed, to the HomeFragment that replaces this one.
     */
    private Fragment fragment;
    private FragmentManager fragmentManager;

    public TrainingCampFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_training_camp, container, false);
        getActivity().setTitle("Training Camp");
        myCalender = Calendar.getInstance();
        edtxtDate = (EditText)v.findViewById(R.id.edtxtDate);
        edtxtContactName = (EditText)v.findViewById(R.id.edtxtContactName);
        edtxtContactMob = (EditText)v.findViewById(R.id.edtxtContactMob);
        edtxtTraineeCount = (EditText)v.findViewById(R.id.edtxtTraineeCount);
        edtxtRequirements = (EditText)v.findViewById(R.id.edtxtRequirements);
        btnSubmit = (ImageView)v.findViewById(R.id.btnSubmit);

        // The host activity's layout must contain arcMenuX1. If it does not, findViewById returns
        // null and the isOpen call below throws.
        ArcMenu arcMenu  = (ArcMenu)getActivity().findViewById(R.id.arcMenuX1);



        LinearLayout llTrainingFragment = (LinearLayout) v.findViewById(R.id.llTrainingFragment);

        // The menu state is read only once, when the view is created. An open menu leaves the form
        // at 20% opacity.
        if(arcMenu.isOpen()){
            llTrainingFragment.setAlpha((float)0.2);
        }
        else
        {
            llTrainingFragment.setAlpha((float)1);

        }
        ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
        // The listener is attached after the initial rating is set, so that first setRating does
        // not show a toast.
        ratingBar1.setStepSize((float) 1);
        ratingBar1.setRating((float)3.6);
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Toasts the new rating each time it changes, whether the user or code changed it.
                Toast.makeText(getActivity(), String.valueOf(rating),Toast.LENGTH_SHORT).show();

            }
        });
        // TYPE_NULL keeps the keyboard closed, so the date can only come from the picker.
        edtxtDate.setInputType(InputType.TYPE_NULL);
        edtxtDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                edtxtDate.setFocusable(false);
                Calendar calendar = Calendar.getInstance();
                // Adding zero days keeps the current moment, which becomes the picker's minimum
                // date, so past days cannot be chosen.
                calendar.add(Calendar.DATE, 0);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(),date,myCalender.get(Calendar.YEAR), myCalender.get(Calendar.MONTH),
                        myCalender.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dpd.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on every tap. Without a connection, validation and
                // sending are skipped and a warning dialog appears.
                cd = new ConnectionDetector(getActivity());
                connected = cd.isConnectingToInternet();
                if (connected) {
                    if (validate()) {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage("Sending Request...");
                        progressDialog.show();
                        String url = "https://pumpmaker.example/android_app/addtrainingcamp_request.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        // The fragment may be detached by the time the response
                                        // arrives. In that case getActivity() is null, and the
                                        // dialog or toast below could not be built.
                                        if (getActivity() == null) return;
                                        // Success needs the body to equal exactly a newline, a
                                        // space and "1". Anything else, including "1" alone, falls
                                        // to the toast.
                                        if (response.equals("\n 1"))
                                        {
                                            new SweetAlertDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Insert Sucessfully")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                            // Replaces this fragment in main_container with a
                                                            // new HomeFragment. The transaction is not added to
                                                            // the back stack.
                                                            fragmentManager = getFragmentManager();
                                                            fragment = new HomeFragment();
                                                            fragmentManager.beginTransaction()
                                                                    .replace(R.id.main_container, fragment).commit();

                                                        }
                                                    }).show();
                                        } else {
                                            Toast.makeText(getActivity(), "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                        // Same guard as in onResponse. The progress dialog is
                                        // still dismissed first, so it never stays on screen.
                                        if (getActivity() == null) return;
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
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
                                // Called by Volley when it builds the POST body, so it reads the
                                // fields' text at send time.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("proposed_date", edtxtDate.getText().toString());
                                params.put("contact_name", edtxtContactName.getText().toString());
                                params.put("mobile_no", edtxtContactMob.getText().toString());
                                params.put("people_count", edtxtTraineeCount.getText().toString());
                                params.put("requirement", edtxtRequirements.getText().toString());
                                return params;
                            }
                        };
                        // Created lazily with the activity as its context, then reused for every
                        // later request.
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
                        requestQueue.add(stringRequest);
                    } else {
                        // Resets the flag after a failed validation so the next tap starts valid
                        // again.
                        status = true;
                    }
                } else {

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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

        return v;
    }

    /**
     * Checks the fields in screen order and stops at the first problem, showing an error on that
     * field. It never sets status to true.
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
     * Stores the picked day in myCalender, then writes it into the date field as yyyy-MM-dd.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            myCalender.set(Calendar.YEAR, year);
            myCalender.set(Calendar.MONTH, month);
            myCalender.set(Calendar.DAY_OF_MONTH, day);
            // The month is zero-based and is stored as-is, so index 11 prints as "12". Locale.US
            // keeps the digits ASCII.
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            edtxtDate.setText(sdf.format(myCalender.getTime()));
        }
    };

}

/*
 * Builds the complaint-booking screen: a form with the pump's details, up to four attached photos
 * and a background task that posts everything as one URL-encoded form. onCreateView fills the
 * form, the serial-number spinner from the local Product table and the user's first Google account
 * name. Photos arrive two ways: camera shots come back through onActivityResult, and images picked
 * in the Gallery screen are read back in onResume. The SharedPreferences key "FLAG" and the flag
 * field pick which of the four preview slots receives the next photo. Submitting checks
 * connectivity, then runs validate(), then SendComplaints.
 */
package mipl.firefly;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bvapp.arcmenulibrary.ArcMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The photoN strings, the sX form strings and bitmap are shared between the UI callbacks and
 * SendComplaints, which reads them from the fragment when it builds the request.
 */
public class BookComplaintFragment extends Fragment
{
    SQLiteDatabase db;
    Database dbHelper;
    ImageView imgPreview;
    ImageView imgPreview1;
    ImageView imgPreview2;
    ImageView imgPreview3;
    ImageView ivClickPhotos;
    ImageView buttonsubmit;
    EditText name,  mobile, modelno, serialno, manufacturingyr, complaint;
    ConnectionDetector cd;
    SendComplaints request;
    SharedPreferences sharedpreferences;
   Spinner spnSerialNumber;
    View v;
    ProgressDialog pDialog;
    /**
     * Name of the SharedPreferences file that holds "FLAG" and "Usertype".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Request codes passed to startActivityForResult and checked again in onActivityResult.
     */
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;
    String uploadImage;
    String encodedImage;
    String regularExpression = "^[7-9][0-9]{9}$";
    /**
     * Static, so a value found by an earlier instance stays in place if a later one finds no
     * Google account.
     */
    public static String possibleEmail;
    /**
     * 1-based slot number, 1 to 4, telling which preview and which photoN the next image fills.
     */
    int flag = 1;
    String spname, spphone, spusertype;
    String sname,  smobile, smodelno, sserialno, smanufacture, scomplaint;
    String pemail;
    /**
     * Base64 JPEG text of each attached photo, as made by getStringImage. A slot stays null until
     * an image fills it.
     */
    String photo1, photo2, photo3, photo4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_book_complaint, container, false);
        getActivity().setTitle("Complaints");
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        imgPreview = (ImageView) v.findViewById(R.id.imagePreview);
        imgPreview1 = (ImageView) v.findViewById(R.id.imagePreview1);
        imgPreview2 = (ImageView) v.findViewById(R.id.imagePreview2);
        imgPreview3 = (ImageView) v.findViewById(R.id.imagePreview3);
        buttonsubmit = (ImageView) v.findViewById(R.id.sendButton);
        ivClickPhotos = (ImageView) v.findViewById(R.id.ivClickPhotos);
        // Resets the stored slot to the in-memory flag, 1 on first creation, so camera results
        // start from the first preview.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FLAG", String.valueOf(flag));
        editor.commit();
        editor.apply();

        // All four previews start hidden. Each one is shown only when an image lands in its slot.
        if (flag == 1)
        {
            imgPreview.setVisibility(View.GONE);
            imgPreview1.setVisibility(View.GONE);
            imgPreview2.setVisibility(View.GONE);
            imgPreview3.setVisibility(View.GONE);
        }

        name = (EditText)v.findViewById(R.id.editname);
        mobile = (EditText)v.findViewById(R.id.editmobileno);
        modelno = (EditText)v.findViewById(R.id.editmodelno);
        serialno = (EditText)v.findViewById(R.id.editserialno);
        manufacturingyr = (EditText)v.findViewById(R.id.editmanufacture);
        complaint = (EditText)v.findViewById(R.id.editcomplaint);

/*--------------------------dim this fragment's layout while the arc menu is open--------*/

        ArcMenu arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);
        LinearLayout llComplaintFragment = (LinearLayout) v.findViewById(R.id.llComplaintFragment);
        // The alpha is read once, when the view is built. It does not follow later opening or
        // closing of the menu.
        if (arcMenu.isOpen())
        {
            llComplaintFragment.setAlpha(0.2f);
        }
        else
        {
            llComplaintFragment.setAlpha(1.0f);
        }

        spnSerialNumber=(Spinner)v.findViewById(R.id.spnSerialNumber);
        dbHelper = new Database(getActivity());
        db = dbHelper.getReadableDatabase();

        // Index 0 is a prompt entry, so a Product row at cursor position n shows at spinner
        // position n + 1.
        ArrayList<String> mArrayList = new ArrayList<String>();
        mArrayList.add("Select serial number");
        // Reads every row and column of Product but keeps only Model_num. An empty table leaves
        // just the prompt in the list.
        Cursor cursor = db.query("Product",null,null,null,null,null,null,null);
        while(cursor.moveToNext()) {
            mArrayList.add(cursor.getString(cursor.getColumnIndex("Model_num")));
        }
        cursor.close();
        // Closing the helper after the cursor is closed leaves the adapter with its own in-memory
        // list.
        dbHelper.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,mArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSerialNumber.setAdapter(adapter);

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        spusertype = sharedpreferences.getString("Usertype","");
        Log.v("complaint Usertype ",spusertype);
        AccountManager manager = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
        Account[] list = manager.getAccounts();

        // Keeps the name of the first account whose type matches "com.google", ignoring case.
        // Later matches are skipped by the break.
        for(Account account: list)
        {
            if(account.type.equalsIgnoreCase("com.google"))
            {
                possibleEmail= account.name;
                break;
            }
        }
        // pemail is the value later sent as the "email" form field. It is null if no Google
        // account was ever found.
        pemail=possibleEmail;

//  ----------------------------------------- click photos ----------------------------------------------------------------------------------

        ivClickPhotos.setOnClickListener(new View.OnClickListener()
        {
            // Clears and hides all four previews before opening Gallery, so the onResume that
            // follows shows only what Gallery returns.
            @Override
            public void onClick(View v)
            {
                imgPreview.setVisibility(View.GONE);
                imgPreview1.setVisibility(View.GONE);
                imgPreview2.setVisibility(View.GONE);
                imgPreview3.setVisibility(View.GONE);
                imgPreview.setImageDrawable(null);
                imgPreview1.setImageDrawable(null);
                imgPreview2.setImageDrawable(null);
                imgPreview3.setImageDrawable(null);


                // Opened with startActivity, not for a result. The chosen paths come back through
                // Gallery.imagePath, which onResume reads.
                startActivity(new Intent(getActivity(), Gallery.class));
            }
        });


 //          ------------------------------------ submit complaint  ------------------------------------------------------------------------------

        buttonsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submission runs only when ConnectionDetector reports a connection. Otherwise a
                // warning dialog is shown and no validation runs.
                cd = new ConnectionDetector(getActivity());
                Boolean isConnected = cd.isConnectingToInternet();
                if (isConnected)
                {
                    sendComplaint();

                }
                else
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("not connected to internet.")
                            .setContentText("connect and try again")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sDialog)
                                {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including right after Gallery closes. Any
        // exception while decoding is printed and the rest of the images are skipped.
        try {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Resets the camera slot to 1 each time the fragment resumes.
            editor.putString("FLAG", "1");
            editor.commit();
            editor.apply();
            // Gallery.imagePath holds paths joined by '$'. For example "a.jpg$b.jpg" gives two
            // entries, filling slots 0 and 1.
            String imagePaths[] = Gallery.imagePath.split("\\$");
            for (int i = 0; i < imagePaths.length; i++) {
                File imgFile = new File(imagePaths[i]);
                // A path whose file does not exist leaves its slot as it was, so later images keep
                // their own index and do not shift down.
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // After the loop, bitmap holds the last image decoded. That includes entries
                    // at index 4 or more, which fill no preview.
                    bitmap = myBitmap;
                    // Index i maps to preview i and photo i+1. Only indexes 0 to 3 are shown and
                    // encoded.
                    if (i == 0) {
                        imgPreview.setVisibility(View.VISIBLE);
                        imgPreview.setImageBitmap(myBitmap);
                        photo1 = getStringImage(myBitmap);
                    } else if (i == 1) {
                        imgPreview1.setVisibility(View.VISIBLE);
                        imgPreview1.setImageBitmap(myBitmap);
                        photo2 = getStringImage(myBitmap);
                    } else if (i == 2) {
                        imgPreview2.setVisibility(View.VISIBLE);
                        imgPreview2.setImageBitmap(myBitmap);
                        photo3 = getStringImage(myBitmap);
                    } else if (i == 3) {
                        imgPreview3.setVisibility(View.VISIBLE);
                        imgPreview3.setImageBitmap(myBitmap);
                        photo4 = getStringImage(myBitmap);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //  ----------------------------------------- verification of data sending for complaint ---------------------------------------------------

    private void sendComplaint()
    {
        // Copies the current text of every field into the fragment's sX fields before validation.
        // SendComplaints reads those fields when it runs.
        sname=name.getText().toString();
        smobile=mobile.getText().toString();
        sserialno = serialno.getText().toString();
        smanufacture =manufacturingyr.getText().toString();
        smodelno = modelno.getText().toString();
        scomplaint= complaint.getText().toString();

        if(validate())
        {
            // A new task is built for every submit. An AsyncTask instance can be executed only
            // once.
            request=new SendComplaints(spusertype,sname,smobile,pemail,sserialno,smanufacture,smodelno,scomplaint);
            request.execute();
        }
    }

    //  ----------------------------------validation of data--------------------------------------------------------

    private boolean validate()
    {
        // Checks one field at a time, stopping at the first failure: name, mobile present, mobile
        // length, complaint, serial, year, model. Only that field gets an error and, except for
        // the phone, the focus. The phone test is length only: exactly 10 characters passes, so
        // "9876543210" passes while a 9 or 11 character entry fails.
        boolean valid = false;
        String number = mobile.getText().toString();
        if (name.getText().toString().equals(""))
        {
            name.setError("Pl Enter your name here!!");
            name.requestFocus();
        }
        else if (mobile.getText().toString().equals(""))
        {
            mobile.setError("Pl Enter your phone number here!!");
            mobile.requestFocus();
        }
        else if ((number.length() < 11) && (number.length() > 9))
        {
            // The remaining fields are checked only once the phone length is acceptable. A bad
            // phone hides errors in later fields.
            if (complaint.getText().toString().equals(""))
            {
                complaint.setError("Pl Enter your complaint here!!");
                complaint.requestFocus();
            }
            else if (serialno.getText().toString().equals(""))
            {
                serialno.setError("Pl Enter pump serial number here!!");
                serialno.requestFocus();
            }
            else if (manufacturingyr.getText().toString().equals(""))
            {
                manufacturingyr.setError("Pl Enter pump manufacturing year here!!");
                manufacturingyr.requestFocus();
            }
            else if (modelno.getText().toString().equals(""))
            {
                modelno.setError("Pl Enter pump model number here!!");
                modelno.requestFocus();
            }

            else
                {
                    valid = true;
            }
        }
        else
            {
                    // A phone of the wrong length is cleared before the error is set on the
                    // now-empty field.
                    mobile.setText("");
                    mobile.setError("Pl enter valid phone Number!!");
            }
        return valid;
    }

    // ---------------------------------------------------------------add image  -----------------------------------------------------------------
    private Uri filepath;
    /**
     * The most recent image from any source. SendComplaints uses whether it is null to choose
     * between the two request forms.
     */
    private Bitmap bitmap = null;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the previews keep their current images.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
            {
                // Get the path from the Uri
                filepath = data.getData();
                try
                {
                    // Uses the in-memory flag, not the stored "FLAG", and does not make the
                    // preview visible. A flag outside 1 to 4 does nothing.
                    if (flag == 1)
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
                        imgPreview.setImageBitmap(bitmap);
                        photo1 = getStringImage(bitmap);
                    }

                    else if (flag == 2)
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
                        imgPreview1.setImageBitmap(bitmap);
                        photo2 = getStringImage(bitmap);
                    }

                    else if (flag == 3)
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
                        imgPreview2.setImageBitmap(bitmap);
                        photo3 = getStringImage(bitmap);
                    }
                    else if (flag == 4)
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
                        imgPreview3.setImageBitmap(bitmap);
                        photo4 = getStringImage(bitmap);
                    }
                }

                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            else if (requestCode == REQUEST_CAMERA)
            {
                // Re-reads the slot from preferences, since anotherPicture stores the incremented
                // value there. parseInt needs "FLAG" to have been written, which onCreateView
                // does.
                flag = Integer.parseInt(sharedpreferences.getString("FLAG", null));
                if (flag == 1)
                {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview.setImageBitmap(bitmap);
                    imgPreview.setVisibility(View.VISIBLE);
                    photo1 = getStringImage(bitmap);
                    // Moves to the next slot and offers another shot. Slots 1 to 3 chain this way.
                    anotherPicture();
                }
                else if (flag == 2)
                {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview1.setImageBitmap(bitmap);
                    imgPreview1.setVisibility(View.VISIBLE);
                    photo2 = getStringImage(bitmap);
                    anotherPicture();
                }

                else if (flag == 3)
                {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview2.setImageBitmap(bitmap);
                    imgPreview2.setVisibility(View.VISIBLE);
                    photo3 = getStringImage(bitmap);
                    anotherPicture();
                }

                else if (flag == 4)
                {
                    // The fourth slot does not call anotherPicture, so the camera chain stops
                    // after four photos.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview3.setImageBitmap(bitmap);
                    imgPreview3.setVisibility(View.VISIBLE);
                    photo4 = getStringImage(bitmap);
                }
            }
        }
    }

    // ----------------------------------------------------------------encode bitmap as Base64 JPEG---------------------------------------------------------------------------------

    public String getStringImage(Bitmap bmp)
    {
        // Encodes at JPEG quality 100, the highest setting. Base64.DEFAULT also inserts line
        // breaks in long output. The result is also left in encodedImage, which later calls
        // overwrite.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    //  --------------------------------------------------choose photo source----------------------------------------------------------------------------------------

    public void ImageDialog()
    {
        // Resets the slot to 1 before the user picks a source, so a camera shot from here fills
        // the first preview.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FLAG", "1");
        editor.commit();
        editor.apply();
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                // The choice is matched by label text, so the strings in items and in these checks
                // must change together.
                if (items[item].equals("Take Photo"))
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                else if (items[item].equals("Choose from Library"))
                {
                    // Like the photo button, this opens Gallery without asking for a result. The
                    // picked images are read in onResume, not in the SELECT_FILE branch.
                    startActivity(new Intent(getActivity(), Gallery.class));

                }
                else if (items[item].equals("Cancel"))
                {
                    Log.d("Nothing", "Doing");
                }
            }
        });
        builder.show();
    }

    // <-------------------------------------------------ANOTHER  PICTURE---------------------------------------------------------------------------->

    public void anotherPicture()
    {
        // Reads the stored slot, adds one and saves it back before asking. For example, after the
        // first photo FLAG goes from "1" to "2", so the next camera result fills imgPreview1.
        flag = Integer.parseInt(sharedpreferences.getString("FLAG", null));
        flag++;

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FLAG", String.valueOf(flag));
        editor.commit();
        editor.apply();
        // Choosing "No" only closes the dialog. The incremented FLAG stays stored but is reset to
        // 1 on the next onResume or ImageDialog call.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Are you want to take next picture ?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        // Opens the camera for the slot just stored, and the result comes back to
                        // onActivityResult as REQUEST_CAMERA.
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                })
                .show();
    }


    //    -----------------------------------send complaints to server------------------------------------------------------------------------------

    class SendComplaints extends AsyncTask<String, Void, String> {

        /**
         * Copies of the values given to the constructor. doInBackground builds its request from
         * the enclosing fragment's fields instead, which sendComplaint set to the same values just
         * before creating the task.
         */
        String scusertype,scname, scphone,scemail, scserialno,  scmfgyear, scmodelno, sccomplaint;
        /**
         * Holds the response body stream after a request. Nothing in the task reads it.
         */
        InputStream is = null;

        public SendComplaints(String spusertype, String sname, String smobile, String pemail, String sserialno, String smanufacture, String smodelno, String scomplaint)
        {
            scusertype=spusertype;
            scname=sname;
            scphone=smobile;
            scemail= pemail;
            scserialno=sserialno;
            scmfgyear=smanufacture;
            scmodelno=smodelno;
            sccomplaint=scomplaint;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user. onPostExecute cancels it on both the
            // error and the success path.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("sending your complaint....");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Stays null unless an IOException occurs. onPostExecute treats null as success.
            String errorMessage = null;
            Log.e("doInBackground", "doInBackground");
            // With an image, the request carries "image" plus the four photo fields. Without one,
            // it sends "image" as null and leaves out photo1 to photo4.
            if (bitmap != null)
            {
                // "image" is a fresh encoding of the latest bitmap, so it repeats whichever photo
                // was taken or decoded last.
                uploadImage = getStringImage(bitmap);
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("usertype", spusertype));
                nameValuePairs.add(new BasicNameValuePair("name", sname));
                nameValuePairs.add(new BasicNameValuePair("phone", smobile));
                nameValuePairs.add(new BasicNameValuePair("email",pemail));
                nameValuePairs.add(new BasicNameValuePair("serialno", sserialno));
                nameValuePairs.add(new BasicNameValuePair("manufactureYear", smanufacture));
                nameValuePairs.add(new BasicNameValuePair("modelno", smodelno));
                nameValuePairs.add(new BasicNameValuePair("complaint", scomplaint));
                nameValuePairs.add(new BasicNameValuePair("image", uploadImage));
                nameValuePairs.add(new BasicNameValuePair("photo1", photo1));
                nameValuePairs.add(new BasicNameValuePair("photo2", photo2));
                nameValuePairs.add(new BasicNameValuePair("photo3", photo3));
                nameValuePairs.add(new BasicNameValuePair("photo4", photo4));

                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost("https://www.complaints.example/android_app/bookcomplaint1.php");
                    // Form fields are sent URL-encoded as UTF-8. A Base64 payload is encoded again
                    // here, so its '+', '/' and line breaks are escaped.
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    // Any HTTP status counts as success here. Only an IOException during building,
                    // sending or reading sets the error result.
                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                    // Shuts down the client's connections once the request has completed. Each
                    // request builds its own client.
                    client.getConnectionManager().shutdown();

                } catch (IOException e1) {
                    e1.printStackTrace();
                    errorMessage = "error";
                }
            } else {
                // Same fields and endpoint as the branch above, used when no image has been set.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("usertype", spusertype));
                nameValuePairs.add(new BasicNameValuePair("name", sname));
                nameValuePairs.add(new BasicNameValuePair("phone", smobile));
                nameValuePairs.add(new BasicNameValuePair("email", pemail));
                nameValuePairs.add(new BasicNameValuePair("serialno", sserialno));
                nameValuePairs.add(new BasicNameValuePair("manufactureYear", smanufacture));
                nameValuePairs.add(new BasicNameValuePair("modelno", smodelno));
                nameValuePairs.add(new BasicNameValuePair("complaint", scomplaint));
                nameValuePairs.add(new BasicNameValuePair("image", null));
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost("https://www.complaints.example/android_app/bookcomplaint1.php");
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                    client.getConnectionManager().shutdown();

                }
                    catch (IOException e1)
                {
                    e1.printStackTrace();
                    errorMessage = "error";
                }
            }
            // Passed to onPostExecute on the UI thread: "error" after an IOException, or null.
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The error path shows a toast and closes the dialog but skips the super call and the
            // log line.
            if ("error".equals(result))
            {
                Toast.makeText(getActivity(), "Something went wrong, please, try again later", Toast.LENGTH_LONG).show();
                pDialog.cancel();
                return;
            }
            // A success toast is shown whenever no IOException occurred. The form fields and
            // photos are not cleared afterwards.
            Toast.makeText(getActivity(), "Successfully sent", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
            pDialog.cancel();
            Log.v("TAG_MESSAGE", "onPostExecute");

        }
    }

}

/*
 * Runs a complaint-booking screen where the user enters name, phone, product details and complaint
 * text, may attach up to four photos from the camera or gallery, and submits everything as a
 * form-encoded POST. onCreate wires the views, fills a spinner from the local Product table and
 * takes the first Google account name as the e-mail. Each photo slot sets flag before ImageDialog
 * launches a picker, and onActivityResult uses flag to route the Base64 JPEG to the right preview
 * and photoN field. Submit copies the form into fields, validate checks them, and SendComplaint
 * posts them off the main thread, closing the screen on success.
 */
package mipl.firefly;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BookComplaint extends Activity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from a gallery pick.
     */
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;
    EditText name;
    EditText mobile;
    EditText modelno;
    EditText serialno;
    EditText manufacturingyr;
    EditText complaint;
    Database dbHelper;
    /**
     * Accepts exactly ten digits whose first digit is 7, 8 or 9; for example 9876543210 matches,
     * while 6123456789 fails on its first digit.
     */
    String regularExpression = "^[7-9][0-9]{9}$";
    /**
     * The photo slot (1 to 4) that the pending picker result belongs to. The preview click
     * listeners set it before ImageDialog, and onActivityResult reads it.
     */
    int flag;
    String smobile;
    String sname;
    String sserialno;
    String smanufacture;
    String smodelno;
    String scomplaint, spusertype, spname, spphone, uploadImage;
    String pemail;
    /**
     * Static, so it keeps its value across instances of this screen. If no Google account is found
     * later, the previous value is sent as the e-mail, or null on first use.
     */
    public static String possibleEmail;
    ImageView imgPreview;
    ImageView imgPreview1;
    ImageView imgPreview2;
    ImageView imgPreview3;
    ImageView buttonsubmit;
    ProgressDialog pDialog;
    private Uri filepath;
    /**
     * Holds the most recently decoded picture, whichever slot it went to. SendComplaint checks it
     * for null to choose between its two request forms.
     */
    private Bitmap bitmap = null;
    SendComplaint request;
    ConnectionDetector cd;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * Base64 JPEG strings for the four slots; a slot never filled stays null. Each getStringImage
     * call overwrites encodedImage.
     */
    String encodedImage, photo1, photo2, photo3, photo4;
    Spinner spnSerialNumber;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_complaint);
        imgPreview = (ImageView) findViewById(R.id.imagePreview);
        imgPreview1 = (ImageView) findViewById(R.id.imagePreview1);
        imgPreview2 = (ImageView) findViewById(R.id.imagePreview2);
        imgPreview3 = (ImageView) findViewById(R.id.imagePreview3);
        buttonsubmit = (ImageView) findViewById(R.id.sendButton);
        name = (EditText) findViewById(R.id.editname);
        mobile = (EditText) findViewById(R.id.editmobileno);
        modelno = (EditText) findViewById(R.id.editmodelno);
        serialno = (EditText) findViewById(R.id.editserialno);
        manufacturingyr = (EditText) findViewById(R.id.editmanufacture);
        complaint = (EditText) findViewById(R.id.editcomplaint);
        spnSerialNumber = (Spinner) findViewById(R.id.spnSerialNumber);
        dbHelper = new Database(this);
        db = dbHelper.getReadableDatabase();
        // Index 0 is a placeholder, so sendComplaint can treat position 0 as nothing chosen. The
        // Model_num values of every Product row follow in query order.
        ArrayList<String> mArrayList = new ArrayList<String>();
        mArrayList.add("Select serial number");
        Cursor c1 = db.query("Product", null, null, null, null, null, null, null);
        while (c1.moveToNext()) {
            String model_num = c1.getString(c1.getColumnIndex("Model_num"));
            mArrayList.add(model_num);
        }
        // The cursor and helper are closed before the adapter is built. The values already sit in
        // mArrayList, so the spinner no longer needs the database.
        c1.close();
        dbHelper.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSerialNumber.setAdapter(adapter);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Falls back to an empty string when no user type was saved, and that value is sent as
        // "usertype".
        spusertype = sharedpreferences.getString("Usertype", "");
        Log.v("complaint Usertype ", spusertype);
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        // Takes the name of the first account whose type is com.google, compared without regard to
        // case, and stops there.
        Account[] list = manager.getAccounts();
        for (Account account : list) {
            if (account.type.equalsIgnoreCase("com.google")) {
                possibleEmail = account.name;
                break;
            }
        }
        pemail = possibleEmail;
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must be set before the dialog opens, because the result only arrives later
                // in onActivityResult and is routed by this value.
                flag = 1;
                ImageDialog();

            }
        });
        imgPreview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                ImageDialog();
            }
        });
        imgPreview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                ImageDialog();
            }
        });
        imgPreview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 4;
                ImageDialog();
            }
        });

        buttonsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComplaint();
            }
        });

    }

    /**
     * Copies the widgets into the fields that the post uses, then sends only if validate passes.
     */
    private void sendComplaint() {
        sname = name.getText().toString();
        smobile = mobile.getText().toString();
        sserialno = serialno.getText().toString();
        // A spinner choice beyond the placeholder replaces whatever was typed in the serial number
        // box. With the placeholder selected, the typed text is kept.
        if (spnSerialNumber.getSelectedItemPosition() > 0) {
            sserialno = spnSerialNumber.getSelectedItem().toString();
        }
        smanufacture = manufacturingyr.getText().toString();
        smodelno = modelno.getText().toString();
        scomplaint = complaint.getText().toString();

        if (validate()) {
                // A new task is built on every submit, since an AsyncTask instance can be executed
                // only once.
                request = new SendComplaint(spusertype, sname, smobile, pemail, sserialno, smanufacture, smodelno, scomplaint);
                request.execute();

        }
    }

    /**
     * Checks name, then phone, then complaint, and stops at the first failure, marking that field
     * with an error. Returns true only when every check passes; model number, serial number and
     * year are not checked.
     */
    private boolean validate() {
        boolean valid = false;
        String number = mobile.getText().toString();
        if (name.getText().toString().equals("")) {
            name.setBackgroundResource(R.drawable.edittext);
            name.setError("Pl Enter your name here!!");
            name.requestFocus();
        } else if (mobile.getText().toString().equals("")) {
            mobile.setBackgroundResource(R.drawable.edittext);
            mobile.setError("Pl Enter your phone number here!!");
            mobile.requestFocus();
        } else if ((number.length() >= 11) || (number.length() <= 9)) {
            mobile.setBackgroundResource(R.drawable.edittext);
            mobile.setText("");
            mobile.setError("Pl enter valid phone Number!!");

        } else if (!number.matches(regularExpression)) {
            mobile.setBackgroundResource(R.drawable.edittext);
            mobile.setText("");
            mobile.setError("Pl enter valid phone Number!!");
            mobile.requestFocus();
        } else if (complaint.getText().toString().equals("")) {
            complaint.setBackgroundResource(R.drawable.edittext);
            complaint.setError("Pl Enter your complaint here!!");
            complaint.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result other than RESULT_OK and leaves every slot as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // For a gallery pick, the chosen content URI is decoded at full size through the
                // content resolver. A read failure only shows a toast and leaves that slot
                // unchanged.
                filepath = data.getData();
                try {
                    if (flag == 1) {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                        imgPreview.setImageBitmap(bitmap);
                        photo1 = getStringImage(bitmap);
                    } else if (flag == 2) {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                        imgPreview1.setImageBitmap(bitmap);
                        photo2 = getStringImage(bitmap);
                    } else if (flag == 3) {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                        imgPreview2.setImageBitmap(bitmap);
                        photo3 = getStringImage(bitmap);
                    } else if (flag == 4) {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                        imgPreview3.setImageBitmap(bitmap);
                        photo4 = getStringImage(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_CAMERA) {
                if (flag == 1) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview.setImageBitmap(bitmap);
                    photo1 = getStringImage(bitmap);
                } else if (flag == 2) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview1.setImageBitmap(bitmap);
                    photo2 = getStringImage(bitmap);
                } else if (flag == 3) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview2.setImageBitmap(bitmap);
                    photo3 = getStringImage(bitmap);
                } else if (flag == 4) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgPreview3.setImageBitmap(bitmap);
                    photo4 = getStringImage(bitmap);
                }
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and returns the bytes as Base64 with the DEFAULT flags, which
     * insert line breaks. The result is also kept in encodedImage.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void ImageDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by label text, so changing a label in items needs the same
                // change here.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Limits the pick to image MIME types, and the chooser lets the user pick
                    // which app supplies the file.
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    Log.d("Nothing", "Doing");
                }
            }
        });
        builder.show();
    }

    /**
     * Posts the complaint form in the background while a blocking progress dialog is shown, then
     * closes the screen once the complaint is sent.
     */
    class SendComplaint extends AsyncTask<String, Void, String> {
        /**
         * Receives the response body stream once a post gets a reply.
         */
        InputStream is = null;
        String scname, scemail, sccomplaint, scphone, scserialno, scmfgyear, scmodelno, scusertype;

        /**
         * Keeps the values passed by sendComplaint in this task's own fields.
         */
        public SendComplaint(String spusertype, String sname, String smobile, String pemail, String sserialno, String smanufacture, String smodelno, String scomplaint) {
            scusertype = spusertype;
            scname = sname;
            scphone = smobile;
            scemail = pemail;
            scserialno = sserialno;
            scmfgyear = smanufacture;
            scmodelno = smodelno;
            sccomplaint = scomplaint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts. The user cannot cancel
            // the dialog, so the screen stays blocked until onPostExecute cancels it.
            pDialog = new ProgressDialog(BookComplaint.this);
            pDialog.setMessage("sending your complaint....");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null on success and becomes "error" when the post throws, which onPostExecute
            // turns into a failure toast.
            String errorMessage = null;
            Log.e("doInBackground", "doInBackground");
            // "image" is the last bitmap decoded, whichever slot it went to; photo1 to photo4 carry
            // every slot.
            if (bitmap != null) {
                // Encodes that bitmap a second time, which also overwrites encodedImage.
                uploadImage = getStringImage(bitmap);
                // Building Parameters
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("usertype", spusertype));
                nameValuePairs.add(new BasicNameValuePair("name", sname));
                nameValuePairs.add(new BasicNameValuePair("phone", smobile));
                nameValuePairs.add(new BasicNameValuePair("email", pemail));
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
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(
                            "https://www.complaints.example/android_app/bookcomplaint1.php");

                    // Parameters are form-encoded as UTF-8, so names and complaint text keep
                    // non-ASCII characters.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                            "UTF-8"));

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    // The reply body is opened, but the task's result depends only on whether an
                    // IOException was thrown, not on what the server answered.
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                    // Shuts down the client's connection manager, releasing its connections after
                    // each request.
                    httpclient.getConnectionManager().shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = "error";
                }
            } else {
                // With no picture, the request carries the same form fields plus "image" with a
                // null value and no photo fields.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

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
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(
                            "https://www.complaints.example/android_app/bookcomplaint1.php");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                            "UTF-8"));

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                    httpclient.getConnectionManager().shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = "error";
                }

            }
            // A null return means the post went through.
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed post keeps the screen open with the form as it was.
            if ("error".equals(result)) {
                Toast.makeText(getApplicationContext(), "Something went wrong, please, try again later", Toast.LENGTH_LONG).show();
                // The dialog is dismissed on both paths. Here the early return skips the success
                // toast and closing the screen.
                pDialog.cancel();
                return;
            }
            Toast.makeText(getApplicationContext(), "Successfully sent", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
            pDialog.cancel();
            Log.v("TAG_MESSAGE", "onPostExecute");
            // Finishes the activity once the complaint is sent.
            onBackPressed();
        }
    }

}

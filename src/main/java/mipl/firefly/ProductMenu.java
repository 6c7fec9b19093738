/*
 * Shows one product's detail screen: onCreate reads the parent and child product names from the
 * launching intent, fills two text views, and uses the child name to pick a product image, a
 * manual PDF address and a specification position. Click listeners then start other screens with
 * these values: the videos screen, the specification screen, product registration and the enquiry
 * form. The Manual button starts the nested DownloadFile task, which saves the PDF to external
 * storage under a fixed file name. Both the Manual and Videos buttons check connectivity on each
 * click and show internetMessage instead when offline.
 */
package mipl.firefly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;

public class ProductMenu extends AppCompatActivity {

    TextView mainProduct, subProduct;
    ImageView imgviewproductImage, ivSendQuote;

    /**
     * strProdName is the key for the whole screen: it selects the image, PDF_URL and position, and
     * is passed on to the videos and registration screens.
     */
    String strProdName , strSubProdName;

    LinearLayout btnManual, btnProductRegistration, btnTechSpecification,
            btnReview, btnDocumentations, btnVideos;
    /**
     * Set once by the if/else chain in onCreate and read later by the click listeners; position
     * stays null if the product name matches no branch.
     */
    String PDF_URL = "", position;
    /**
     * Both are replaced on every Manual or Videos click, so each click uses a fresh connectivity
     * check rather than the state when the screen opened.
     */
    ConnectionDetector cd;
    Boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_menu);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbarProdMenu);
        setSupportActionBar(myToolbar);
        setTitle("Product Menu");
        // Pressing the up arrow reaches onSupportNavigateUp below, which only finishes this
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainProduct = (TextView) findViewById(R.id.mainProduct);
        subProduct = (TextView) findViewById(R.id.subProduct);
        imgviewproductImage = (ImageView) findViewById(R.id.imgviewproductImage);
        ivSendQuote = (ImageView) findViewById(R.id.ivSendQuote);
        btnManual = (LinearLayout) findViewById(R.id.btnManual);
        btnProductRegistration = (LinearLayout) findViewById(R.id.btnProductRegistration);
        btnTechSpecification = (LinearLayout) findViewById(R.id.btnTechSpecification);
        btnReview = (LinearLayout) findViewById(R.id.btnReview);
        btnDocumentations = (LinearLayout) findViewById(R.id.btnDocumentations);
        btnVideos = (LinearLayout) findViewById(R.id.btnVideos);

        // Get from intent
       strSubProdName = getIntent().getStringExtra("ParentName");
       // The "ChildName" extra must be present: if it is missing, getStringExtra returns null and
       // the equals call in the chain below throws a NullPointerException.
       strProdName = getIntent().getStringExtra("ChildName");

        // SetValues to textfeilds
        mainProduct.setText(strSubProdName);
        // The "ParentName" extra goes to the upper text view and "ChildName" to the lower one.
        subProduct.setText(strProdName);

// To set image, manual URL and specification position for product
        if (strProdName.equals("LM Series")){
            imgviewproductImage.setImageResource(R.drawable.lm_series);
            PDF_URL ="http://www.pumpmaker.example/power-take-off/pto.pdf";
            position = "1";
        }
        else if (strProdName.equals("FM Series")){
            imgviewproductImage.setImageResource(R.drawable.powertakeoff_1);
            PDF_URL ="http://www.pumpmaker.example/power-take-off/pto.pdf";
            position = "1";
        }
        else if (strProdName.equals("Fire Hawk PTO")){
            imgviewproductImage.setImageResource(R.drawable.powertakeoff_1);
            PDF_URL ="http://www.pumpmaker.example/power-take-off/pto.pdf";
            position = "1";
        }
        else if (strProdName.equals("MFV-LP- 1020")){
            imgviewproductImage.setImageResource(R.drawable.p1_1);
            PDF_URL ="http://www.pumpmaker.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-LP- 1030")){
            imgviewproductImage.setImageResource(R.drawable.p1_2);
            PDF_URL ="http://www.pumpmaker.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-LP- 1040")){
            imgviewproductImage.setImageResource(R.drawable.p1_3);
            PDF_URL ="http://www.pumpmaker.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-LP- 1060")){
            imgviewproductImage.setImageResource(R.drawable.p1_4);
            PDF_URL ="http://www.pumpmaker.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1060.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-LP- 2270")){
            imgviewproductImage.setImageResource(R.drawable.p1_5);
            PDF_URL ="http://www.pumpmaker.example/certificates/normal-pressure-vehicle-mounting-pumps.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-MP- 1020")){
            imgviewproductImage.setImageResource(R.drawable.p2_1);
            PDF_URL ="http://www.pumpmaker.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-MP- 1030")){
            imgviewproductImage.setImageResource(R.drawable.p2_2);
            PDF_URL ="http://www.pumpmaker.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-MP- 1040")){
            imgviewproductImage.setImageResource(R.drawable.p2_3);
            PDF_URL ="http://www.pumpmaker.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            position = "0";
        }
        else if (strProdName.equals("MFV-MP- 1060")){
            imgviewproductImage.setImageResource(R.drawable.p2_4);
            PDF_URL ="http://www.pumpmaker.example/certificates/new-multi-pressure-vehicle-mounting-fire-pumps.pdf";
            position = "0";
        }
        else if (strProdName.equals("Gear Box Fitted Fire Pump")){
            imgviewproductImage.setImageResource(R.drawable.p3_1);
            PDF_URL ="http://www.pumpmaker.example/gear-box-mounted-fire-pumps/technical-data-sheet-gear-box-fitted-pumps.pdf";
            position = "0";
        }
        else if (strProdName.equals("Diesel Portable Pump (MFP 275 -D)")){
            imgviewproductImage.setImageResource(R.drawable.portable_fire_pumps);
            PDF_URL ="http://www.pumpmaker.example/portable-fire-pumps/mfp-275-d.pdf";
            position = "2";
        }
        else if (strProdName.equals("Gasoline Portable Pump(MFP 800-P)")){
            imgviewproductImage.setImageResource(R.drawable.gasoline_pump);
            PDF_URL ="http://www.pumpmaker.example/portable-fire-pumps/technical-data-sheet-mfp-800p.pdf";
            position = "2";
        }
        else if (strProdName.equals("MFT-1800- D")){
            imgviewproductImage.setImageResource(R.drawable.trailer_mounted1);
            PDF_URL ="http://www.pumpmaker.example/trailer-mounted-fire-pump/technical-data-sheet-trailer-mounted-pump.pdf";
            position = "3";
        }
        else  if (strProdName.equals("MFS-LP- 1800")) {
            imgviewproductImage.setImageResource(R.drawable.skidmountedpumps);
            PDF_URL ="http://www.pumpmaker.example/skid-mounted-fire-pump/technical-data-sheet.pdf";
            position = "4";
        }
        else  if (strProdName.equals("Foam Inductor")) {
            imgviewproductImage.setImageResource(R.drawable.foam_inductor);
            PDF_URL ="http://www.pumpmaker.example/foam-inductor/technical-data-sheet.pdf";
            position = "5";
        }
        else  if (strProdName.equals("Pump Controls")) {
            imgviewproductImage.setImageResource(R.drawable.mcu);
            PDF_URL ="http://www.pumpmaker.example/foam-inductor/technical-data-sheet.pdf";
            position = "5";
        }

        // Manual button: downloads the product's PDF manual when online
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built here rather than in onCreate, so the check reflects connectivity at the
                // moment of the click.
                cd = new ConnectionDetector(ProductMenu.this);
                // get Internet status
                connected = cd.isConnectingToInternet();
                if (connected) {
                    // The two arguments arrive as strings[0] and strings[1] in doInBackground.
                    // Because the file name is fixed, every product's manual is written to the
                    // same path, replacing the previous download.
                    new DownloadFile().execute(PDF_URL, "PumpMaker.pdf");

                } else {
                    internetMessage();
                }

            }
        });

        // Videos button: opens YoutubeVideo for this product when online
        btnVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(ProductMenu.this);
                // get Internet status
                connected = cd.isConnectingToInternet();
                if (connected) {
                    // Only the product name is passed under "VIDEO", so YoutubeVideo must know
                    // which videos belong to each name.
                    Intent intent = new Intent(ProductMenu.this,YoutubeVideo.class);
                    intent.putExtra("VIDEO",strProdName);
                    startActivity(intent);
                } else {
                    internetMessage();
                }
            }
        });

        // Technical Specification Button Listener
        btnTechSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position string chosen in onCreate is the only product information passed
                // on; it arrives as null for an unmatched product name.
                Intent intent = new Intent(ProductMenu.this,Product.class);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });


        // On clicking Product Registration button Goes to ProductRegistration Class
        btnProductRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductMenu.this,ProductRegistration.class);
                intent.putExtra("ChildName", strProdName);
                startActivity(intent);
            }
        });
        // Send Quotation Button Listener
        ivSendQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a parent name of "Pumps" and a child name of "Model A", the enquiry screen
                // receives "Pumps - Model A".
                String product = strSubProdName+ " - " +strProdName;
                Intent i = new Intent(ProductMenu.this,Enquiry.class);
                i.putExtra("Pname",product);
                startActivity(i);
            }
        });


    }


    /**
     * Shared by the Manual and Videos listeners. The dialog has only a confirm button, and that
     * button just dismisses it, so the user must retry the original button.
     */
    public void internetMessage(){
        new SweetAlertDialog(ProductMenu.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("not connected to internet")
                .setContentText("connect and try again")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.menu_actions supplies the action_home item handled below.
        getMenuInflater().inflate(R.menu.menu_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue ;
        // Home opens BottomView and finishes this screen, so Back from there does not return here;
        // every other item id falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.action_home:
                Intent i = new Intent(ProductMenu.this, BottomView.class);
                startActivity(i);
                finish();
                returnValue = true;
                break;
        default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever activity is below this one in the back stack, with no new
        // intent built.
        finish();
        return true;
    }

    /**
     * Runs onPreExecute on the UI thread, then doInBackground on a worker thread. It takes the URL
     * and file name as varargs and returns no result, and it does not override onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Created in onPreExecute, which runs before doInBackground, so the field is set by the
         * time doInBackground dismisses it.
         */
        ProgressDialog progressdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog = new ProgressDialog(ProductMenu.this);
            progressdialog.setMessage("Please Wait..... Opening Manual");
            progressdialog.show();
        }


        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];   // pdf file url
            String fileName = strings[1];  // pdf file name
            // Uses the shared external storage root, so the file stays on the device after the app
            // closes.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();   // get external storage of the device i.e memory card
            File folder = new File(extStorageDirectory, "PumpMakerManual"); // manual folder at location "extStorageDirectory"
            // The boolean result is ignored: mkdir returns false when the folder already exists,
            // and on a second download the existing folder is reused.
            folder.mkdir(); // creates the folder

            File pdfFile = new File(folder, fileName);  // target file inside the folder
            try {
                // createNewFile returns false if the file already exists, which is fine here. If
                // it throws an IOException, the trace is printed and the download below is still
                // attempted.
                pdfFile.createNewFile();  //creates the file at the particular Location
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from the download, not only I/O errors, is caught below and leads
                // to the same short toast.
                FileDownloader.downloadFile(fileUrl, pdfFile, ProductMenu.this);  // call to function to download file from server  and save to memory card

            } catch (Exception e) {
                e.printStackTrace();

                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProductMenu.this, "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Dismissed whether the download succeeded or failed.
            progressdialog.dismiss();
            // Returns null as required by the Void result type, so nothing is passed on after the
            // task ends.
            return null;
        }
    }

}

/*
 * Shows the detail screen for one product. It reads the parent and child product names from the
 * fragment arguments, then maps the child name to a picture, a manual PDF link, a local file name
 * and a position code. It wires buttons that open the manual, videos, specification, registration
 * and quote screens. Each handler first checks that the host activity's arc menu is closed, so
 * taps do nothing while it is open. The manual button opens a cached PDF from external storage if
 * one is present, otherwise runs DownloadFile when online, or calls internetMessage when offline.
 */
package mipl.firefly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bvapp.arcmenulibrary.ArcMenu;

import java.io.File;
import java.io.IOException;

public class ProductMenuFragment extends Fragment {

    View v;
    /**
     * strSubProdName holds the "ParentName" argument and strProdName the "ChildName" argument;
     * position is the code forwarded to the specification screen and is set only by the
     * product-name chain in onCreateView.
     */
    String strProdName, strSubProdName, position;
    LinearLayout btnManual, btnVideos, btnTechSpecification, btnProductRegistration, btnDocumentations, btnReview;
    TextView mainProduct, subProduct;
    ImageView imgviewproductImage;
    /**
     * PDF_URL is the remote manual link and PDF_NAME the base name of its cached copy; both keep
     * their initial values if the product name matches no branch.
     */
    String PDF_URL = "", PDF_NAME = "";
    ConnectionDetector connectionDetector;
    /**
     * connected is recomputed on every Manual or Videos tap rather than once, so a connection
     * change between taps is picked up.
     */
    Boolean connected;
    ImageView ivSendQuote;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the product
     * names travel in the arguments Bundle instead of constructor parameters.
     */
    public ProductMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_product_menu, container, false);

        getActivity().setTitle("Product");

        // Without arguments both names stay null, and strProdName is then dereferenced by the
        // equals chain below, so callers must supply "ChildName".
        Bundle args = getArguments();
        if (args != null) {
            strSubProdName = args.getString("ParentName");
            strProdName = args.getString("ChildName");
        }

        mainProduct = (TextView) v.findViewById(R.id.mainProduct);
        subProduct = (TextView) v.findViewById(R.id.subProduct);
        imgviewproductImage = (ImageView) v.findViewById(R.id.imgviewproductImage);
        ivSendQuote = (ImageView) v.findViewById(R.id.ivSendQuote);

        btnManual = (LinearLayout) v.findViewById(R.id.btnManual);
        btnProductRegistration = (LinearLayout) v.findViewById(R.id.btnProductRegistration);
        btnTechSpecification = (LinearLayout) v.findViewById(R.id.btnTechSpecification);
        btnReview = (LinearLayout) v.findViewById(R.id.btnReview);
        btnDocumentations = (LinearLayout) v.findViewById(R.id.btnDocumentations);
        btnVideos = (LinearLayout) v.findViewById(R.id.btnVideos);

        mainProduct.setText(strSubProdName);
        subProduct.setText(strProdName);

        // The arc menu belongs to the host activity's layout, not this fragment's view, so it is
        // looked up through getActivity() and must exist there.
        final ArcMenu arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);
        final LinearLayout llMenuFragment = (LinearLayout) v.findViewById(R.id.llMenuFragment);

        // Dims the content to 20% opacity if the menu is already open when the view is built; this
        // reflects the menu state only at creation time.
        if (arcMenu.isOpen()) {
            llMenuFragment.setAlpha(0.2f);
        } else {
            llMenuFragment.setAlpha(1);
        }


        // The match is exact and case-sensitive, spacing included, as in "MFV-LP- 1020". Several
        // models share one document: "MFV-LP- 1030" shows p1_2 but sets PDF_NAME "LP1020", so its
        // manual is cached as VendorManual/LP1020.pdf and is then reused by 1020 and 1040. The
        // position values 0 to 5 group products for the Product screen; for example, all three PTO
        // entries send "1".
        if (strProdName.equals("LM Series")) {
            imgviewproductImage.setImageResource(R.drawable.lm_series);
            PDF_URL = "http://www.manufacturer.example/power-take-off/pto.pdf";
            PDF_NAME = "pto";
            position = "1";
        } else if (strProdName.equals("FM Series")) {
            imgviewproductImage.setImageResource(R.drawable.powertakeoff_1);
            PDF_URL = "http://www.manufacturer.example/power-take-off/pto.pdf";
            PDF_NAME = "pto";
            position = "1";
        } else if (strProdName.equals("Fire Hawk PTO")) {
            imgviewproductImage.setImageResource(R.drawable.powertakeoff_1);
            PDF_URL = "http://www.manufacturer.example/power-take-off/pto.pdf";
            PDF_NAME = "pto";
            position = "1";
        } else if (strProdName.equals("MFV-LP- 1020")) {
            imgviewproductImage.setImageResource(R.drawable.p1_1);
            PDF_URL = "http://www.manufacturer.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            PDF_NAME = "LP1020";
            position = "0";
        } else if (strProdName.equals("MFV-LP- 1030")) {
            imgviewproductImage.setImageResource(R.drawable.p1_2);
            PDF_URL = "http://www.manufacturer.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            PDF_NAME = "LP1020";
            position = "0";
        } else if (strProdName.equals("MFV-LP- 1040")) {
            imgviewproductImage.setImageResource(R.drawable.p1_3);
            PDF_URL = "http://www.manufacturer.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1020-30-40.pdf";
            PDF_NAME = "LP1020";
            position = "0";
        } else if (strProdName.equals("MFV-LP- 1060")) {
            imgviewproductImage.setImageResource(R.drawable.p1_4);
            PDF_URL = "http://www.manufacturer.example/normal-pressure-vehicle-mounting-pumps/mfv-lp-1060.pdf";
            PDF_NAME = "LP1060";
            position = "0";
        } else if (strProdName.equals("MFV-LP- 2270")) {
            imgviewproductImage.setImageResource(R.drawable.p1_5);
            PDF_URL = "http://www.manufacturer.example/certificates/normal-pressure-vehicle-mounting-pumps.pdf";
            PDF_NAME = "NPVehicleMounting";
            position = "0";
        } else if (strProdName.equals("MFV-MP- 1020")) {
            imgviewproductImage.setImageResource(R.drawable.p2_1);
            PDF_URL = "http://www.manufacturer.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            PDF_NAME = "MPVehicleMounting";
            position = "0";
        } else if (strProdName.equals("MFV-MP- 1030")) {
            imgviewproductImage.setImageResource(R.drawable.p2_2);
            PDF_URL = "http://www.manufacturer.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            PDF_NAME = "MPVehicleMounting";
            position = "0";
        } else if (strProdName.equals("MFV-MP- 1040")) {
            imgviewproductImage.setImageResource(R.drawable.p2_3);
            PDF_URL = "http://www.manufacturer.example/multi-pressure-vehicle-mounting-fire-pumps/mfv-mp-1020-30-40.pdf";
            PDF_NAME = "MPVehicleMounting";
            position = "0";
        } else if (strProdName.equals("MFV-MP- 1060")) {
            imgviewproductImage.setImageResource(R.drawable.p2_4);
            PDF_URL = "http://www.manufacturer.example/certificates/new-multi-pressure-vehicle-mounting-fire-pumps.pdf";
            PDF_NAME = "MPVehicleMounting1";
            position = "0";
        } else if (strProdName.equals("Gear Box Fitted Fire Pump")) {
            imgviewproductImage.setImageResource(R.drawable.p3_1);
            PDF_URL = "http://www.manufacturer.example/gear-box-mounted-fire-pumps/technical-data-sheet-gear-box-fitted-pumps.pdf";
            PDF_NAME = "GearFitted";
            position = "0";
        } else if (strProdName.equals("Diesel Portable Pump (MFP 275 -D)")) {
            imgviewproductImage.setImageResource(R.drawable.portable_fire_pumps);
            PDF_URL = "http://www.manufacturer.example/portable-fire-pumps/mfp-275-d.pdf";
            PDF_NAME = "DieselPump";
            position = "2";
        } else if (strProdName.equals("Gasoline Portable Pump(MFP 800-P)")) {
            imgviewproductImage.setImageResource(R.drawable.gasoline_pump);
            PDF_URL = "http://www.manufacturer.example/portable-fire-pumps/technical-data-sheet-mfp-800p.pdf";
            PDF_NAME = "GasolinePump";
            position = "2";
        } else if (strProdName.equals("MFT-1800- D")) {
            imgviewproductImage.setImageResource(R.drawable.trailer_mounted1);
            PDF_URL = "http://www.manufacturer.example/trailer-mounted-fire-pump/technical-data-sheet-trailer-mounted-pump.pdf";
            PDF_NAME = "TrailerMounted";
            position = "3";
        } else if (strProdName.equals("MFS-LP- 1800")) {
            imgviewproductImage.setImageResource(R.drawable.skidmountedpumps);
            PDF_URL = "http://www.manufacturer.example/skid-mounted-fire-pump/technical-data-sheet.pdf";
            PDF_NAME = "SkidMounted";
            position = "4";
        } else if (strProdName.equals("Foam Inductor")) {
            imgviewproductImage.setImageResource(R.drawable.foam_inductor);
            PDF_URL = "http://www.manufacturer.example/foam-inductor/technical-data-sheet.pdf";
            PDF_NAME = "FoamInductor";
            position = "5";
        } else if (strProdName.equals("Pump Controls")) {
            imgviewproductImage.setImageResource(R.drawable.mcu);
            PDF_URL = "http://www.manufacturer.example/foam-inductor/technical-data-sheet.pdf";
            PDF_NAME = "PumpControls";
            position = "5";
        }

        // The manual tap prefers the local copy, then a download, then the offline warning, in
        // that order.
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    connectionDetector = new ConnectionDetector(getActivity());
                    connected = connectionDetector.isConnectingToInternet();


                    // The path is the external storage root plus "/VendorManual/" plus PDF_NAME
                    // plus ".pdf". This is the same folder and file name that DownloadFile writes
                    // to, so a finished download is found here on later taps.
                    File pdfFile = new File(Environment.getExternalStorageDirectory() + "/VendorManual/" + PDF_NAME + ".pdf");

                    // A cached file is opened even when offline; only a missing file needs the
                    // network.
                    if (pdfFile.exists()) {
                        Uri path = Uri.fromFile(pdfFile);

                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(path, "application/pdf");
                        // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the viewer
                        // activity in the task come to front with the activities above it closed,
                        // instead of stacking a new one.
                        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        try {
                            startActivity(pdfIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                        }
                    } else if (connected) {
                        // The arguments go in the order URL, then file name with ".pdf" added,
                        // because doInBackground reads them by index 0 and 1.
                        new DownloadFile().execute(PDF_URL, PDF_NAME + ".pdf");
                    } else {
                        internetMessage();
                    }
                }
            }
        });


        // The video screen receives the child product name under the "VIDEO" key and opens only
        // when a connection is detected.
        btnVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    connectionDetector = new ConnectionDetector(getActivity());
                    connected = connectionDetector.isConnectingToInternet();
                    if (connected) {
                        Intent intent = new Intent(getActivity(), YoutubeVideo.class);
                        intent.putExtra("VIDEO", strProdName);
                        startActivity(intent);
                    } else {
                        internetMessage();
                    }
                }
            }
        });

        btnTechSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    // Sends the position code from the product chain; it is null if no branch
                    // matched.
                    Intent intent = new Intent(getActivity(), Product.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        // The registration screen gets the same "ChildName" key this fragment received.
        btnProductRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    Intent intent = new Intent(getActivity(), ProductRegistration.class);
                    intent.putExtra("ChildName", strProdName);
                    startActivity(intent);
                }
            }
        });

        ivSendQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    // The parent and child names are joined with " - "; for example, ParentName
                    // "Pumps" and ChildName "FM Series" give "Pumps - FM Series" as the "Pname"
                    // extra.
                    String product = strSubProdName + " - " + strProdName;
                    Intent i = new Intent(getActivity(), Enquiry.class);
                    i.putExtra("Pname", product);
                    startActivity(i);

                }
            }
        });

        return v;
    }

    /**
     * Shows a warning dialog whose OK button dismisses it with animation. It uses getActivity(),
     * so it must run on the UI thread while the fragment is attached.
     */
    public void internetMessage() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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

    /**
     * Downloads one manual in the background while a progress dialog is shown. It takes its
     * activity from the enclosing fragment before starting, so the background step needs no
     * fragment access.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        ProgressDialog progressdialog;
        Activity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The activity is captured here on the UI thread, before background work starts, and
            // reused for the downloader call and the error toast.
            activity = getActivity();
            progressdialog = new ProgressDialog(activity);
            progressdialog.setMessage("Please Wait..... Opening Manual");
            progressdialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // The task expects exactly two strings: the URL first, then the file name inside
            // VendorManual.
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "VendorManual");
            // mkdir creates only the last path segment, which is enough because the storage root
            // already exists.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try {
                // createNewFile leaves an existing file untouched and returns false; an
                // IOException here is only logged, and the download is still attempted.
                pdfFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from the download is caught, logged and reported with a toast, so
                // the task always reaches the dialog dismissal below.
                FileDownloader.downloadFile(fileUrl, pdfFile, activity);
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts must be shown from the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Something went wrong, please, try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The progress dialog is closed after both the success path and the failure path.
            progressdialog.dismiss();

            return null;
        }
    }
}

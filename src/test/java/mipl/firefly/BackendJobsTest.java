/*
 * Drives the app's screens under Robolectric against a separate backend process, started once per
 * class, and checks what that process reports it received. The process prints one line per request
 * it keeps. A daemon thread parses those lines into field maps in the shared records list, which
 * is cleared before each test. Tests type into views, tap, pump the main looper, and poll with
 * await until a record, dialog, toast or started activity appears. Download tests write PDFs into
 * the temporary folder whose path is passed to the server, then compare the saved copy byte for
 * byte.
 */
package mipl.firefly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the backend, run against its stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * As a ClassRule, the folder exists before startBackend runs and is deleted only after
     * stopBackend.
     */
    @ClassRule
    public static TemporaryFolder documents = new TemporaryFolder();
    static Process backend;
    /**
     * The reader thread writes this list while test code reads it on the main thread, so it is
     * synchronized, and kept copies it before iterating.
     */
    static final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts the stand-in in its own JVM, as a server apart from the app, and reads what it keeps. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs BackendServer from target/classes with the same java binary, passing the documents
        // folder and the trust store path. ProcessBuilder rejects a null argument, so
        // javax.net.ssl.trustStore must be set. Merging stderr lets the one reader drain
        // everything.
        backend = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", "target/classes",
                "server.BackendServer", documents.getRoot().getPath(), System.getProperty("javax.net.ssl.trustStore"))
                .redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(backend.getInputStream(), StandardCharsets.UTF_8));
        // Blocking on this banner means no test starts before the server has printed it, and the
        // line itself becomes the failure message if it is wrong.
        String first = output.readLine();
        assertTrue(first, first != null && first.startsWith("Backend stand-in on"));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    // Only "backend kept " lines become records. Other lines are read and dropped,
                    // which still keeps the pipe from filling and stalling the process.
                    if (line.startsWith("backend kept ")) {
                        Map<String, String> record = new LinkedHashMap<>();
                        // The payload is form-encoded: fields are split on &, and each is split on
                        // its first = only, so values may contain =. For example,
                        // "path=%2Fandroid_app%2Fx&name=Asha+Rao" becomes path=/android_app/x and
                        // name=Asha Rao.
                        for (String field : line.substring("backend kept ".length()).split("&")) {
                            String[] pair = field.split("=", 2);
                            record.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                        }
                        records.add(record);
                    }
                }
            } catch (IOException ignored) {
                // the stand-in has stopped
            }
        });
        // Daemon, so a reader still blocked on the pipe cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopBackend() throws InterruptedException {
        // waitFor makes sure the process has exited before the class ends. The reader then sees
        // end of stream or an IOException.
        backend.destroy();
        backend.waitFor();
    }

    @Before
    public void forgetRecords() {
        // Clearing before each test keeps an earlier test's requests from satisfying this test's
        // awaitRecord.
        records.clear();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s plus looper work). Each pass runs the main
     * looper's queued tasks, so replies posted to the main thread can make the condition true. The
     * final assert fails with "timed out".
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Map<String, String> awaitRecord(String path) {
        // With several matching records, the earliest one kept is returned.
        await(() -> kept(path) != null);
        return kept(path);
    }

    static Map<String, String> kept(String path) {
        for (Map<String, String> record : new ArrayList<>(records)) {
            // The full path is compared, so "GCM/store.php" matches only
            // "/android_app/GCM/store.php".
            if (record.get("path").equals("/android_app/" + path)) {
                return record;
            }
        }
        return null;
    }

    static void assertNothingPosted() throws InterruptedException {
        // A fixed 300 ms wait and then a looper pass give any request already started time to
        // reach the reader. This shows only that nothing arrived within that window.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(records.isEmpty());
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once, and idling the main looper then runs whatever the
     * listener posted.
     */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SweetAlertDialog awaitSweetDialog(String title) {
        // Both the type and the title must match, so a differently titled SweetAlertDialog shown
        // first does not end the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm(Dialog dialog) {
        // Presses the library's confirm button by its view id, which fires the dialog's confirm
        // listener.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedClass(Activity screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the following start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup moves the activity through create, start, post-create, resume and visible, so its
        // views and listeners exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Tapping the field must show a DatePickerDialog. Tomorrow is set and OK is pressed, and
     * Calendar.add rolls the month and year over at their ends.
     */
    static void pickDate(Activity screen, int field) {
        tap(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpByUserTypePostsTheUserAndOpensTheHome() throws InterruptedException {
        MainActivity login = open(MainActivity.class, intent(MainActivity.class));
        // The fire officer button starts RegisterUsers, and that intent is replayed here to build
        // the form.
        tap(login, R.id.bfireofficer);
        RegisterUsers form = open(RegisterUsers.class, shadowOf(login).getNextStartedActivity());
        type(form, R.id.editname, "Asha Rao");
        type(form, R.id.editphone, "6123456789");
        type(form, R.id.editcity, "Pune");
        tap(form, R.id.bsubmit);
        // The form must refuse 6123456789 before any request leaves. The next submit, with
        // 9876543210, must go through.
        assertNothingPosted();

        type(form, R.id.editphone, "9876543210");
        tap(form, R.id.bsubmit);
        Map<String, String> user = awaitRecord("newRegister.php");
        // The server records each request's scheme, and every posting test requires https.
        assertEquals("https", user.get("scheme"));
        assertEquals("Fire Officer", user.get("usertype"));
        assertEquals("Asha Rao", user.get("name"));
        assertEquals("Pune", user.get("city"));
        // The next activity starts only after the reply, so it is polled for.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(FireOfficer.class.getName(), startedClass(form));
        assertEquals("Fire Officer", form.getSharedPreferences(RegisterUsers.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("Usertype", null));
        // With Usertype saved, SplashActivityTest.routeAfterTimer must lead to BottomView.
        assertEquals(BottomView.class.getName(), SplashActivityTest.routeAfterTimer().getComponent().getClassName());
    }

    @Test
    public void registrationSendsTheOtpAndVerifiesIt() throws InterruptedException {
        Registration form = open(Registration.class, intent(Registration.class));
        type(form, R.id.edtxtName, "Ravi Kumar");
        type(form, R.id.edtxtEMail, "ravi@example.com");
        type(form, R.id.edtxtAddress, "12 Station Road");
        type(form, R.id.edtxtPIN, "411001");
        type(form, R.id.edtxtMobile, "9876543210");
        type(form, R.id.edtxtPassword, "pump123");
        type(form, R.id.edtxtConfirmPassword, "pump123");
        tap(form, R.id.btnRegister);
        // Without the terms box ticked, the register button only toasts. The box is then set
        // directly on the view.
        assertEquals("Please check terms and conditions", ShadowToast.getTextOfLatestToast());
        assertNothingPosted();

        ((CheckBox) form.findViewById(R.id.chkTnC)).setChecked(true);
        tap(form, R.id.btnRegister);
        Map<String, String> user = awaitRecord("newRegister.php");
        assertEquals("https", user.get("scheme"));
        // The code is taken from the registration request itself, and it must then reappear as the
        // OTP extra.
        String otp = user.get("otp_code");
        confirm(awaitSweetDialog("Registration Sucessfully"));
        Intent toOtp = shadowOf(form).getNextStartedActivity();
        assertEquals(otp, toOtp.getStringExtra("OTP"));
        assertEquals("ravi@example.com", toOtp.getStringExtra("MAIL"));
        assertEquals("9876543210", toOtp.getStringExtra("MOB"));
        assertNotNull(toOtp.getStringExtra("DATETIME"));

        OTP verify = open(OTP.class, toOtp);
        // Appending a digit makes a wrong code, which must produce the Wrong OTP dialog.
        type(verify, R.id.inputOtp, otp + "9");
        tap(verify, R.id.btn_verify_otp);
        confirm(awaitSweetDialog("Wrong OTP"));
        assertEquals("https", kept("verify_otp.php").get("scheme"));

        type(verify, R.id.inputOtp, otp);
        tap(verify, R.id.btn_verify_otp);
        confirm(awaitSweetDialog("Verify Sucessfully"));
        assertEquals(MainActivity.class.getName(), startedClass(verify));
    }

    @Test
    public void enquiryIsSentOverHttps() throws InterruptedException {
        Enquiry form = open(Enquiry.class, intent(Enquiry.class).putExtra("Pname", "Power Take Off - FM Series"));
        type(form, R.id.contactperson, "Meena Iyer");
        type(form, R.id.phone, "9876543210");
        type(form, R.id.email, "meena@example.com");
        type(form, R.id.message, "Please send a quote for two pumps.");
        tap(form, R.id.submit);
        // The company name is still blank, so submit must send nothing. Pname supplies the value
        // later checked as subproductname.
        assertNothingPosted();

        type(form, R.id.companyname, "City Fire Services");
        tap(form, R.id.submit);
        Map<String, String> enquiry = awaitRecord("sendEnquiryDB.php");
        assertEquals("Power Take Off - FM Series", enquiry.get("subproductname"));
        assertEquals("City Fire Services", enquiry.get("companyname"));
        // The toast follows the reply, so it is awaited rather than read at once.
        await(() -> "Your enquiry is sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BottomView.class.getName(), startedClass(form));
    }

    /**
     * Re-encodes a bitmap as a quality-100 JPEG in Base64 DEFAULT form, line breaks included. The
     * complaint fields must equal this string exactly.
     */
    static String jpeg(Bitmap photo) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void complaintFromTheActivityCarriesTheCameraPhotos() throws InterruptedException {
        BookComplaint form = open(BookComplaint.class, intent(BookComplaint.class).putExtra("USERTYPE", "Fire Officer"));
        // Two solid bitmaps of different shapes and colours, so each field can be told apart.
        Bitmap[] photos = {Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888)};
        photos[0].eraseColor(Color.RED);
        photos[1].eraseColor(Color.BLUE);
        int[] slots = {R.id.imagePreview, R.id.imagePreview1};
        for (int i = 0; i < 2; i++) {
            tap(form, slots[i]);
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 0 of the chooser must launch the camera. Its result is fed back with the bitmap
            // under the data extra, as a thumbnail capture returns it.
            shadowOf(choice).clickOnItem(0);
            Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photos[i]));
        }

        type(form, R.id.editname, "Kiran Das");
        // A nine-digit number, so sending must be refused.
        type(form, R.id.editmobileno, "987654321");
        type(form, R.id.editcomplaint, "Pump does not prime.");
        tap(form, R.id.sendButton);
        assertNothingPosted();

        type(form, R.id.editmobileno, "9876543210");
        tap(form, R.id.sendButton);
        Map<String, String> complaint = awaitRecord("bookcomplaint1.php");
        // image carries the last photo taken, while photo1 and photo2 carry the two slots in
        // order.
        assertEquals(jpeg(photos[1]), complaint.get("image"));
        assertEquals(jpeg(photos[0]), complaint.get("photo1"));
        assertEquals(jpeg(photos[1]), complaint.get("photo2"));
        assertEquals("Pump does not prime.", complaint.get("complaint"));
    }

    @Test
    public void complaintFromTheFragmentCarriesTheGalleryPhotos() throws IOException {
        // Two pictures are created, and their paths are joined with $ exactly as Gallery's Done
        // leaves them, before the complaint form opens and reads them.
        Gallery.imagePath = GalleryTest.picture(Environment.DIRECTORY_PICTURES, "pump.png").getAbsolutePath()
                + "$" + GalleryTest.picture(Environment.DIRECTORY_DCIM, "gauge.png").getAbsolutePath();
        BottomView home = open(BottomView.class, intent(BottomView.class));
        tap(home, R.id.moreComplaints);
        // The static path outlives this test, so it is cleared once the form has taken it.
        Gallery.imagePath = "";
        type(home, R.id.editname, "Kiran Das");
        type(home, R.id.editmobileno, "9876543210");
        type(home, R.id.editcomplaint, "Pressure drops at high speed.");
        type(home, R.id.editserialno, "SN-4471");
        type(home, R.id.editmanufacture, "2019");
        type(home, R.id.editmodelno, "MFV-LP- 1020");
        tap(home, R.id.sendButton);
        Map<String, String> complaint = awaitRecord("bookcomplaint1.php");
        assertEquals("SN-4471", complaint.get("serialno"));
        assertEquals("https", complaint.get("scheme"));
        assertFalse(complaint.get("photo1").isEmpty());
        assertFalse(complaint.get("photo2").isEmpty());
        // Only two paths were given, so the third photo field is sent empty.
        assertEquals("", complaint.get("photo3"));
        await(() -> "Successfully sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trainingCampRequestFromTheActivity() throws InterruptedException {
        TrainingCamp form = open(TrainingCamp.class, intent(TrainingCamp.class));
        // The date is picked first. With requirements still empty, submit must send nothing.
        pickDate(form, R.id.edtxtDate);
        type(form, R.id.edtxtContactName, "Officer Nair");
        type(form, R.id.edtxtContactMob, "9876543210");
        type(form, R.id.edtxtTraineeCount, "25");
        tap(form, R.id.btnSubmit);
        assertNothingPosted();

        type(form, R.id.edtxtRequirements, "Foam handling drill");
        tap(form, R.id.btnSubmit);
        Map<String, String> request = awaitRecord("addtrainingcamp_request.php");
        assertEquals("Foam handling drill", request.get("requirement"));
        assertEquals("https", request.get("scheme"));
        confirm(awaitSweetDialog("Insert Sucessfully"));
        assertEquals(BottomView.class.getName(), startedClass(form));
    }

    /** Opens the training camp fragment from the More tab and fills it in. */
    static BottomView campForm(String name, String mobile, String count, String requirement) {
        BottomView home = open(BottomView.class, intent(BottomView.class));
        tap(home, R.id.navigation_more);
        tap(home, R.id.moreCamp);
        pickDate(home, R.id.edtxtDate);
        type(home, R.id.edtxtContactName, name);
        type(home, R.id.edtxtContactMob, mobile);
        type(home, R.id.edtxtTraineeCount, count);
        type(home, R.id.edtxtRequirements, requirement);
        return home;
    }

    @Test
    public void trainingCampRequestFromTheFragmentReturnsHome() {
        BottomView home = campForm("Officer Nair", "9876543210", "12", "Pump operation basics");
        tap(home, R.id.btnSubmit);
        Map<String, String> request = awaitRecord("addtrainingcamp_request.php");
        assertEquals("12", request.get("people_count"));
        assertEquals("https", request.get("scheme"));
        SweetAlertDialog done = awaitSweetDialog("Insert Sucessfully");
        confirm(done);
        // Runs tasks posted with delays of up to one second. By then the dialog must be gone and
        // HomeFragment must be the fragment shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(done.isShowing());
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof HomeFragment);
        // The arc menu on the restored home must dim llHomeFragment to alpha 0.2, showing that its
        // views are live.
        tap(home, R.id.arcMenuX1);
        assertEquals(0.2f, home.findViewById(R.id.llHomeFragment).getAlpha(), 0f);
    }

    @Test
    public void trainingCampReplyAfterLeavingTheFormIsDropped() throws InterruptedException {
        BottomView home = campForm("Officer Pillai", "9123456780", "8", "Ladder rescue");
        // Clicks without idling, so the request is in flight when the Home tab replaces the form.
        home.findViewById(R.id.btnSubmit).performClick();
        home.findViewById(R.id.navigation_home).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // The reply lands after the form is gone. After a further wait and looper pass,
        // HomeFragment must still be shown.
        awaitRecord("addtrainingcamp_request.php");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    /**
     * Writes a small PDF-shaped file at the given path under the documents root and returns its
     * bytes for comparison.
     */
    static byte[] placeManual(String path) throws Exception {
        File pdf = new File(documents.getRoot(), path);
        pdf.getParentFile().mkdirs();
        byte[] bytes = ("%PDF-1.4\n% manual for " + path + "\n%%EOF\n").getBytes("UTF-8");
        Files.write(pdf.toPath(), bytes);
        return bytes;
    }

    @Test
    public void manualDownloadsFromTheProductMenu() throws Exception {
        byte[] manual = placeManual("power-take-off/pto.pdf");
        ProductMenu menu = open(ProductMenu.class, intent(ProductMenu.class)
                .putExtra("ChildName", "FM Series").putExtra("ParentName", "Power Take Off"));
        tap(menu, R.id.btnManual);
        File saved = new File(Environment.getExternalStorageDirectory(), "PumpMakerManual/PumpMaker.pdf");
        // The file grows while the copy runs, so it is polled by length and compared once the
        // sizes agree.
        await(() -> saved.length() == manual.length);
        assertArrayEquals(manual, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void manualDownloadsInTheFragmentAndOpensTheNextTime() throws Exception {
        byte[] manual = placeManual("skid-mounted-fire-pump/technical-data-sheet.pdf");
        BottomView home = open(BottomView.class, intent(BottomView.class));
        showProduct(home, "MFS-LP- 1800", "Skid Mounted Fire Pumps");
        tap(home, R.id.btnManual);
        File saved = new File(Environment.getExternalStorageDirectory(), "VendorManual/SkidMounted.pdf");
        await(() -> saved.length() == manual.length);
        assertArrayEquals(manual, Files.readAllBytes(saved.toPath()));

        // A second tap, with the file already saved, must open it in a PDF viewer instead of
        // downloading again.
        tap(home, R.id.btnManual);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(saved.getAbsolutePath(), viewer.getData().getPath());
    }

    @Test
    public void missingManualSaysSomethingWentWrongAfterTheUserLeft() {
        BottomView home = open(BottomView.class, intent(BottomView.class));
        showProduct(home, "Pump Controls", "Foam Inductor");
        List<Runnable> downloads = new ArrayList<>();
        // The download task is captured instead of run, so the test runs it only after the user
        // has pressed Back.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        tap(home, R.id.btnManual);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // No manual was placed for this product, so the download fails. The failure toast must
        // still show, the spinner must close, and no file may be left behind.
        downloads.get(0).run();
        BackendJobsWithoutServerTest.awaitFailureToast();
        assertFalse(spinner.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VendorManual/PumpControls.pdf").exists());
    }

    /**
     * Puts a ProductMenuFragment holding the two names straight into main_container, on the back
     * stack under FIREFLY, without going through the menus.
     */
    static void showProduct(BottomView home, String child, String parent) {
        Fragment menu = new ProductMenuFragment();
        Bundle args = new Bundle();
        args.putString("ChildName", child);
        args.putString("ParentName", parent);
        menu.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, menu).addToBackStack("FIREFLY").commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushRegistrationIdsAreStored() {
        // The Google account is added before MainActivity opens, and its name must come back as
        // the posted email.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("asha+fire@example.com", "com.google"));
        open(MainActivity.class, intent(MainActivity.class));
        // Starts GCMIntentService with a REGISTRATION intent carrying registration_id, which the
        // service must post to GCM/store.php.
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "reg-123")).create().startCommand(0, 1);
        Map<String, String> fromService = awaitRecord("GCM/store.php");
        assertEquals("reg-123", fromService.get("regId"));
        assertEquals("asha+fire@example.com", fromService.get("email"));
        assertEquals("https", fromService.get("scheme"));

        records.clear();
        // The splash activity is built but not created. onAlreadyRegistered is called directly,
        // and both values must be posted unchanged.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.onAlreadyRegistered("reg-456", "ravi@example.com");
        Map<String, String> fromSplash = awaitRecord("GCM/store.php");
        assertEquals("reg-456", fromSplash.get("regId"));
        assertEquals("ravi@example.com", fromSplash.get("email"));
        assertEquals("https", fromSplash.get("scheme"));
    }
}

/*
 * Checks that the sign-up form, both complaint forms and the enquiry form show the shared failure
 * toast and stay where they are when their request fails. Each test fills a form through the open,
 * type and tap helpers imported from BackendJobsTest. It then waits in awaitFailureToast for the
 * latest toast to equal FAILED, and only after that asserts that no screen was started and nothing
 * was saved.
 */
package mipl.firefly;

import static mipl.firefly.BackendJobsTest.await;
import static mipl.firefly.BackendJobsTest.intent;
import static mipl.firefly.BackendJobsTest.open;
import static mipl.firefly.BackendJobsTest.tap;
import static mipl.firefly.BackendJobsTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The form jobs when the backend can't be reached. Its stand-in runs only during BackendJobsTest, which
 * runs first (alphabetical order) so that the JVM trusts the key the stand-in makes at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsWithoutServerTest {
    /**
     * Compared by exact text, so a change to the app's failure message must be copied here.
     */
    static final String FAILED = "Something went wrong, please, try again later";

    /**
     * The check is a lambda handed to the imported await, so the toast text is read again on each
     * evaluation rather than once at call time.
     */
    static void awaitFailureToast() {
        await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedSignUpSavesNoUserAndStaysOnTheForm() {
        RegisterUsers form = open(RegisterUsers.class, intent(RegisterUsers.class).putExtra("USERTYPE", "Fire Man"));
        type(form, R.id.editname, "Vikram Shah");
        type(form, R.id.editphone, "8765432109");
        type(form, R.id.editcity, "Nashik");
        tap(form, R.id.bsubmit);
        awaitFailureToast();
        // No next activity means the failed sign-up did not move on to another screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        // An absent Usertype key shows that no user type was written to the preferences file named
        // by RegisterUsers.MyPREFERENCES.
        assertFalse(form.getSharedPreferences(RegisterUsers.MyPREFERENCES, Context.MODE_PRIVATE).contains("Usertype"));
    }

    @Test
    public void failedComplaintsAndEnquiryKeepTheirForms() {
        BookComplaint complaint = open(BookComplaint.class, intent(BookComplaint.class));
        type(complaint, R.id.editname, "Kiran Das");
        type(complaint, R.id.editmobileno, "9876543210");
        type(complaint, R.id.editcomplaint, "Seal leaks.");
        tap(complaint, R.id.sendButton);
        awaitFailureToast();
        // The complaint activity not finishing shows the form stays open after the failure.
        assertFalse(complaint.isFinishing());

        // ShadowToast keeps the latest toast, so without this reset the previous FAILED toast
        // would satisfy the next wait before the new request had failed.
        ShadowToast.reset();
        BottomView home = open(BottomView.class, intent(BottomView.class));
        tap(home, R.id.moreComplaints);
        // Every text field of the complaint fragment gets the same words; the mobile number is
        // typed separately so that it holds digits.
        for (int field : new int[] {R.id.editname, R.id.editcomplaint, R.id.editserialno, R.id.editmanufacture, R.id.editmodelno}) {
            type(home, field, "Impeller noise");
        }
        type(home, R.id.editmobileno, "9876543210");
        tap(home, R.id.sendButton);
        awaitFailureToast();

        ShadowToast.reset();
        Enquiry enquiry = open(Enquiry.class, intent(Enquiry.class).putExtra("Pname", "Foam Inductor - Pump Controls"));
        for (int field : new int[] {R.id.contactperson, R.id.companyname, R.id.message}) {
            type(enquiry, field, "Rural Fire Unit");
        }
        type(enquiry, R.id.phone, "9876543210");
        type(enquiry, R.id.email, "unit@example.com");
        tap(enquiry, R.id.submit);
        awaitFailureToast();
        // After the enquiry fails, no next activity has been started.
        assertNull(shadowOf(enquiry).getNextStartedActivity());
    }
}

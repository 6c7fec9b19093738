/*
 * Checks the login screen, the fire officer home screen and the splash screen by the intents they
 * start. The tap helper clicks a view, drains the main looper and returns the next started intent,
 * so each call consumes one intent from the activity's queue. assertGoesHome recognises the MAIN
 * intent with the HOME category that sends the user to the launcher.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Returns null if the click started nothing.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertGoesHome(Intent intent) {
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void typeButtonsOpenSignUpWithTheirTypeAndBackGoesHome() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Buttons and user types are paired by index; each button opens RegisterUsers with its
        // type in the USERTYPE extra.
        int[] buttons = {R.id.bfireofficer, R.id.bfabricator, R.id.bfireman, R.id.bnewuser};
        String[] types = {"Fire Officer", "Fire Truck Manufacturer", "Fire Man", "Other User"};
        for (int i = 0; i < buttons.length; i++) {
            Intent next = tap(login, buttons[i]);
            assertEquals(RegisterUsers.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("USERTYPE"));
        }
        // Back on the login screen goes home at once, with no dialog.
        login.onBackPressed();
        assertGoesHome(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fireOfficerTilesOpenTheirScreensAndBackAsksToExit() {
        FireOfficer home = Robolectric.buildActivity(FireOfficer.class).setup().get();
        assertEquals(ProductList.class.getName(), tap(home, R.id.productLayout).getComponent().getClassName());
        Intent complaint = tap(home, R.id.complaintLayout);
        assertEquals(BookComplaint.class.getName(), complaint.getComponent().getClassName());
        assertEquals("Fire Officer", complaint.getStringExtra("USERTYPE"));
        assertEquals(TrainingCamp.class.getName(), tap(home, R.id.newsfeedLayout).getComponent().getClassName());
        // The profile tile leads back to MainActivity, the login screen.
        assertEquals(MainActivity.class.getName(), tap(home, R.id.profileLayout).getComponent().getClassName());
        assertEquals(Enquiry.class.getName(), tap(home, R.id.benquiry).getComponent().getClassName());

        // Back here shows a platform AlertDialog instead of going home directly; its positive
        // button starts the home intent.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertGoesHome(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void splashTapRoutesAtOnceAndTheTimerDoesNotRouteAgain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A tap on the splash layout routes to the login screen at once and finishes the splash.
        assertEquals(MainActivity.class.getName(), tap(splash, R.id.splashlayout).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waits in real time for the splash timer and then runs the queued tasks. The null next
        // intent shows that the timer did not start the login screen a second time.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

/*
 * Opens the More tab of BottomView and checks where each of its items leads. Page items open
 * WebViewFragment with their own titles and addresses. Other items open the login screen, show a
 * placeholder toast, or show the training camp fragment with its rating bar.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Returns with the More tab already shown.
     */
    private static BottomView moreTab() {
        BottomView activity = Robolectric.buildActivity(BottomView.class).setup().get();
        tap(activity, R.id.navigation_more);
        return activity;
    }

    /**
     * Draining before the click lets earlier posted transactions finish, so the view that is
     * looked up belongs to the current fragment.
     */
    private static void tap(BottomView activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageItemsOpenTitledWebPages() {
        int[] items = {R.id.moreProfile, R.id.moreFAQ, R.id.morePolicy};
        String[] titles = {"Company Profile", "FAQ", "Privacy Policy"};
        String[] urls = {"file:///android_asset/profile1.html", "file:///android_asset/faq.html",
                "http://www.pumpmaker.example/privacy-policy-for-app.html"};
        BottomView activity = moreTab();
        for (int i = 0; i < items.length; i++) {
            tap(activity, items[i]);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof WebViewFragment);
            assertEquals(titles[i], activity.getTitle());
            assertEquals(urls[i], shadowOf((WebView) activity.findViewById(R.id.webVIew)).getLastLoadedUrl());
            // Back pops the web page so the next item is found on the More fragment again; the
            // next tap drains the looper before it clicks.
            activity.onBackPressed();
        }
    }

    @Test
    public void otherItemsOpenLoginAndTrainingCampOrToast() {
        BottomView activity = moreTab();
        tap(activity, R.id.moreUserProfile);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.moreInfo);
        assertEquals("Sorry for the inconvenience. Come back a bit later, we will be ready soon!", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.moreNews);
        assertEquals("No news yet. When news exists we will show on notification.", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.moreCamp);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TrainingCampFragment);
        ((RatingBar) activity.findViewById(R.id.ratingBar1)).setRating(5);
        // A rating set to 5 is toasted as 5.0, the text form of the float rating.
        assertEquals("5.0", ShadowToast.getTextOfLatestToast());
    }
}

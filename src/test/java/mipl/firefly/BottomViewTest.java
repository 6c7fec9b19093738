/*
 * Drives BottomView, the home activity that swaps fragments in main_container, through its tiles,
 * bottom tabs, arc menu, recreation and back handling. Clicks and back presses post work to the
 * paused main looper, so each step is followed by idle() before the test reads the shown fragment,
 * the back stack count or a toast. The home helper returns a fully set-up activity whose first
 * fragment is already committed. The other helpers read the fragment manager, fetch the arc menu
 * view or search the view tree for a label.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.ArcMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BottomViewTest {

    /**
     * Runs the whole lifecycle, then drains the looper so that the first fragment transaction has
     * run before a test reads it.
     */
    private BottomView home() {
        BottomView activity = Robolectric.buildActivity(BottomView.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper; without this, posted fragment commits and dialogs
     * would not yet be visible to the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(BottomView activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Fragment shown(BottomView activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static int stack(BottomView activity) {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    private static ArcMenu arc(BottomView activity) {
        return (ArcMenu) activity.findViewById(R.id.arcMenuX1);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals accepts any CharSequence, including spanned text. For a view that is not
     * a ViewGroup the loop condition is false at once, so leaf views end the recursion.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void opensOnHomeAndTilesReplaceIt() {
        // The title is checked after create alone, before start and resume, so it must already be
        // set during onCreate.
        ActivityController<BottomView> controller = Robolectric.buildActivity(BottomView.class).create();
        assertEquals("FIREFLY", controller.get().getTitle());
        BottomView activity = controller.start().resume().visible().get();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);

        // The complaints and products tiles each replace the home fragment; back returns to home
        // so the next tile can be found.
        tap(activity, R.id.moreComplaints);
        assertTrue(shown(activity) instanceof BookComplaintFragment);
        activity.onBackPressed();
        idle();
        tap(activity, R.id.moreProducts);
        assertTrue(shown(activity) instanceof ProductCategoryFragment);
        activity.onBackPressed();
        idle();
        tap(activity, R.id.moreSolutions);
        // The solutions and service tiles only show a toast. The reset between them makes the
        // second assertion depend on its own toast.
        assertEquals("We will be coming soon!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(activity, R.id.moreServise);
        assertEquals("We will be coming soon!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndHomeEmptiesTheStack() {
        BottomView activity = home();
        tap(activity, R.id.navigation_more);
        assertTrue(shown(activity) instanceof MoreFragment);
        tap(activity, R.id.navigation_profile);
        assertTrue(shown(activity) instanceof WebViewFragment);
        assertEquals("Company Profile", activity.getTitle());
        // The More and Profile tabs are each pushed over home, giving two back stack entries; home
        // itself is not on the stack.
        assertEquals(2, stack(activity));
        tap(activity, R.id.navigation_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        // Choosing the home tab pops the whole stack instead of pushing another entry.
        assertEquals(0, stack(activity));
    }

    @Test
    public void recreatedHomeKeepsTheShownTabAndItsStack() {
        ActivityController<BottomView> controller = Robolectric.buildActivity(BottomView.class).setup();
        idle();
        tap(controller.get(), R.id.navigation_more);
        // recreate destroys and rebuilds the activity, so the restored fragment state must bring
        // back both the More tab and its single stack entry.
        BottomView activity = controller.recreate().get();
        idle();
        assertTrue(shown(activity) instanceof MoreFragment);
        assertEquals(1, stack(activity));
    }

    @Test
    public void arcMenuDimsTheShownFragmentAndBlocksTilesAndBackWhileOpen() {
        BottomView activity = home();
        View layout = activity.findViewById(R.id.llHomeFragment);
        // Opening the arc menu dims the shown fragment's root layout to an alpha of 0.2; closing
        // it restores 1.
        arc(activity).performClick();
        idle();
        assertTrue(arc(activity).isOpen());
        assertEquals(0.2f, layout.getAlpha(), 0f);
        // While the menu is open, the tile tap and the back press must have no effect: home stays
        // shown and no exit dialog appears.
        tap(activity, R.id.moreComplaints);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());
        arc(activity).performClick();
        idle();
        assertTrue(arc(activity).isClose());
        assertEquals(1f, layout.getAlpha(), 0f);

        // Profile and then back leave the More fragment shown, so its own layout is looked up
        // again for the dim check.
        tap(activity, R.id.navigation_more);
        tap(activity, R.id.navigation_profile);
        activity.onBackPressed();
        idle();
        layout = activity.findViewById(R.id.llMoreFragment);
        arc(activity).performClick();
        idle();
        assertEquals(0.2f, layout.getAlpha(), 0f);
        arc(activity).performClick();
        idle();
        assertEquals(1f, layout.getAlpha(), 0f);
    }

    @Test
    public void tabChosenWhileArcMenuIsOpenStaysDimmedUntilItCloses() {
        BottomView activity = home();
        arc(activity).performClick();
        idle();
        tap(activity, R.id.navigation_more);
        // A tab chosen while the menu is open is dimmed as soon as it is shown.
        assertEquals(0.2f, activity.findViewById(R.id.llMoreFragment).getAlpha(), 0f);
        arc(activity).performClick();
        idle();
        assertEquals(1f, activity.findViewById(R.id.llMoreFragment).getAlpha(), 0f);
    }

    @Test
    public void arcItemsOpenLiveChatAndEnquiry() {
        String[] items = {"Live Chat", "Enquiry"};
        Class<?>[] targets = {LiveChat.class, Enquiry.class};
        // A fresh activity is built for each item because choosing an item finishes the activity.
        for (int i = 0; i < items.length; i++) {
            BottomView activity = home();
            arc(activity).performClick();
            // Items are located by their label inside the arc menu.
            withText(arc(activity), items[i]).performClick();
            idle();
            assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Each item starts its screen, finishes the home activity and leaves the arc menu
            // closed.
            assertTrue(activity.isFinishing());
            assertTrue(arc(activity).isClose());
        }
    }

    @Test
    public void backAndUpPopAPushedFragmentThenAskToExit() {
        BottomView activity = home();
        tap(activity, R.id.navigation_more);
        // The camp tile pushes a fragment over More, and back pops only that fragment.
        tap(activity, R.id.moreCamp);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof MoreFragment);
        // Up pops back to the home fragment and returns true to report that it handled the
        // navigation.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);

        // With the stack empty, up shows an exit confirmation from the SweetAlert library, and
        // cancel keeps the activity open.
        activity.onSupportNavigateUp();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to exit?", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // Back with an empty stack shows the same dialog. Confirming it starts the launcher home
        // screen and finishes the activity.
        activity.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}

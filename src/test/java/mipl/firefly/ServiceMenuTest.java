package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceMenuTest {

    @Test
    public void pagerAdvancesAfterFiveSecondsAndTilesToastComingSoon() throws InterruptedException {
        // A closed menu's timer must not go on moving the pager of the one that is open.
        Robolectric.buildActivity(ServiceMenu.class).setup().destroy();
        ServiceMenu menu = Robolectric.buildActivity(ServiceMenu.class).setup().get();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pagerProductService);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((ViewGroup) menu.findViewById(R.id.indicatorProductService)).getChildCount());

        for (int id : new int[] {R.id.LLroutine, R.id.LLbreakdown, R.id.LLhistory}) {
            ShadowToast.reset();
            menu.findViewById(id).performClick();
            assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        }

        for (int i = 0; i < 70 && pager.getCurrentItem() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }
}

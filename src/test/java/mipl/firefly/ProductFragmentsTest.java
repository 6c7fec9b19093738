package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentsTest {

    private BottomView home;

    @Before
    public void openProducts() {
        home = Robolectric.buildActivity(BottomView.class).setup().get();
        tap(R.id.moreProducts);
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void assertMenuFragment(String child, String parent) {
        assertEquals(ProductMenuFragment.class, shown().getClass());
        assertEquals(child, shown().getArguments().getString("ChildName"));
        assertEquals(parent, shown().getArguments().getString("ParentName"));
    }

    @Test
    public void categoryToSubCategoryToMenuAndBackStepByStep() {
        assertEquals(ProductCategoryFragment.class, shown().getClass());
        tap(R.id.LLesnpp);
        assertEquals(ProductSubCategoryFragment.class, shown().getClass());
        assertEquals("esnpp", shown().getArguments().getString("Product"));
        assertEquals("Endura Series Normal Pressure Pumps",
                ((TextView) home.findViewById(R.id.textViewProdName)).getText().toString());
        tap(R.id.LLesnpp1040);
        assertMenuFragment("MFV-LP- 1040", "Endura Series Normal Pressure Pumps");

        back();
        assertEquals(ProductSubCategoryFragment.class, shown().getClass());
        back();
        assertEquals(ProductCategoryFragment.class, shown().getClass());
        back();
        assertEquals(HomeFragment.class, shown().getClass());
    }

    @Test
    public void singleProductTilePushesMenuFragment() {
        tap(R.id.LLgbffp);
        assertMenuFragment("Gear Box Fitted Fire Pump", "Gear Box Fitted Fire Pump");
    }

    @Test
    public void openArcMenuDimsAndBlocksTaps() {
        home.arcMenu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.2f, home.findViewById(R.id.llProductFragment).getAlpha(), 0.001f);
        tap(R.id.LLsmfp);
        assertEquals(ProductCategoryFragment.class, shown().getClass());

        home.arcMenu.performClick();
        tap(R.id.LLsmfp);
        assertMenuFragment("MFS-LP- 1800", "Skid Mounted Fire Pumps");
        home.arcMenu.performClick();
        tap(R.id.ivSendQuote);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

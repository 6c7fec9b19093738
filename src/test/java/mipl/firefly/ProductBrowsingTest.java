/*
 * Walks the product catalogue screens and checks which ProductMenu each row or tile opens,
 * identified by its ChildName and ParentName extras. The fire officer's product tile leads to
 * ProductList's expandable list of nine groups. ProductCategory tiles lead either to
 * ProductSubCategory or straight to ProductMenu. next drains the main looper and consumes the
 * latest started intent, so each check follows the click that produced it.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductBrowsingTest {

    /**
     * Drains first so that navigation posted by a click is included; returns null when nothing was
     * started.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertMenuFor(Intent i, String child, String parent) {
        assertEquals(ProductMenu.class.getName(), i.getComponent().getClassName());
        assertEquals(child, i.getStringExtra("ChildName"));
        assertEquals(parent, i.getStringExtra("ParentName"));
    }

    /**
     * The list is measured and laid out at 480 by 4000 pixels so that enough rows exist as child
     * views for tapRow to click. A list only creates views for rows that fit its height.
     */
    private static ExpandableListView openProductList() {
        FireOfficer home = Robolectric.buildActivity(FireOfficer.class).setup().get();
        home.findViewById(R.id.productLayout).performClick();
        ProductList list = Robolectric.buildActivity(ProductList.class, next(home)).setup().get();
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.lvExp);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv;
    }

    /**
     * Converts a packed group or child position into its flat row and clicks that row's view. The
     * offset by the first visible position is needed because getChildAt counts only the views on
     * screen. Through performItemClick, a group row toggles its group and a child row fires the
     * child click.
     */
    private static void tapRow(ExpandableListView lv, long packed) {
        int flat = lv.getFlatListPosition(packed);
        lv.performItemClick(lv.getChildAt(flat - lv.getFirstVisiblePosition()), flat, lv.getItemIdAtPosition(flat));
    }

    @Test
    public void productListShowsNineGroupsAndChildOpensProductMenu() {
        ExpandableListView lv = openProductList();
        String[] groups = {"Endura Series Normal Pressure Pumps", "Endura Series Multi Pressure Pumps", "Power Take Off",
                "Portable Fire Pumps", "High Pressure Gun", "Foam Inductor", "Gear Box Fitted Fire Pump",
                "Skid Mounted Fire Pumps", "Trailer Mounted Fire Pumps"};
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        assertEquals(groups.length, adapter.getGroupCount());
        for (int g = 0; g < groups.length; g++) {
            assertEquals(groups[g], adapter.getGroup(g));
            // Only the first three groups start expanded.
            assertEquals(g < 3, lv.isGroupExpanded(g));
        }
        // Child 2 of group 1 is the third product of the multi pressure group. The flat position
        // counts the expanded children of group 0 above it.
        tapRow(lv, ExpandableListView.getPackedPositionForChild(1, 2));
        // The list's context is its ProductList activity, whose started intent is read.
        assertMenuFor(next((Activity) lv.getContext()), "MFV-MP- 1040", "Endura Series Multi Pressure Pumps");
    }

    @Test
    public void tappingCollapsedHeaderExpandsIt() {
        ExpandableListView lv = openProductList();
        // Group 8, the last header, starts collapsed, and a tap on its header row expands it.
        tapRow(lv, ExpandableListView.getPackedPositionForGroup(8));
        assertTrue(lv.isGroupExpanded(8));
    }

    @Test
    public void hpgTileShowsFoamInductorGroupWhoseRowsOpenProductMenu() {
        ProductCategory categories = Robolectric.buildActivity(ProductCategory.class).setup().get();
        // The hpg tile opens ProductSubCategory with category hpg instead of opening a product
        // directly.
        categories.findViewById(R.id.LLhpg).performClick();
        Intent i = next(categories);
        assertEquals(ProductSubCategory.class.getName(), i.getComponent().getClassName());
        assertEquals("hpg", i.getStringExtra("category"));

        ProductSubCategory sub = Robolectric.buildActivity(ProductSubCategory.class, i).setup().get();
        assertEquals("High Pressure Gun", ((TextView) sub.findViewById(R.id.textViewProdName)).getText().toString());
        // Of these five group sections only LLfi is visible for the hpg category.
        int[] groups = {R.id.LLesnpp, R.id.LLesmpp, R.id.LLpto, R.id.LLpfp, R.id.LLfi};
        for (int g : groups) {
            assertEquals(g == R.id.LLfi, sub.findViewById(g).getVisibility() == View.VISIBLE);
        }
        // A row inside the visible group opens ProductMenu for that product under the group's
        // name.
        sub.findViewById(R.id.LLfiPC).performClick();
        assertMenuFor(next(sub), "Pump Controls", "Foam Inductor");
    }

    @Test
    public void singleProductTileOpensProductMenuDirectly() {
        ProductCategory categories = Robolectric.buildActivity(ProductCategory.class).setup().get();
        // This tile opens ProductMenu directly, with no sub category screen.
        categories.findViewById(R.id.LLtmfp).performClick();
        assertMenuFor(next(categories), "MFT-1800- D", "Trailer Mounted Fire Pumps");
    }

    @Test
    public void homeItemOpensBottomViewAndFinishesWhileUpOnlyFinishes() {
        // Built directly with category pto, without going through a tile.
        Intent pto = new Intent(RuntimeEnvironment.getApplication(), ProductSubCategory.class).putExtra("category", "pto");
        ProductSubCategory sub = Robolectric.buildActivity(ProductSubCategory.class, pto).setup().get();
        // The toolbar home item starts BottomView and finishes; the platform up item,
        // android.R.id.home, only finishes and starts nothing.
        shadowOf(sub).clickMenuItem(R.id.action_home);
        assertEquals(BottomView.class.getName(), next(sub).getComponent().getClassName());
        assertTrue(sub.isFinishing());

        ProductCategory categories = Robolectric.buildActivity(ProductCategory.class).setup().get();
        shadowOf(categories).clickMenuItem(android.R.id.home);
        assertNull(next(categories));
        assertTrue(categories.isFinishing());
    }
}

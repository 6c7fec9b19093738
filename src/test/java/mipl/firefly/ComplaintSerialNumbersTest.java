/*
 * Seeds the product table with two model numbers, then checks the serial number spinner on both
 * complaint screens. These are the BookComplaint activity and the complaint fragment reached from
 * the home tile. Each spinner must list a prompt followed by the stored numbers in insertion
 * order.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplaintSerialNumbersTest {

    /**
     * Reads the entries by adapter position, so the list matches exactly what a user could pick,
     * prompt included.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void bothComplaintScreensListPromptThenStoredModelNumbers() {
        // The rows go in through the app's own Database helper, so both screens read the same
        // table; only the model number column is filled.
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String number : new String[] {"FP-1030", "FP-2040"}) {
            ContentValues values = new ContentValues();
            values.put(Database.TAG_Model_num, number);
            db.insert(Database.TABLE_Product, null, values);
        }
        List<Object> expected = Arrays.<Object>asList("Select serial number", "FP-1030", "FP-2040");

        BookComplaint activity = Robolectric.buildActivity(BookComplaint.class).setup().get();
        assertEquals(expected, items((Spinner) activity.findViewById(R.id.spnSerialNumber)));

        // The fragment is reached by tapping the home tile, so the looper is drained both before
        // and after the click.
        BottomView home = Robolectric.buildActivity(BottomView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.moreComplaints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, items((Spinner) home.findViewById(R.id.spnSerialNumber)));
    }
}

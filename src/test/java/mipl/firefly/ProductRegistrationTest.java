package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationTest {

    private static ProductRegistration openFromMenu() {
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), ProductMenu.class)
                .putExtra("ChildName", "MFV-LP- 1020").putExtra("ParentName", "Endura Series Normal Pressure Pumps");
        ProductMenu menu = Robolectric.buildActivity(ProductMenu.class, menuIntent).setup().get();
        menu.findViewById(R.id.btnProductRegistration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductRegistration.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ProductRegistration.class, i).setup().get();
    }

    private static void save(ProductRegistration form, String model, String date) {
        ((EditText) form.findViewById(R.id.etModelNum)).setText(model);
        ((EditText) form.findViewById(R.id.etInvoiceDate)).setText(date);
        form.findViewById(R.id.bSaveProduct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Cursor products() {
        return new Database(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(Database.TABLE_Product, null, null, null, null, null, null);
    }

    @Test
    public void savedProductIsStoredAndListedInComplaintSerialSpinner() {
        save(openFromMenu(), "MFV-LP-1020-0457", "12/03/2024");
        Cursor row = products();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("MFV-LP- 1020", row.getString(row.getColumnIndex(Database.TAG_product_name)));
        assertEquals("MFV-LP-1020-0457", row.getString(row.getColumnIndex(Database.TAG_Model_num)));
        assertEquals("12/03/2024", row.getString(row.getColumnIndex(Database.TAG_invdate)));
        row.close();

        Intent complaint = new Intent(RuntimeEnvironment.getApplication(), BookComplaint.class).putExtra("USERTYPE", "Fire Officer");
        BookComplaint form = Robolectric.buildActivity(BookComplaint.class, complaint).setup().get();
        SpinnerAdapter serials = ((Spinner) form.findViewById(R.id.spnSerialNumber)).getAdapter();
        assertEquals(2, serials.getCount());
        assertEquals("Select serial number", serials.getItem(0));
        assertEquals("MFV-LP-1020-0457", serials.getItem(1));
    }

    @Test
    public void emptyModelNumberShowsFieldErrorAndSavesNothing() {
        ProductRegistration form = openFromMenu();
        save(form, "  ", "12/03/2024");
        assertEquals("Enter the model number", ((EditText) form.findViewById(R.id.etModelNum)).getError().toString());
        assertFalse(form.isFinishing());
        Cursor rows = products();
        assertEquals(0, rows.getCount());
        rows.close();
    }
}

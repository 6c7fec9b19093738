/*
 * On save, writes one row into Product holding the product name, an email, and the trimmed invoice
 * date and model number, then finishes. Only the model number is checked: an empty or blank one
 * sets a field error and nothing is written. The email is looked up at save time, not when the
 * screen opens.
 */
package mipl.firefly;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Registers the product passed as ChildName: its model / serial number and invoice date go into
 * the local Product table, whose Model_num values fill the complaint screen's serial spinner.
 */
public class ProductRegistration extends AppCompatActivity {

    EditText etModelNum, etInvoiceDate;
    Button bSaveProduct;
    String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_registration);

        // This is null if the intent lacks ChildName, and it is put into the row as it is.
        productName = getIntent().getStringExtra("ChildName");
        setTitle("Product Registration");

        etModelNum = (EditText) findViewById(R.id.etModelNum);
        etInvoiceDate = (EditText) findViewById(R.id.etInvoiceDate);
        bSaveProduct = (Button) findViewById(R.id.bSaveProduct);

        bSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modelNum = etModelNum.getText().toString().trim();
                if (modelNum.isEmpty()) {
                    etModelNum.setError("Enter the model number");
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(Database.TAG_product_name, productName);
                values.put(Database.TAG_email, getEmail());
                // The invoice date is not checked, so a blank field stores an empty string.
                values.put(Database.TAG_invdate, etInvoiceDate.getText().toString().trim());
                values.put(Database.TAG_Model_num, modelNum);
                new Database(ProductRegistration.this).getWritableDatabase().insert(Database.TABLE_Product, null, values);
                Toast.makeText(ProductRegistration.this, "Product registered", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    // The first Google account's name, as the other screens take it; otherwise the login screen's.
    private String getEmail() {
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        // Accounts are scanned in AccountManager's order, and the first whose type matches
        // com.google, ignoring case, wins. With no such account, possibleEmail is used as it
        // stands.
        for (Account account : manager.getAccounts()) {
            if (account.type.equalsIgnoreCase("com.google")) {
                return account.name;
            }
        }
        return MainActivity.possibleEmail;
    }
}

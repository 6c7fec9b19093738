/*
 * Lists the sub-products of one product category and opens a detail screen for whichever
 * sub-product is tapped. onCreate inflates the layout, binds every group and row through
 * layoutIDs, then reads the "category" extra to set the heading and reveal the matching group. All
 * tappable rows share one click listener. It switches on the view id, fills an Intent with
 * "ChildName" and "ParentName" extras and starts ProductMenu. The toolbar's up arrow closes this
 * screen, and the home action jumps to BottomView.
 */
package mipl.firefly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductSubCategory extends AppCompatActivity {

    /**
     * Heading label, set in onCreate from the chosen category.
     */
    TextView textViewProdName;

    /**
     * Category-level groups; onCreate makes at most one of them visible, chosen by the "category"
     * extra.
     */
    LinearLayout LLesmpp, LLesnpp, LLpto, LLpfp, LLfi;
    /**
     * Tappable rows inside the groups, named by their group's prefix; each is bound in layoutIDs
     * and gets the shared mGlobal_OnClickListener.
     */
    LinearLayout LLesmpp1020, LLesmpp1030, LLesmpp1040, LLesmpp1060;
    LinearLayout LLesnpp1020, LLesnpp1030, LLesnpp1040, LLesnpp1060, LLesnpp2270;
    LinearLayout LLptoFHP, LLptoFM, LLptoLM;
    LinearLayout LLpfpDiesel, LLpfpGas;
    LinearLayout LLfiFI, LLfiPC;

    /**
     * Category key read from the launching Intent; it is compared against "esnpp", "esmpp", "pfp",
     * "pto", "hpg" and "fi".
     */
    String product;

    /**
     * Shared by every click case: each tap overwrites it with a fresh Intent just before starting
     * ProductMenu, so it only ever holds the latest one.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before layoutIDs below, because findViewById only finds views in
        // the layout inflated here; called earlier, every lookup would return null and the
        // setOnClickListener calls would fail.
        setContentView(R.layout.activity_product_sub_category);

        //Layout Ids Method
        layoutIDs();
        product = getIntent().getStringExtra("category");

        // Making the toolbar the action bar is what lets menu_actions and the up arrow appear in
        // it, and lets setTitle apply to this toolbar.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar2);
        setSupportActionBar(myToolbar);
        setTitle("Sub Products");

        // Shows the up arrow; tapping it calls onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Example: category "pto" fails the first three tests, then sets the heading to "Power
        // Take Off" and shows LLpto, leaving the other groups untouched. A key that matches none
        // of the six changes neither the heading text nor any group's visibility.
        if(product.equals("esnpp")){
            textViewProdName.setText("Endura Series Normal Pressure Pumps");
            LLesnpp.setVisibility(View.VISIBLE);

        }else if(product.equals("esmpp")){
            textViewProdName.setText("Endura Series Multi Pressure Pumps");
            LLesmpp.setVisibility(View.VISIBLE);

        }else if(product.equals("pfp")){
            textViewProdName.setText("Portable Fire Pumps");
            LLpfp.setVisibility(View.VISIBLE);

        }else if(product.equals("pto")){
            textViewProdName.setText("Power Take Off");
            LLpto.setVisibility(View.VISIBLE);

        }else if(product.equals("hpg")) {
            // "hpg" gets its own heading but reveals the same LLfi group as "fi", so both keys
            // list the Foam Inductor and Pump Controls rows.
            textViewProdName.setText("High Pressure Gun");

            LLfi.setVisibility(View.VISIBLE);

        }else if (product.equals("fi")){
            textViewProdName.setText("Foam Inductor");

            LLfi.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_actions, menu);
        // Returns the superclass result instead of a fixed true, leaving the display decision to
        // the framework's default.
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        switch (item.getItemId()) {
            case R.id.action_home:
                // Finishing after starting BottomView removes this screen from the back stack.
                // Pressing back from BottomView does not return here.
                startActivity(new Intent(ProductSubCategory.this, BottomView.class));
                finish();
                returnValue = true;

                break;


            // Any other item, such as one the framework adds, goes to the inherited handler so its
            // default behaviour still applies.
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * Up navigation only finishes this activity, returning to whatever screen is below it on the
     * back stack rather than starting a new parent activity. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Binds every group and row field, then attaches the shared listener to each row. Only rows
     * get the listener, so tapping a group container itself does nothing. To add a sub-product, a
     * maintainer needs a field, a lookup here, a setOnClickListener call here and a matching case
     * in the listener's switch, or the tap is ignored.
     */
    public void layoutIDs(){
        textViewProdName = (TextView)findViewById(R.id.textViewProdName);

        LLesmpp = (LinearLayout) findViewById(R.id.LLesmpp);
        LLesnpp = (LinearLayout) findViewById(R.id.LLesnpp);
        LLpto = (LinearLayout) findViewById(R.id.LLpto);
        LLpfp = (LinearLayout) findViewById(R.id.LLpfp);
        LLfi = (LinearLayout) findViewById(R.id.LLfi);

        LLesmpp1020 =(LinearLayout)findViewById(R.id.LLesmpp1020);
        LLesmpp1030 =(LinearLayout)findViewById(R.id.LLesmpp1030);
        LLesmpp1040 =(LinearLayout)findViewById(R.id.LLesmpp1040);
        LLesmpp1060 =(LinearLayout)findViewById(R.id.LLesmpp1060);

        LLesnpp1020 =(LinearLayout)findViewById(R.id.LLesnpp1020);
        LLesnpp1030 =(LinearLayout)findViewById(R.id.LLesnpp1030);
        LLesnpp1040 =(LinearLayout)findViewById(R.id.LLesnpp1040);
        LLesnpp1060 =(LinearLayout)findViewById(R.id.LLesnpp1060);
        LLesnpp2270 =(LinearLayout)findViewById(R.id.LLesnpp2270);

        LLptoFHP =(LinearLayout)findViewById(R.id.LLptoFHP);
        LLptoFM =(LinearLayout)findViewById(R.id.LLptoFM);
        LLptoLM =(LinearLayout)findViewById(R.id.LLptoLM);

        LLpfpDiesel =(LinearLayout)findViewById(R.id.LLpfpDiesel);
        LLpfpGas =(LinearLayout)findViewById(R.id.LLpfpGas);

        LLfiFI = (LinearLayout)findViewById(R.id.LLfiFI);
        LLfiPC = (LinearLayout)findViewById(R.id.LLfiPC);

        //OnClick Listener for layout.
        LLesmpp1020.setOnClickListener(mGlobal_OnClickListener);
        LLesmpp1030.setOnClickListener(mGlobal_OnClickListener);
        LLesmpp1040.setOnClickListener(mGlobal_OnClickListener);
        LLesmpp1060.setOnClickListener(mGlobal_OnClickListener);

        LLesnpp1020.setOnClickListener(mGlobal_OnClickListener);
        LLesnpp1030.setOnClickListener(mGlobal_OnClickListener);
        LLesnpp1040.setOnClickListener(mGlobal_OnClickListener);
        LLesnpp1060.setOnClickListener(mGlobal_OnClickListener);
        LLesnpp2270.setOnClickListener(mGlobal_OnClickListener);

        LLptoFHP.setOnClickListener(mGlobal_OnClickListener);
        LLptoFM.setOnClickListener(mGlobal_OnClickListener);
        LLptoLM.setOnClickListener(mGlobal_OnClickListener);

        LLpfpDiesel.setOnClickListener(mGlobal_OnClickListener);
        LLpfpGas.setOnClickListener(mGlobal_OnClickListener);

        LLfiFI.setOnClickListener(mGlobal_OnClickListener);
        LLfiPC.setOnClickListener(mGlobal_OnClickListener);
    }

    /**
     * Field initialisers run when the activity object is constructed, before onCreate, so this
     * listener already exists when layoutIDs attaches it to the rows. Each case sends ProductMenu
     * the model label as "ChildName" and the category heading as "ParentName".
     */
    final View.OnClickListener mGlobal_OnClickListener  = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Example: tapping LLesnpp2270 matches its case and sends ChildName "MFV-LP- 2270"
            // with ParentName "Endura Series Normal Pressure Pumps". A view id with no case falls
            // through the switch and nothing happens, since there is no default branch.
            switch (v.getId()) {

                case R.id.LLesmpp1020: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-MP- 1020");
                    intent.putExtra("ParentName", "Endura Series Multi Pressure Pumps");
                    // No finish() follows, so this screen stays on the back stack. Pressing back
                    // in ProductMenu returns here with the same group still shown.
                    startActivity(intent);
                    break;
                }
                case R.id.LLesmpp1030: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-MP- 1030");
                    intent.putExtra("ParentName", "Endura Series Multi Pressure Pumps");
                    startActivity(intent);
                    break;
                }
                case R.id.LLesmpp1040: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-MP- 1040");
                    intent.putExtra("ParentName", "Endura Series Multi Pressure Pumps");
                    startActivity(intent);
                    break;
                }
                case R.id.LLesmpp1060: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-MP- 1060");
                    intent.putExtra("ParentName", "Endura Series Multi Pressure Pumps");
                    startActivity(intent);
                    break;
                }


                // The normal-pressure cases mirror the multi-pressure ones but use the "MFV-LP-"
                // label prefix, and only this group has a 2270 row.
                case  R.id.LLesnpp1020: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-LP- 1020");
                    intent.putExtra("ParentName", "Endura Series Normal Pressure Pumps");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLesnpp1030: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-LP- 1030");
                    intent.putExtra("ParentName", "Endura Series Normal Pressure Pumps");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLesnpp1040: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-LP- 1040");
                    intent.putExtra("ParentName", "Endura Series Normal Pressure Pumps");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLesnpp1060: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-LP- 1060");
                    intent.putExtra("ParentName", "Endura Series Normal Pressure Pumps");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLesnpp2270: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "MFV-LP- 2270");
                    intent.putExtra("ParentName", "Endura Series Normal Pressure Pumps");
                    startActivity(intent);
                    break;
                }

                // Power Take Off rows send series names rather than numbered model labels as
                // ChildName.
                case  R.id.LLptoFHP: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "Fire Hawk PTO");
                    intent.putExtra("ParentName", "Power Take Off");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLptoFM: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "FM Series");
                    intent.putExtra("ParentName", "Power Take Off");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLptoLM: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "LM Series");
                    intent.putExtra("ParentName", "Power Take Off");
                    startActivity(intent);
                    break;
                }

                // Portable pump labels carry the model code inside the ChildName string itself, so
                // ProductMenu receives the full text shown here.
                case  R.id.LLpfpDiesel: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "Diesel Portable Pump (MFP 275 -D)");
                    intent.putExtra("ParentName", "Portable Fire Pumps");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLpfpGas: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "Gasoline Portable Pump(MFP 800-P)");
                    intent.putExtra("ParentName", "Portable Fire Pumps");
                    startActivity(intent);
                    break;
                }

                // Both rows in the LLfi group send "Foam Inductor" as ParentName, whichever key,
                // "fi" or "hpg", opened this screen.
                case  R.id.LLfiFI: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "Foam Inductor");
                    intent.putExtra("ParentName", "Foam Inductor");
                    startActivity(intent);
                    break;
                }

                case  R.id.LLfiPC: {
                    intent = new Intent(ProductSubCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName", "Pump Controls");
                    intent.putExtra("ParentName", "Foam Inductor");
                    startActivity(intent);
                    break;
                }

            }
        }
    };
}

/*
 * Shows nine tappable product-category tiles under a toolbar and turns each tap into a new screen.
 * onCreate installs the toolbar, binds the tiles and gives all of them one shared click listener.
 * The listener either starts ProductSubCategory with a short code in the "category" extra, or
 * starts ProductMenu directly with fixed "ChildName" and "ParentName" extras. The up arrow and the
 * home action are the only other ways out of this screen.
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

public class ProductCategory extends AppCompatActivity {
    /**
     * Each id must exist in activity_product_category, or findViewById yields null and the
     * setOnClickListener call for it throws a NullPointerException.
     */
    LinearLayout LLesnpp,LLesmpp,LLgbffp,LLpfp,LLsmfp,LLtmfp,LLpto,LLhpg,LLfi;
    /**
     * Shared by every branch of the click listener; it holds only the most recent Intent started.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar1);
        // The toolbar has to be installed here first, because getSupportActionBar on the next
        // lines reads the action bar set by this call.
        setSupportActionBar(myToolbar);
        setTitle("Products");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LLesnpp = (LinearLayout) findViewById(R.id.LLesnpp);
        LLesmpp = (LinearLayout) findViewById(R.id.LLesmpp);
        
        LLgbffp = (LinearLayout) findViewById(R.id.LLgbffp);
        LLpfp = (LinearLayout) findViewById(R.id.LLpfp);
        LLsmfp = (LinearLayout) findViewById(R.id.LLsmfp);
        LLtmfp = (LinearLayout) findViewById(R.id.LLtmfp);
        LLpto = (LinearLayout) findViewById(R.id.LLpto);
        LLhpg = (LinearLayout) findViewById(R.id.LLhpg);
        LLfi = (LinearLayout) findViewById(R.id.LLfi);

        // One listener serves all nine tiles and tells them apart by view id, so a new tile needs
        // both a registration here and a case in onClick.
        LLesnpp.setOnClickListener(mGlobal_OnClickListener);
        LLesmpp.setOnClickListener(mGlobal_OnClickListener);
        
        LLgbffp.setOnClickListener(mGlobal_OnClickListener);
        LLpfp.setOnClickListener(mGlobal_OnClickListener);
        LLsmfp.setOnClickListener(mGlobal_OnClickListener);
        LLtmfp.setOnClickListener(mGlobal_OnClickListener);
        LLpto.setOnClickListener(mGlobal_OnClickListener);
        LLhpg.setOnClickListener(mGlobal_OnClickListener);
        LLfi.setOnClickListener(mGlobal_OnClickListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection

        switch (item.getItemId()) {


            // Returning true marks the home action as consumed, so super never sees it.
            case R.id.action_home:
                // Finishing after starting BottomView takes this screen off the task, so Back from
                // BottomView does not come back here.
                Intent i = new Intent(this, BottomView.class);
                startActivity(i);
                finish();
                return true;


            default:
                // Items this menu does not handle go to the superclass, which returns false for
                // anything it doesn't recognise either.
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen and shows whatever activity sits below it in the task, not
        // a fixed parent.
        finish();
        return true;
    }

    /**
     * Six tiles open ProductSubCategory with a code in "category" and three open ProductMenu
     * directly. For example, tapping LLsmfp sends ChildName "MFS-LP- 1800" and ParentName "Skid
     * Mounted Fire Pumps". A view id with no case does nothing.
     */
    final View.OnClickListener mGlobal_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.LLesnpp:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","esnpp");
                    startActivity(intent);
                    break;
                case R.id.LLesmpp:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","esmpp");
                    startActivity(intent);
                    break;

                case R.id.LLgbffp:
                    intent = new Intent(ProductCategory.this, ProductMenu.class);
                    // This tile uses the same text for both extras, so the child and parent names
                    // match exactly.
                    intent.putExtra("ChildName","Gear Box Fitted Fire Pump");
                    intent.putExtra("ParentName","Gear Box Fitted Fire Pump");
                    startActivity(intent);
                    break;
                case R.id.LLpfp:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","pfp");
                    startActivity(intent);
                    break;
                case R.id.LLsmfp:
                    intent = new Intent(ProductCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName","MFS-LP- 1800");
                    intent.putExtra("ParentName","Skid Mounted Fire Pumps");
                    startActivity(intent);
                    break;
                case R.id.LLtmfp:
                    intent = new Intent(ProductCategory.this, ProductMenu.class);
                    intent.putExtra("ChildName","MFT-1800- D");
                    intent.putExtra("ParentName","Trailer Mounted Fire Pumps");
                    startActivity(intent);
                    break;
                case R.id.LLpto:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","pto");
                    startActivity(intent);
                    break;
                case R.id.LLhpg:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","hpg");
                    startActivity(intent);
                    break;
                case R.id.LLfi:
                    intent = new Intent(ProductCategory.this, ProductSubCategory.class);
                    intent.putExtra("category","fi");
                    startActivity(intent);
                    break;

            }
        }
    };
}

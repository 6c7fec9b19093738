/*
 * Hosts the app's main screen. A bottom navigation bar swaps fragments in main_container, and a
 * floating arc menu offers two shortcut buttons that open other activities. onCreate commits a
 * first HomeFragment as the base state. After that, each bar selection replaces the container
 * content through the shared fragmentManager and pushes a back-stack entry, except Home, which
 * unwinds the stack. A click on the arc menu view toggles the opacity of the root view in
 * whichever fragment is shown. Back and Up both pop one back-stack entry, or at depth zero ask
 * before sending the user to the home screen, and both do nothing while the arc menu is open.
 */
package mipl.firefly;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

import java.util.List;

public class BottomView extends AppCompatActivity {
    private BottomNavigationView bottomNavigation;
    /**
     * Support fragment manager shared by onCreate, the navigation listener and the arc-menu click;
     * it is the same instance that getSupportFragmentManager returns elsewhere in this class.
     */
    private FragmentManager fragmentManager;
    /**
     * Last fragment created by onCreate or the navigation listener; the arc-menu click does not
     * use it and declares its own local instead.
     */
    private Fragment fragment;

    /**
     * Icons for the arc menu, matched by index with labels: index 0 is Live Chat and 1 is Enquiry.
     * initArcMenu reads both arrays with the same index, so they must keep the same length and
     * order.
     */
    private static final int ITEM_DRAWABLES[] = {R.drawable.livechat,R.drawable.enquiry};
    private String[] labels = {
            "Live Chat", "Enquiry"
    };

    /**
     * Kept as a field because onBackPressed and onSupportNavigateUp query isClose on it.
     */
    ArcMenu arcMenu;
    /**
     * These view fields are looked up again on every arc-menu click, from whichever fragment
     * layout is shown at that moment.
     */
    LinearLayout llHomeFragment;
    LinearLayout llProductFragment;
    LinearLayout llSubProduct;
    LinearLayout llMenuFragment;
    LinearLayout llComplaintFragment;
    LinearLayout llTrainingFragment;
    LinearLayout llMoreFragment;
    WebView webVIew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_view);

        // Assumes the activity theme supplies an action bar; the Up arrow it shows is handled by
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("FIREFLY");

        fragmentManager = getSupportFragmentManager();
        // The first HomeFragment is committed without addToBackStack, so it is the base state with
        // a back stack count of 0. A recreated activity keeps the fragments and back stack it had.
        fragment = new HomeFragment();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit();
        }

        // code to align bottom navigation
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigation);
        // Inflated in code; the listener below handles the three item ids navigation_home,
        // navigation_more and navigation_profile and ignores any other id.
        bottomNavigation.inflateMenu(R.menu.navigation);

        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each case builds a new fragment and replaces main_container, so repeated
                        // taps on the same item add a new back-stack entry each time, except for
                        // Home.
                        switch (item.getItemId()) {
                            case R.id.navigation_home:
                                fragment = new HomeFragment();
                                fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                                // Both calls go to the same manager and run in queue order. This
                                // pop therefore runs after the commit above and unwinds every
                                // entry, the one just added included, back to the state committed
                                // without addToBackStack. For example, a Home tap at depth 3
                                // leaves depth 0.
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                break;
                            case R.id.navigation_more:
                                fragment = new MoreFragment();
                                fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                                break;
                            case R.id.navigation_profile:
                                fragment = new WebViewFragment();
                                Bundle bundle=new Bundle();
                                bundle.putString("Value","PROFILE");
                                // Arguments are set before the commit, so WebViewFragment receives
                                // "Value" = "PROFILE" in them.
                                fragment.setArguments(bundle);
                                fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                                break;
                        }
                        // Returning true for every id, matched or not, lets the bar show the
                        // tapped item as selected.
                        return true;
                    }

                });


        arcMenu=(ArcMenu)findViewById(R.id.arcMenuX1);
        arcMenu.setToolTipTextSize(14);
        arcMenu.setMinRadius(104);
        arcMenu.setArc(175,255);
        arcMenu.setToolTipSide(3872);
        arcMenu.setToolTipTextColor(Color.WHITE);
        arcMenu.setToolTipBackColor(Color.parseColor("#88000000"));
        arcMenu.setToolTipCorner(20);
        arcMenu.setToolTipPadding(8);
        // The same colour resource is used for each child button in getChildItem, so the main
        // button and its items share a background colour.
        arcMenu.setColorNormal(getResources().getColor(R.color.sweet_dialog_bg_color));
        arcMenu.showTooltip(true);
        arcMenu.setDuration(ArcMenu.ArcMenuDuration.LENGTH_LONG);
        // Passes the last valid index, not the count. With two drawables this is 1, and
        // initArcMenu's loop bound is inclusive, so items 0 and 1 are added.
        initArcMenu(arcMenu, labels, ITEM_DRAWABLES, ITEM_DRAWABLES.length-1);

        // Finds the fragment shown in main_container and toggles the opacity of that fragment's
        // root view, chosen by the fragment's class name.
        arcMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown fragment is the one in main_container; getFragments also keeps the
                // ones that the back stack holds.
                Fragment shown = fragmentManager.findFragmentById(R.id.main_container);
                List<Fragment> fragmentList=fragmentManager.getFragments();
                // Walks the list from the end and acts only on entries that are the same object as
                // shown; null entries are skipped.
                for(int i=fragmentList.size()-1;i>=0;i--)
                {
                    Fragment fragment=fragmentList.get(i);
                    if (fragment != null)
                    {
                        if(fragment==shown)
                        {
                            // Fragment.toString starts with the class's simple name, so the
                            // contains tests below match on class name. No tested name contains
                            // another; for example, "ProductSubCategoryFragment" does not contain
                            // "ProductCategoryFragment", so each class reaches its own branch. A
                            // shown fragment of any other class changes nothing.
                            String fragmentName=String.valueOf(fragment);
                            if(fragmentName.contains("HomeFragment"))
                            {
                                // findViewById on the activity searches the whole window,
                                // including the fragment's inflated layout, so the matched
                                // fragment's layout must contain this id.
                                llHomeFragment=(LinearLayout)findViewById(R.id.llHomeFragment);
                                Float alpha = llHomeFragment.getAlpha();
                                // Exact comparison after unboxing: 1.0 becomes 0.2, and any other
                                // value becomes 1, so successive clicks alternate 1, 0.2, 1. Every
                                // branch below uses the same toggle.
                                if (alpha == 1.0f)
                                {
                                    llHomeFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llHomeFragment.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("ProductCategoryFragment"))
                            {
                                llProductFragment=(LinearLayout)findViewById(R.id.llProductFragment);
                                Float alpha = llProductFragment.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llProductFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llProductFragment.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("ProductSubCategoryFragment"))
                            {
                                llSubProduct=(LinearLayout)findViewById(R.id.llSubProduct);
                                Float alpha = llSubProduct.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llSubProduct.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llSubProduct.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("ProductMenuFragment"))
                            {
                                llMenuFragment=(LinearLayout)findViewById(R.id.llMenuFragment);
                                Float alpha = llMenuFragment.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llMenuFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llMenuFragment.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("WebViewFragment"))
                            {
                                // This branch dims the WebView itself rather than a LinearLayout
                                // container.
                                webVIew=(WebView) findViewById(R.id.webVIew);
                                Float alpha = webVIew.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    webVIew.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    webVIew.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("BookComplaintFragment"))
                            {
                                llComplaintFragment=(LinearLayout)findViewById(R.id.llComplaintFragment);
                                Float alpha = llComplaintFragment.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llComplaintFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llComplaintFragment.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("TrainingCampFragment"))
                            {
                                llTrainingFragment=(LinearLayout)findViewById(R.id.llTrainingFragment);
                                Float alpha = llTrainingFragment.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llTrainingFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llTrainingFragment.setAlpha((float) 1);
                                }
                            }
                            else if(fragmentName.contains("MoreFragment"))
                            {
                                llMoreFragment=(LinearLayout)findViewById(R.id.llMoreFragment);
                                Float alpha = llMoreFragment.getAlpha();
                                if (alpha == 1.0f)
                                {
                                    llMoreFragment.setAlpha((float) 0.2);
                                }
                                else
                                {
                                    llMoreFragment.setAlpha((float) 1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds one mini button per index from 0 to size inclusive, each with its label and a click
     * listener; size must be at most the last index of both arrays.
     */
    private void initArcMenu(ArcMenu menu, String[] itemTexts, int[] itemDrawables, int size) {
        for (int i = 0; i <= size; i++) {
            FloatingActionButton item = getChildItem(itemDrawables[i]);
            // Called for every item, so the child size left on the menu is the intrinsic height of
            // the last item built.
            menu.setChildSize(item.getIntrinsicHeight());
            // Copied to a final local so that each listener keeps its own index.
            final int position = i;
            menu.addItem(item, itemTexts[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 0 opens LiveChat and 1 opens Enquiry. Both finish this activity, which
                    // is why Enquiry's Back and Up start a new BottomView.
                    if (position == 0) {
                        startActivity(new Intent(BottomView.this, LiveChat.class));
                        finish();
                    } else if (position == 1) {
                        startActivity(new Intent(BottomView.this, Enquiry.class));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Builds one arc child: a mini floating button with the given icon, a shadow and the same
     * background colour as the arc menu.
     */
    private FloatingActionButton getChildItem(int drawableRes) {
        FloatingActionButton item = new FloatingActionButton(this);
        item.setSize(FloatingActionButton.SIZE_MINI);
        item.setIcon(drawableRes);
        item.setShadow(true);
        item.applyStyle(8);
        item.setBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
        return item;
    }

    @Override
    public void onBackPressed() {
        // While the arc menu is open this method does nothing: no pop, no dialog and no call to
        // super, so Back does not finish the activity then.
        if(arcMenu.isClose())
        {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // One press pops one entry. For example, Home, then More, then Profile gives depth 2.
            // Back then shows More (1), Back again shows the base Home (0), and the next Back
            // opens the exit dialog.
            if(backStackCount>0){
                getSupportFragmentManager().popBackStack();
            }
            else
            {
                // The exit question appears only at depth 0; No just dismisses it and leaves
                // everything as it was.
                new SweetAlertDialog(BottomView.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure to exit?")
                        .setCancelText("No")
                        .setConfirmText("Sure")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // ACTION_MAIN with CATEGORY_HOME brings the home screen forward,
                                // NEW_TASK lets it start in its own task, and finish then ends
                                // this activity.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Same logic as onBackPressed, applied to the toolbar Up arrow; it returns true in every case,
     * including when the open arc menu makes it do nothing.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if(arcMenu.isClose())
        {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if(backStackCount>0){
                getSupportFragmentManager().popBackStack();
            }
            else
            {
                new SweetAlertDialog(BottomView.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure to exit?")
                        .showCancelButton(true)
                        .setConfirmText("Sure")
                        .setCancelText("No")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        }
        return true;
    }
}

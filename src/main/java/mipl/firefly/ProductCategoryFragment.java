/*
 * Builds the same nine-tile product-category screen as a fragment inside a host activity that
 * supplies R.id.main_container and an ArcMenu with id arcMenuX1. onCreateView inflates the layout,
 * binds the tiles to one shared listener and dims the content while the arc menu is open. A tap is
 * acted on only when the arc menu reports closed. The tap then replaces main_container with either
 * a ProductSubCategoryFragment carrying a "Product" code or a ProductMenuFragment carrying
 * "ChildName" and "ParentName", and adds that change to the back stack.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bvapp.arcmenulibrary.ArcMenu;

public class ProductCategoryFragment extends Fragment {
    /**
     * Root of the inflated layout, kept so the tiles can be looked up and returned from
     * onCreateView.
     */
    View v;
    LinearLayout LLesnpp,LLesmpp,LLgbffp,LLpfp,LLsmfp,LLtmfp,LLpto,LLhpg,LLfi;
    LinearLayout llProductFragment;
    /**
     * A fresh Bundle is made for every tap, so two fragments never share one arguments object.
     */
    Bundle args;
    private Fragment fragment;
    /**
     * Set in onCreateView and read only by the click listener, which can fire only after the view
     * exists.
     */
    private FragmentManager fragmentManager;
    ArcMenu arcMenu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.fragment_product_category, container, false);
        // getFragmentManager returns the manager this fragment was added to, so the replacement
        // goes into that same manager.
        fragmentManager = getFragmentManager();
        // The title belongs to the host activity, so it is set there on every view creation.
        getActivity().setTitle("Products");
        LLesnpp = (LinearLayout) v.findViewById(R.id.LLesnpp);
        LLesmpp = (LinearLayout) v.findViewById(R.id.LLesmpp);
        LLgbffp = (LinearLayout) v.findViewById(R.id.LLgbffp);
        LLsmfp = (LinearLayout) v.findViewById(R.id.LLsmfp);
        LLtmfp = (LinearLayout) v.findViewById(R.id.LLtmfp);
        LLpfp = (LinearLayout) v.findViewById(R.id.LLpfp);
        LLpto = (LinearLayout) v.findViewById(R.id.LLpto);
        LLhpg = (LinearLayout) v.findViewById(R.id.LLhpg);
        LLfi = (LinearLayout) v.findViewById(R.id.LLfi);

        LLesnpp.setOnClickListener(mGlobal_OnClickListener);
        LLesmpp.setOnClickListener(mGlobal_OnClickListener);
        LLgbffp.setOnClickListener(mGlobal_OnClickListener);
        LLsmfp.setOnClickListener(mGlobal_OnClickListener);
        LLtmfp.setOnClickListener(mGlobal_OnClickListener);
        LLpfp.setOnClickListener(mGlobal_OnClickListener);
        LLpto.setOnClickListener(mGlobal_OnClickListener);
        LLhpg.setOnClickListener(mGlobal_OnClickListener);
        LLfi.setOnClickListener(mGlobal_OnClickListener);

        // Looked up in the host activity's views, not this fragment's layout; a host without
        // arcMenuX1 leaves this null, and the isOpen call below then throws.
        arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);
        llProductFragment = (LinearLayout) v.findViewById(R.id.llProductFragment);
        // The alpha is chosen once, when the view is built: 0.2 if the arc menu is open and 1.0
        // otherwise. Later opening or closing is not tracked here.
        if (arcMenu.isOpen()) {
            llProductFragment.setAlpha(0.2f);
        }
        else
        {
            llProductFragment.setAlpha(1.0f);

        }

        return v;
    }
    final View.OnClickListener mGlobal_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // While the arc menu is not reported closed, every tap is ignored, so the dimmed tiles
            // cannot navigate.
            if (arcMenu.isClose()) {

                switch (v.getId()) {
                    case R.id.LLesnpp:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "esnpp");
                        fragment.setArguments(args);
                        // addToBackStack lets Back pop the new fragment and bring this one back;
                        // every branch uses the same "FIREFLY" name. commit schedules the change
                        // rather than running it at once.
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLesmpp:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "esmpp");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;

                    case R.id.LLgbffp:
                        // These three tiles skip the sub-category level and go straight to the
                        // product menu with fixed names.
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Gear Box Fitted Fire Pump");
                        args.putString("ParentName", "Gear Box Fitted Fire Pump");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLpfp:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "pfp");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLsmfp:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        // The child and parent names match those sent by the activity version of
                        // this screen, so both paths open the same product.
                        args.putString("ChildName", "MFS-LP- 1800");
                        args.putString("ParentName", "Skid Mounted Fire Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLtmfp:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFT-1800- D");
                        args.putString("ParentName", "Trailer Mounted Fire Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLpto:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "pto");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLhpg:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "hpg");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLfi:
                        fragment = new ProductSubCategoryFragment();
                        args = new Bundle();
                        args.putString("Product", "fi");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;

                }
            }
        }
    };
}

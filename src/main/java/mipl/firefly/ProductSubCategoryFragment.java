/*
 * Shows one product family's list of sub-products and opens a detail screen when one of them is
 * tapped. onCreateView inflates the layout and calls layoutIDs, which binds every view and
 * attaches one shared click listener to the sixteen sub-product rows. It then reads the "Product"
 * argument to pick the title text and the one group panel to reveal. When a row is tapped, the
 * listener builds a ProductMenuFragment whose arguments carry the row's model name and its family
 * name, and swaps it into main_container on the back stack. The host activity's arc menu state is
 * read twice: once to dim this screen when the view is built, and again on every tap to decide
 * whether the tap counts.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.ArcMenu;

/**
 * Family list screen; it expects a "Product" argument bundle and a host activity whose layout
 * holds both arcMenuX1 and main_container.
 */
public class ProductSubCategoryFragment extends Fragment {

    /**
     * Taken from the host activity in onCreateView; the click listener dereferences it, so taps
     * rely on onCreateView having run first.
     */
    ArcMenu arcMenu;
    /**
     * Inflated root view; layoutIDs searches it, so it must be assigned before layoutIDs is
     * called.
     */
    View v;
    TextView textViewProdName;
    /**
     * The first five are family panels, of which onCreateView reveals at most one; the other
     * sixteen are the clickable model rows, each matched by a case in the listener's switch.
     */
    LinearLayout LLesmpp,LLesnpp,LLpto,LLpfp,LLfi,
            LLesmpp1020,LLesmpp1030,LLesmpp1040,LLesmpp1060,
            LLesnpp1020,LLesnpp1030,LLesnpp1040,LLesnpp1060,LLesnpp2270,
                LLptoFHP,LLptoFM,LLptoLM,
            LLpfpDiesel,LLpfpGas,
            LLfiFI,LLfiPC;
    /**
     * Stays null when there are no arguments or no "Product" key; then no branch below matches, no
     * panel is revealed, and the title keeps whatever the layout gives it.
     */
    String product;
    /**
     * Taken in onCreateView and used by every click to run the replace transaction.
     */
    private FragmentManager fragmentManager;
    /**
     * Reassigned on each tap to the newly created detail fragment.
     */
    private Fragment fragment;
    /**
     * Only the click listener writes this field, because onCreateView declares a local of the same
     * name that hides it.
     */
    Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_product_sub_category, container, false);
        // Stored before any click can happen, since the listener uses it without a null check.
        fragmentManager = getFragmentManager();
        // Must come after inflation, because it looks up views in v, and before the branches
        // below, which use textViewProdName and the panel fields it sets.
        layoutIDs();
        Bundle args = getArguments();
        if (args != null) {
            product = args.getString("Product");
        }
        // Each known key sets the title and reveals one panel; for example "pto" sets "Power Take
        // Off" and shows LLpto.
        if("esnpp".equals(product)){
            textViewProdName.setText("Endura Series Normal Pressure Pumps");
            LLesnpp.setVisibility(View.VISIBLE);
        }
        else if("esmpp".equals(product)){
            textViewProdName.setText("Endura Series Multi Pressure Pumps");
            LLesmpp.setVisibility(View.VISIBLE);
        }
        else if("pfp".equals(product)){
            textViewProdName.setText("Portable Fire Pumps");
            LLpfp.setVisibility(View.VISIBLE);
        }
        else if("pto".equals(product)){
            textViewProdName.setText("Power Take Off");
            LLpto.setVisibility(View.VISIBLE);
        }
        else if("hpg".equals(product)){
            textViewProdName.setText("High Pressure Gun");
            LLfi.setVisibility(View.VISIBLE);
        }
        else if("fi".equals(product)){
            textViewProdName.setText("Foam Inductor");
            LLfi.setVisibility(View.VISIBLE);
        }

        // Looked up through the activity rather than v, because the arc menu belongs to the host
        // layout and not to this fragment's layout.
        arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);
        LinearLayout llSubsProductFragment = (LinearLayout) v.findViewById(R.id.llSubProduct);
        // The alpha is chosen once, from the menu state at the moment the view is built: 0.2 when
        // the menu is open, fully opaque otherwise.
        if(arcMenu.isOpen()){
            llSubsProductFragment.setAlpha(0.2f);
        }else{
            llSubsProductFragment.setAlpha(1f);
        }
        return v;
    }

    /**
     * Created as a field initializer, so it already exists when layoutIDs attaches it during
     * onCreateView.
     */
    final View.OnClickListener mGlobal_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while the arc menu is open
            if (arcMenu.isClose()) {
                // The cases differ only in the two strings they put in the bundle; each new model
                // row needs its own case here plus a lookup and a listener in layoutIDs.
                switch (v.getId()) {
                    case R.id.LLesmpp1020:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        // ChildName names the model and ParentName names its family;
                        // ProductMenuFragment receives both through its arguments.
                        args.putString("ChildName", "MFV-MP- 1020");
                        args.putString("ParentName", "Endura Series Multi Pressure Pumps");
                        fragment.setArguments(args);
                        // replace swaps the detail screen into main_container, and
                        // addToBackStack("FIREFLY") lets Back restore this list.
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;

                    case R.id.LLesmpp1030:

                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-MP- 1030");
                        args.putString("ParentName", "Endura Series Multi Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLesmpp1040:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-MP- 1040");
                        args.putString("ParentName", "Endura Series Multi Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLesmpp1060:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-MP- 1060");
                        args.putString("ParentName", "Endura Series Multi Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    // The Normal Pressure rows send "MFV-LP-" model names, while the Multi
                    // Pressure rows above send "MFV-MP-" names with the same numbers.
                    case R.id.LLesnpp1020:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-LP- 1020");
                        args.putString("ParentName", "Endura Series Normal Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;

                    case R.id.LLesnpp1030:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-LP- 1030");
                        args.putString("ParentName", "Endura Series Normal Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLesnpp1040:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-LP- 1040");
                        args.putString("ParentName", "Endura Series Normal Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLesnpp1060:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-LP- 1060");
                        args.putString("ParentName", "Endura Series Normal Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    // Tapping this row sends ChildName "MFV-LP- 2270" with ParentName "Endura
                    // Series Normal Pressure Pumps"; this is the only model in that family without
                    // a Multi Pressure counterpart.
                    case R.id.LLesnpp2270:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "MFV-LP- 2270");
                        args.putString("ParentName", "Endura Series Normal Pressure Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    // The three Power Take Off rows share the ParentName "Power Take Off" and pass
                    // series names instead of model numbers.
                    case R.id.LLptoFHP:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Fire Hawk PTO");
                        args.putString("ParentName", "Power Take Off");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLptoFM:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "FM Series");
                        args.putString("ParentName", "Power Take Off");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLptoLM:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "LM Series");
                        args.putString("ParentName", "Power Take Off");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    // The ChildName strings for the two portable pumps are passed exactly as
                    // written, including their uneven spacing.
                    case R.id.LLpfpDiesel:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Diesel Portable Pump (MFP 275 -D)");
                        args.putString("ParentName", "Portable Fire Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLpfpGas:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Gasoline Portable Pump(MFP 800-P)");
                        args.putString("ParentName", "Portable Fire Pumps");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    // Both rows in the LLfi panel send ParentName "Foam Inductor", including the
                    // Pump Controls row, whichever title onCreateView displayed.
                    case R.id.LLfiFI:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Foam Inductor");
                        args.putString("ParentName", "Foam Inductor");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;
                    case R.id.LLfiPC:
                        fragment = new ProductMenuFragment();
                        args = new Bundle();
                        args.putString("ChildName", "Pump Controls");
                        args.putString("ParentName", "Foam Inductor");
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                        break;

                    // Any other view id is ignored.
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Assigns every view field from v and attaches the shared listener; v must already hold the
     * inflated layout, or each lookup fails.
     */
    public void layoutIDs() {
        textViewProdName = (TextView) v.findViewById(R.id.textViewProdName);
        LLesmpp = (LinearLayout) v.findViewById(R.id.LLesmpp);
        LLesnpp = (LinearLayout) v.findViewById(R.id.LLesnpp);
        LLpto = (LinearLayout) v.findViewById(R.id.LLpto);
        LLpfp = (LinearLayout) v.findViewById(R.id.LLpfp);
        LLfi = (LinearLayout) v.findViewById(R.id.LLfi);

        // The sixteen model rows are looked up whether or not their panel will be revealed.
        LLesmpp1020 = (LinearLayout) v.findViewById(R.id.LLesmpp1020);
        LLesmpp1030 = (LinearLayout) v.findViewById(R.id.LLesmpp1030);
        LLesmpp1040 = (LinearLayout) v.findViewById(R.id.LLesmpp1040);
        LLesmpp1060 = (LinearLayout) v.findViewById(R.id.LLesmpp1060);

        LLesnpp1020 = (LinearLayout) v.findViewById(R.id.LLesnpp1020);
        LLesnpp1030 = (LinearLayout) v.findViewById(R.id.LLesnpp1030);
        LLesnpp1040 = (LinearLayout) v.findViewById(R.id.LLesnpp1040);
        LLesnpp1060 = (LinearLayout) v.findViewById(R.id.LLesnpp1060);
        LLesnpp2270 = (LinearLayout) v.findViewById(R.id.LLesnpp2270);

        LLptoFHP = (LinearLayout) v.findViewById(R.id.LLptoFHP);
        LLptoFM = (LinearLayout) v.findViewById(R.id.LLptoFM);
        LLptoLM = (LinearLayout) v.findViewById(R.id.LLptoLM);

        LLpfpDiesel = (LinearLayout) v.findViewById(R.id.LLpfpDiesel);
        LLpfpGas = (LinearLayout) v.findViewById(R.id.LLpfpGas);

        LLfiFI = (LinearLayout) v.findViewById(R.id.LLfiFI);
        LLfiPC = (LinearLayout) v.findViewById(R.id.LLfiPC);


        // The same listener instance serves all sixteen rows, and its switch on the view id tells
        // them apart; a row that is bound but not added here never reaches that switch.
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

}

/*
 * Home screen fragment shown inside an activity whose layout holds main_container and the ArcMenu
 * arcMenuX1. It dims its own content while that menu is open. Each of its four image tiles reacts
 * only while the menu is closed: two swap another fragment into main_container and push the change
 * onto the back stack, and two show a coming-soon toast.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bvapp.arcmenulibrary.ArcMenu;

public class HomeFragment extends Fragment {
    View v;
    ImageView moreComplaints, moreSolutions, moreServise, moreProducts;

    /**
     * Taken from getFragmentManager in onCreateView; the click listeners use it to replace
     * main_container.
     */
    private FragmentManager fragmentManager;
    private Fragment fragment;
    LinearLayout llHomeFragment;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().setTitle("SAMPLE COMPANY");
        fragmentManager = getFragmentManager();

        // Looked up in the host activity rather than in this fragment's view, so the fragment only
        // works inside an activity whose layout contains arcMenuX1. The final local is captured by
        // every listener below.
        final ArcMenu arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);

        llHomeFragment =(LinearLayout)v.findViewById(R.id.llHomeFragment);

        // The alpha is chosen once, when the view is built: 0.2 if the menu is open at that
        // moment, otherwise 1.0. Nothing here changes it when the menu toggles later.
        if(arcMenu.isOpen()){
            llHomeFragment.setAlpha(0.2f);
        }else llHomeFragment.setAlpha(1.0f);

        moreComplaints = (ImageView) v.findViewById(R.id.moreComplaints);
        moreSolutions = (ImageView) v.findViewById(R.id.moreSolutions);
        moreProducts = (ImageView) v.findViewById(R.id.moreProducts);
        moreServise = (ImageView) v.findViewById(R.id.moreServise);

        moreComplaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the arc menu is open. The replacement goes on the back
                // stack under "FIREFLY", so Back returns to this home screen.
                if (arcMenu.isClose()) {
                    fragment = new BookComplaintFragment();
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        moreSolutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    Toast.makeText(getActivity(), "We will be coming soon!", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreServise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    Toast.makeText(getActivity(), "We will be coming soon!", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    fragment = new ProductCategoryFragment();
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        return v;
    }

}

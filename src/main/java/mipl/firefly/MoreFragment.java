/*
 * Fragment for the "More" screen, listing seven entries. While the host activity's arc menu is
 * open, the content is dimmed and every click is ignored. Three entries open WebViewFragment with
 * a "Value" argument of PROFILE, FAQ or POLICY, one opens TrainingCampFragment, one starts
 * MainActivity, and two show a toast. Each fragment swap replaces main_container and is pushed
 * onto the back stack under "FIREFLY".
 */
package mipl.firefly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bvapp.arcmenulibrary.ArcMenu;

public class MoreFragment extends Fragment {
    LinearLayout moreProfile,moreNews,moreFAQ,moreInfo,moreCamp,morePolicy;
    LinearLayout moreUserProfile;
    /**
     * Shared by all listeners and overwritten with whichever fragment was opened last.
     */
    private Fragment fragment;
    /**
     * Set in onCreateView before any listener is attached, so every click sees a non-null manager.
     */
    private FragmentManager fragmentManager;
    View v;
    public MoreFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_more, container, false);
        fragmentManager = getFragmentManager();
           getActivity().setTitle("More");
        // Found in the host activity's layout, so this fragment needs an activity that contains
        // arcMenuX1. The final local is captured by every listener.
        final ArcMenu arcMenu = (ArcMenu) getActivity().findViewById(R.id.arcMenuX1);

        LinearLayout llMoreFragment =(LinearLayout)v.findViewById(R.id.llMoreFragment);

        // The alpha is fixed when the view is created: 0.2 if the menu was open at that point,
        // otherwise 1.0.
        if(arcMenu.isOpen()){
            llMoreFragment.setAlpha(0.2f);
        }else llMoreFragment.setAlpha(1.0f);

        moreProfile = (LinearLayout)v.findViewById(R.id.moreProfile);
        moreUserProfile = (LinearLayout)v.findViewById(R.id.moreUserProfile);
        moreFAQ=(LinearLayout)v.findViewById(R.id.moreFAQ);
        moreInfo=(LinearLayout)v.findViewById(R.id.moreInfo);
        moreCamp=(LinearLayout)v.findViewById(R.id.moreCamp);
        morePolicy = (LinearLayout)v.findViewById(R.id.morePolicy);
        moreNews=(LinearLayout)v.findViewById(R.id.moreNews);


        moreProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    // Passes "PROFILE" under the key "Value"; the FAQ and POLICY entries below use
                    // the same key with their own strings.
                    fragment = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("Value", "PROFILE");
                    fragment.setArguments(args);
                    // Adding the replacement to the back stack means Back pops it and shows this
                    // list again.
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        moreUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    // Opens MainActivity, the user-type chooser, as a separate activity on top of
                    // the host rather than swapping a fragment.
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                }
            }
        });

        moreFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    fragment = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("Value", "FAQ");
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    Toast.makeText(getActivity(),"Sorry for the inconvenience. Come back a bit later, we will be ready soon!",Toast.LENGTH_LONG).show();
                }
            }
        });

        moreCamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    // Unlike the web entries, this fragment is opened with no arguments.
                    fragment = new TrainingCampFragment();
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        morePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    fragment = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("Value", "POLICY");
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("FIREFLY").commit();
                }
            }
        });

        moreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arcMenu.isClose()) {
                    Toast.makeText(getActivity(),"No news yet. When news exists we will show on notification.",Toast.LENGTH_LONG).show();
                }
            }
        });

        return v;
    }

}

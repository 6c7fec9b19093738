/*
 * Shows one of three pages in a WebView, chosen by the "Value" string in the fragment's arguments.
 * The title is set to match. FAQ and company profile come from bundled assets, and the privacy
 * policy comes from a web address.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bvapp.arcmenulibrary.ArcMenu;

public class WebViewFragment extends Fragment {
    View v;
    WebView webVIew;
    String page;


    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_web_view, container, false);
        Bundle args = getArguments();
        // Without arguments, page stays null and matches none of the checks below, so nothing
        // loads and the title stays unchanged.
        if(args!=null)
            page = args.getString("Value");
        ArcMenu arcMenu  = (ArcMenu)getActivity().findViewById(R.id.arcMenuX1);
        webVIew=(WebView)v.findViewById(R.id.webVIew);
        // An arc menu that is open when the view is created leaves the page at 20% opacity.
        if(arcMenu.isOpen()){
            webVIew.setAlpha((float)0.2);
        }
        else
        {
            webVIew.setAlpha((float)1);
        }
        // Passing true clears cached disk files as well as memory, so each visit loads a fresh
        // copy.
        webVIew.clearCache(true);


        if ("FAQ".equals(page)) {
            getActivity().setTitle("FAQ");
        webVIew.loadUrl("file:///android_asset/faq.html");
        } else if ("POLICY".equals(page)) {
            getActivity().setTitle("Privacy Policy");

            webVIew.loadUrl("http://www.pumpmaker.example/privacy-policy-for-app.html");
        } else if ("PROFILE".equals(page)) {
            getActivity().setTitle("Company Profile");
            webVIew.loadUrl("file:///android_asset/profile1.html");
        }
        return v;
    }

}

/*
 * Shows a privacy-policy web page in a WebView with JavaScript and built-in zoom controls turned
 * on.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TandC extends AppCompatActivity {
    WebView WVTnC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tand_c);
        WVTnC =(WebView) findViewById(R.id.WVTnC);
        WVTnC.getSettings().setJavaScriptEnabled(true);
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        WVTnC.clearCache(false);


        WVTnC.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings  = WVTnC.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        WVTnC.requestFocusFromTouch();
        // A plain WebViewClient keeps links that are followed loading inside this WebView.
        WVTnC.setWebViewClient(new WebViewClient());
        WVTnC.setWebChromeClient(new WebChromeClient());

        WVTnC.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WVTnC.loadUrl("http://www.pumpmaker.example/privacy-policy.html");


    }
}

/*
 * Loads a YouTube results page for the VIDEO extra, URL-encoded as UTF-8, in an in-app WebView
 * with JavaScript on. A missing extra becomes an empty title and an empty query.
 */
package mipl.firefly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the YouTube search results for the product name passed as VIDEO.
 */
public class YoutubeVideo extends AppCompatActivity {

    WebView youtubeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);

        String name = getIntent().getStringExtra("VIDEO");
        if (name == null) {
            name = "";
        }
        setTitle(name);

        youtubeWebView = (WebView) findViewById(R.id.youtubeWebView);
        youtubeWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        youtubeWebView.setWebViewClient(new WebViewClient());
        try {
            youtubeWebView.loadUrl("https://www.youtube.com/results?search_query=" + URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the live support page in a WebView below a toolbar with an up arrow. Both the up arrow and
 * Back leave by starting BottomView and finishing this activity.
 */
package mipl.firefly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

public class LiveChat extends AppCompatActivity {
WebView webViewLivechat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbarChat);
        setSupportActionBar(myToolbar);
        setTitle("Live Support");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webViewLivechat =(WebView)findViewById(R.id.WVLiveChat);

        // Loaded with the WebView's default settings; nothing here turns on JavaScript.
        webViewLivechat.loadUrl("http://vendor-site.example/support/index.php");
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent i = new Intent(LiveChat.this,BottomView.class);
        startActivity(i);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and BottomView is then started explicitly so that
        // it becomes the next screen.
        super.onBackPressed();
        Intent i = new Intent(LiveChat.this,BottomView.class);
        startActivity(i);
        finish();
    }
}

/*
 * Shows a splash screen, then opens the next screen based on the user type saved in the "MyPrefs"
 * shared preferences. The routing in checkLoginUser runs in one of two ways: at once when the user
 * taps the layout, or from a background thread after a one-second pause. That thread skips routing
 * if the activity is already finishing. onAlreadyRegistered is separate: it sends a registration
 * id and an email to a server as a GET query.
 */
package mipl.firefly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SplashActivity extends Activity {
    /**
     * Reassigned on every checkLoginUser call.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    TextView tv;
    String email;
    LinearLayout splashlayout;
    /**
     * Static, so it is shared by all instances; onCreate copies its value at that moment into
     * email.
     */
    public static String  possibleEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashlayout = (LinearLayout) findViewById(R.id.splashlayout);
        // A tap routes straight away instead of waiting for the timer thread.
        splashlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginUser();
            }
        });
        email=possibleEmail;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/swiscnbtbold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
         tv = (TextView) findViewById(R.id.textView1);
        // Waits 1000 ms off the main thread. The finally block runs even if sleep is interrupted,
        // so routing still happens.
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(1000);
                }catch(Exception e){
                    e.printStackTrace();
                }
                finally{
                    // If a tap has already routed and called finish(), isFinishing() is true and
                    // this second routing is skipped.
                    if (!isFinishing()) checkLoginUser();
                }
            }
        };
        timerThread.start();
    }
    /**
     * Picks the next screen from "Usertype". With no "Usertype" and no "Name" key, or an empty
     * type, it opens MainActivity. Each of the four known types opens BottomView. Any other value
     * starts nothing, and the splash stays on screen. Example: if only "Name" is stored, susertype
     * is the default "", so the second branch opens MainActivity.
     */
    private void checkLoginUser() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String susertype = sharedpreferences.getString("Usertype", "");
        String spname = sharedpreferences.getString("Name", "");
        Log.v("Usertype :",susertype);
        Log.v("Name :",spname);
        Log.v("we found in splash",  susertype);
        if (!sharedpreferences.contains("Usertype") && !sharedpreferences.contains("Name")) {

            // Every branch calls finish() after starting the next screen, so Back does not return
            // to the splash.
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else if (susertype.equals("")) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (susertype.equals("Fire Officer")) {

            Intent intent = new Intent(SplashActivity.this, BottomView.class);
            startActivity(intent);
            finish();
        } else if (susertype.equals("Fire Truck Manufacturer")) {

            Intent intent = new Intent(SplashActivity.this,  BottomView.class);
            startActivity(intent);
            finish();
        } else if (susertype.equals("Fire Man")) {
            Intent intent = new Intent(SplashActivity.this, BottomView.class);
            startActivity(intent);
            finish();
        } else if (susertype.equals("Other User")) {
            Intent intent = new Intent(SplashActivity.this, BottomView.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Passes both values through Uri.encode so spaces or '&' stay inside their parameter. It then
     * runs a synchronous GET on the calling thread and logs the response body. Any exception is
     * printed and swallowed.
     */
    public void onAlreadyRegistered(String regId, String email) {
        String serverUrl = "https://www.pumpmaker.example/android_app/GCM/store.php";
        String url = serverUrl+"?"+"regId"+"="+Uri.encode(regId) +"&"+"email"+"="+Uri.encode(email);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            Log.e("content", EntityUtils.toString(response.getEntity()));
            // Frees the client's connections. This step is not reached when execute or toString
            // throws.
            httpclient.getConnectionManager().shutdown();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }
}

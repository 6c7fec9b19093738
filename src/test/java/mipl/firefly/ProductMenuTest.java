package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductMenuTest {

    private static ProductMenu open(String child, String parent) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductMenu.class)
                .putExtra("ChildName", child).putExtra("ParentName", parent);
        return Robolectric.buildActivity(ProductMenu.class, i).setup().get();
    }

    private static Intent tap(Activity activity, View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void assertOfflineDialog(Activity activity, View root, int button) {
        assertNull(tap(activity, root, button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("not connected to internet",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void pumpControlsShowsItsTextsPictureSpecPositionAndQuote() {
        ProductMenu menu = open("Pump Controls", "Foam Inductor");
        View root = menu.getWindow().getDecorView();
        assertEquals("Foam Inductor", text(root, R.id.mainProduct));
        assertEquals("Pump Controls", text(root, R.id.subProduct));
        ImageView picture = (ImageView) root.findViewById(R.id.imgviewproductImage);
        assertEquals(R.drawable.mcu, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals("5", tap(menu, root, R.id.btnTechSpecification).getStringExtra("position"));

        Intent quote = tap(menu, root, R.id.ivSendQuote);
        assertEquals(Enquiry.class.getName(), quote.getComponent().getClassName());
        assertEquals("Foam Inductor - Pump Controls", quote.getStringExtra("Pname"));
    }

    @Test
    public void manualAndVideosWithoutConnectionSayNotConnected() {
        ProductMenu menu = open("FM Series", "Power Take Off");
        goOffline();
        View root = menu.getWindow().getDecorView();
        assertOfflineDialog(menu, root, R.id.btnManual);
        assertOfflineDialog(menu, root, R.id.btnVideos);

        BottomView home = Robolectric.buildActivity(BottomView.class).setup().get();
        tap(home, home.getWindow().getDecorView(), R.id.moreProducts);
        tap(home, home.getWindow().getDecorView(), R.id.LLtmfp);
        View fragment = home.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        assertOfflineDialog(home, fragment, R.id.btnManual);
        assertOfflineDialog(home, fragment, R.id.btnVideos);
    }

    @Test
    public void videosWithConnectionSearchYoutubeForTheProduct() {
        ProductMenu menu = open("Diesel Portable Pump (MFP 275 -D)", "Portable Fire Pumps");
        Intent videos = tap(menu, menu.getWindow().getDecorView(), R.id.btnVideos);
        assertEquals("Diesel Portable Pump (MFP 275 -D)", videos.getStringExtra("VIDEO"));

        YoutubeVideo player = Robolectric.buildActivity(YoutubeVideo.class, videos).setup().get();
        WebView web = (WebView) player.findViewById(R.id.youtubeWebView);
        assertEquals("https://www.youtube.com/results?search_query=Diesel+Portable+Pump+%28MFP+275+-D%29",
                shadowOf(web).getLastLoadedUrl());
    }
}

package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecificationTest {

    @Test
    public void specButtonLoadsPageWhoseEnquiryButtonOpensEnquiry() throws Exception {
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), ProductMenu.class)
                .putExtra("ChildName", "MFT-1800- D").putExtra("ParentName", "Trailer Mounted Fire Pumps");
        ProductMenu menu = Robolectric.buildActivity(ProductMenu.class, menuIntent).setup().get();
        menu.findViewById(R.id.btnTechSpecification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent spec = shadowOf(menu).getNextStartedActivity();
        assertEquals(Product.class.getName(), spec.getComponent().getClassName());
        assertEquals("3", spec.getStringExtra("position"));

        Product product = Robolectric.buildActivity(Product.class, spec).setup().get();
        WebView web = (WebView) product.findViewById(R.id.productweb);
        assertEquals("file:///android_asset/product4.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        InputStream in = product.getAssets().open("product4.html");
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Matcher button = Pattern.compile("<button[^>]*onclick=\"Android\\.showToast\\('([^']+)'\\)\"[^>]*>Enquiry</button>")
                .matcher(page);
        assertTrue(button.find());

        Product.WebAppInterface android = (Product.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        android.showToast(button.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent enquiry = shadowOf(product).getNextStartedActivity();
        assertEquals(Enquiry.class.getName(), enquiry.getComponent().getClassName());
        assertEquals(button.group(1), enquiry.getStringExtra("Pname"));
    }
}

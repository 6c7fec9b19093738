/*
 * Shows one of six bundled HTML product pages in a WebView with JavaScript enabled, chosen by the
 * "position" extra. It also exposes a bridge named "Android", through which the page can open
 * Enquiry for a product name.
 */
package mipl.firefly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class Product extends Activity {
	WebView webView;
	String sproductName;
	@JavascriptInterface
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);

		webView = (WebView) findViewById(R.id.productweb);
		webView.getSettings().setJavaScriptEnabled(true);


		Intent i = getIntent();

		sproductName = i.getStringExtra("Pname");
        String position = i.getStringExtra("position");

		// position must be one of the strings "0" to "5": "0" loads product1.html and "5" loads
		// product6.html. Any other value loads no page and adds no bridge.
		if (position.equals("0")) {
			webView.loadUrl("file:///android_asset/product1.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}else if (position.equals("1")) {
			webView.loadUrl("file:///android_asset/product2.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}else if (position.equals("2")) {
			webView.loadUrl("file:///android_asset/product3.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}else if (position.equals("3")) {
			webView.loadUrl("file:///android_asset/product4.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}else if (position.equals("4")) {
			webView.loadUrl("file:///android_asset/product5.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}else if (position.equals("5")) {
			webView.loadUrl("file:///android_asset/product6.html");
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
		}



	}




		/**
		 * An inner, non-static class, so its method can use Product.this to start the next
		 * activity. mContext is stored, but the method uses the outer activity instead.
		 */
		public class WebAppInterface {
			Context mContext;

			 WebAppInterface(Context c) {
				mContext = c;
			}

			/**
			 * Whatever its name suggests, this starts Enquiry and passes productName as the
			 * "Pname" extra. The page triggers it by calling Android.showToast(name).
			 */
			@JavascriptInterface
			public void showToast(String productName) {
				Intent ie=new Intent(Product.this,Enquiry.class);
				ie.putExtra("Pname",productName);
				startActivity(ie);
			}


		}
	}

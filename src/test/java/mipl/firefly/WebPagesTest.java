package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static String loaded(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    private static void assertOpensBottomView(Activity activity) {
        assertEquals(BottomView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveChatLoadsSupportPageAndUpOrBackOpenHome() {
        LiveChat chat = Robolectric.buildActivity(LiveChat.class).setup().get();
        assertEquals("Live Support", chat.getTitle());
        assertEquals("http://vendor-site.example/support/index.php", loaded(chat, R.id.WVLiveChat));
        chat.onSupportNavigateUp();
        assertOpensBottomView(chat);
        chat = Robolectric.buildActivity(LiveChat.class).setup().get();
        chat.onBackPressed();
        assertOpensBottomView(chat);
    }

    @Test
    public void termsLinkOpensPolicyPage() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        registration.findViewById(R.id.txtTnC).performClick();
        Intent next = shadowOf(registration).getNextStartedActivity();
        TandC terms = Robolectric.buildActivity(TandC.class, next).setup().get();
        assertEquals("http://www.pumpmaker.example/privacy-policy.html", loaded(terms, R.id.WVTnC));
    }

    @Test
    public void otpResendLoadsSmsGatewayUrlOnlyOnYes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTP.class).putExtra("MAIL", "asha@mail.example")
                .putExtra("OTP", "4321").putExtra("DATETIME", "2024-05-06 10:00").putExtra("MOB", "9876543210");
        OTP otp = Robolectric.buildActivity(OTP.class, intent).setup().get();
        otp.findViewById(R.id.txtvwResendOTP).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded(otp, R.id.sendSMS));

        otp.findViewById(R.id.txtvwResendOTP).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://sms-gateway.example/smsProcess.aspx?smsUsername=YOUR_SMS_USERNAME&smsPassword=YOUR_SMS_PASSWORD"
                + "&smsSendto=9876543210&smsMessage=4321%20is%20your%20One%20Time%20Password%20for%20Sample%20Company."
                + "%20Please%20do%20not%20share%20this%20with%20anyone.&smsSender=SENDER&smsCustomer=website"
                + "&smsMessageType=ALERT&smsTime=2024-05-06 10:00", loaded(otp, R.id.sendSMS));
    }
}

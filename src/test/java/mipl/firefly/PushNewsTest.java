package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {

    @Test
    public void messageAfterUnregisteredAndErrorPostsNewsNotification() throws InterruptedException {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        String registration = "com.google.android.c2dm.intent.REGISTRATION";
        service.onStartCommand(new Intent(registration).putExtra("unregistered", "mipl.firefly"), 0, 1);
        service.onStartCommand(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"), 0, 2);
        service.onStartCommand(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Training camp on Monday"), 0, 3);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 50 && notifications.size() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = notifications.getNotification(1);
        assertEquals(service.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Training camp on Monday", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TrainingCamp.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

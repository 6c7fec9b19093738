/*
 * Receives push messages through the GCM client library and turns each one into a system
 * notification that opens TrainingCamp. It also reports each new registration id to the backend
 * together with the e-mail address that MainActivity stored in its static field. The base class
 * drives the callbacks: onMessage passes the "message" extra to generateNotification, and
 * onRegistered sends one blocking HTTP GET. The error and unregister callbacks do nothing.
 */
package mipl.firefly;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Passed to the base constructor as the sender id that the library registers with.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Copied from MainActivity.possibleEmail when this service instance is constructed, so it
     * keeps the value the static field had at that moment; later changes to the field are not seen
     * here.
     */
    String email = MainActivity.possibleEmail;

    public GCMIntentService() {
        super(SENDER_ID);

    }

    @Override
    public void onError(Context context, String errorId) {

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i("GCMBaseIntentService", "Received message");
            // The same text becomes both the one-line content text and the expandable big-text
            // body of the notification.
            String message = intent.getExtras().getString("message");
            generateNotification(context, message);

    }

    private void generateNotification(Context mContext, String message) {
        Log.e("message", "received");
        Log.e("result", message);
        int icon = R.drawable.firefly_notfcn;
        String title = mContext.getString(R.string.app_name);
        Intent notificationIntent = new Intent(mContext, TrainingCamp.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the id is fixed, notify with it updates the one existing notification, so a new
        // message replaces the previous one instead of stacking.
        int mNotificationId = 1;

        // Tapping opens TrainingCamp; FLAG_ACTIVITY_NEW_TASK is needed because the intent is
        // started from a service context, not from an activity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        // setAutoCancel removes the notification once it is tapped, and BigTextStyle lets a long
        // message expand past the single line shown by setContentText.
        Notification notification = mBuilder
                .setSmallIcon(icon).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.firefly_notfcn))
                .setContentText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(mNotificationId, notification);

    }

    @Override
    public void onRegistered(Context context, String regId) {
        // Sends the registration id and the account e-mail to the backend
        Log.e("new registration", regId);
        // Both values go through Uri.encode, so characters such as '@' or '+' are percent-encoded
        // and cannot split the query string.
        String url = "https://www.vendor-site.example/android_app/GCM/store.php?regId=" + Uri.encode(regId) + "&email=" + Uri.encode(email);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            Log.e("content", EntityUtils.toString(response.getEntity()));
            // Runs only after the body has been read; if any earlier step throws, control jumps to
            // the catch, which just prints the trace.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnregistered(Context context, String regId) {
    }
}

/*
 * Feeds data messages to a freshly set-up MyFirebaseMessagingService and checks what lands in the
 * shadowed notification manager. The expected results are an image notification with its tap
 * intent, a plain one when there is no image or the image fails, and none when notifications are
 * off or the message has no link. Image notifications appear off the main thread, so those tests
 * wait with Wait.until for the id to show.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A data message as the FCM host hands it to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the system notification manager, which records every posted
     * notification by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at the
     * missing value.
     */
    private void receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A new service instance is set up for each message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    @Test
    public void aMessageWithALinkPostsItsNotificationWithTheImageAndATapOpensTheSplashWithTheLink() throws Exception {
        // The link is sent percent-encoded, and the tap intent is expected to carry it decoded;
        // the id field becomes notification id 42.
        receive("link", "https%3A%2F%2Fdeeplink.example%2Farticle%2F12", "title", "Ghost notes",
                "image", "https://media.example/img/ghost-notes.png?w=600", "displaytitle", "1", "id", "42");
        Wait.until(() -> notifications.getNotification(42) != null);

        Notification posted = notifications.getNotification(42);
        // With an image, the notification goes on the "BeautyTips" channel and carries the
        // expanded image view.
        assertEquals("BeautyTips", posted.getChannelId());
        assertNotNull("the image's expanded view", posted.bigContentView);
        // The saved intent is the one the pending intent would fire on a tap.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://deeplink.example/article/12", tap.getStringExtra("link"));
        assertEquals(42, tap.getIntExtra("notifyID", 0));

        // Without an image: the plain notification at once, on the other channel, under a
        // time-based id.
        receive("link", "https://deeplink.example/category/rudiments", "title", "Rudiments");
        // The second message has no id field, so it posts under its own id instead of replacing
        // 42, which makes two notifications.
        assertEquals(2, notifications.size());
        // The plain notification is whichever one is not the first.
        Notification plain = notifications.getAllNotifications().stream().filter(n -> n != posted).findFirst().get();
        assertEquals("Others", plain.getChannelId());
        assertNull(plain.bigContentView);
    }

    @Test
    public void anImageThatFailsToLoadStillPostsThePlainNotification() throws Exception {
        // This image URL is expected to fail, and the notification is still expected under id 7,
        // only without the expanded view.
        receive("link", "https://deeplink.example/category/rudiments", "title", "Rudiments",
                "image", "https://media.example/img/missing", "id", "7");
        Wait.until(() -> notifications.getNotification(7) != null);

        assertNotNull(notifications.getNotification(7));
        assertNull(notifications.getNotification(7).bigContentView);
    }

    @Test
    public void nothingIsPostedWithNotificationsOffOrWithoutALink() throws Exception {
        // Without a link, nothing is expected to post, even with notifications still on.
        receive("title", "No link", "id", "5");
        // Notifications are turned off only after the first message, which keeps the two cases
        // apart.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean("notification", false).apply();
        receive("link", "https://deeplink.example/category/rudiments", "title", "Rudiments", "id", "6");
        // Gives any background work a short time before the count; the main looper is not idled
        // here.
        Thread.sleep(200);

        assertEquals(0, notifications.size());
        // The title of a message that was not posted is still expected in the "notifyreceive"
        // record.
        assertTrue(context.getSharedPreferences(context.getPackageName(), 0).getString("notifyreceive", "").contains("Rudiments"));
    }
}

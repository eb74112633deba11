/*
 * Resets PlatformHelper's static registration flag and registers it again with a fresh activity.
 * The test adds the same listener twice, then sends one eject broadcast and one mount broadcast
 * and records what the listener hears. After removal, a second eject must not be heard.
 */
package com.uc.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Storage eject and mount broadcasts reach the registered listeners once each, and no longer after removal. */
@RunWith(RobolectricTestRunner.class)
public class MediaEjectReceiverTest {

    @Test
    public void ejectAndMountReachListeners() throws Exception {
        // Each test stands for a new process, in which the receiver is not registered yet.
        Field registered = PlatformHelper.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        // Registration uses the activity, and broadcasts sent through the application afterwards
        // reach the receiver.
        PlatformHelper.register(Robolectric.buildActivity(Activity.class).create().get());

        final List<String> heard = new ArrayList<String>();
        MediaEjectListener listener = new MediaEjectListener() {
            public void onMediaEject() {
                heard.add("eject");
            }

            public void onMediaMounted() {
                heard.add("mounted");
            }
        };
        MediaEjectReceiver.getInstance().addListener(listener);
        // Adding the same listener a second time must not make it hear each broadcast twice.
        MediaEjectReceiver.getInstance().addListener(listener);
        Uri sd = Uri.parse("file:///sdcard");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, sd));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, sd));
        // Idling the main looper delivers the queued broadcasts before the listener is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // A single removal is enough to stop the listener, even though it was added twice.
        MediaEjectReceiver.getInstance().removeListener(listener);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, sd));
        shadowOf(Looper.getMainLooper()).idle();

        // There is exactly one eject and one mount, and nothing from the broadcast after removal.
        assertEquals("[eject, mounted]", heard.toString());
    }
}

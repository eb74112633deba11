/*
 * Checks that the keep-alive service stays in the foreground without showing a notification of its
 * own. It is built with Robolectric controllers, with shadows inspecting what it did. It then
 * starts the assist service recorded by the application shadow, with the intent the keep-alive
 * service sent. The test checks the assist service's self-stop and the foreground state after
 * destroy.
 */
package com.uc.browser.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceMain;
import com.uc.browser.crash.oomadj.ForegroundNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The keep-alive service goes to the foreground and hands the notification to the assist
 * service, which stops at once; it asks to be restarted after a kill and leaves the foreground
 * when destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    @Test
    public void serviceStaysInForegroundWithoutANotificationOfItsOwn() {
        NotificationService.enable();
        // create() alone runs onCreate, which is where the service must already have entered the
        // foreground under the shared notification id.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        assertEquals(ForegroundNotifier.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // START_STICKY is the Android return value that asks the system to recreate the service
        // after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        Intent assist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundAssistServiceMain.class.getName(), assist.getComponent().getClassName());
        // Building the helper from the recorded intent delivers it exactly as the keep-alive
        // service sent it.
        ForegroundAssistServiceMain helper = Robolectric.buildService(ForegroundAssistServiceMain.class, assist)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(helper).isStoppedBySelf());

        // destroy() runs onDestroy, which must leave the foreground.
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}

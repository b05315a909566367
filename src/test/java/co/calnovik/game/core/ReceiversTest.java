/*
 * Sends broadcasts to the receivers the SDK's manifest declares and checks their effects. The
 * install-referrer receiver must store the referrer in the metrix_referrer preferences. The
 * notification-click receiver must start an activity for the clicked message. Before a click, the
 * test registers activities and intent filters in the shadow package manager, so which activity
 * opens depends on the filters it adds.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.flurry.android.marketing.messaging.notification.NotificationClickedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The receivers that the SDK's manifest declares, reached by broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric runs the receivers on the main looper, so without this idle their effects
        // would not exist yet when the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsKept() {
        // The preferences file and key are read by their literal names, which must match what the
        // receiver writes.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=bazaar"));
        assertEquals("utm_source=bazaar",
                app.getSharedPreferences("metrix_referrer", Context.MODE_PRIVATE).getString("referrer", null));
    }

    @Test
    public void clickOpensItsActionsActivityElseTheLauncher() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName offer = new ComponentName(app, "co.calnovik.game.core.OfferActivity");
        // OfferActivity gets a filter for the click action with the DEFAULT category, so the offer
        // intent can resolve to it.
        packages.addActivityIfNotPresent(offer);
        IntentFilter offerFilter = new IntentFilter("co.calnovik.game.OPEN_OFFER");
        offerFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(offer, offerFilter);
        // MainActivity carries the MAIN and LAUNCHER filter, which is what the receiver falls back
        // to when no activity takes the click action.
        ComponentName launcher = new ComponentName(app, "co.calnovik.game.core.MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, launcherFilter);

        broadcast(click(new FlurryMessage("co.calnovik.game.OPEN_OFFER")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("co.calnovik.game.OPEN_OFFER", opened.getAction());
        // The flags must be exactly NEW_TASK, which Android needs when an activity is started from
        // a non-activity context such as a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertEquals("co.calnovik.game.OPEN_OFFER",
                ((FlurryMessage) opened.getSerializableExtra("flurryMessage")).getClickAction());

        // No filter takes this action, so the launcher activity is started instead, still carrying
        // the message.
        broadcast(click(new FlurryMessage("co.calnovik.game.NO_SUCH_SCREEN")));
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, fallback.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fallback.getFlags());
        assertNotNull(fallback.getSerializableExtra("flurryMessage"));
    }

    @Test
    public void clickWithoutMessageOpensNothing() {
        broadcast(new Intent(NotificationClickedReceiver.NOTIFICATION_CLICKED_ACTION));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent click(FlurryMessage message) {
        return new Intent(NotificationClickedReceiver.NOTIFICATION_CLICKED_ACTION).putExtra("flurryMessage", message);
    }
}

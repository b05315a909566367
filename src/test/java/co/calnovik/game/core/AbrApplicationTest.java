/*
 * Checks what AbrApplication does as Robolectric starts it: the app is returned by getInstance,
 * the most recently started activity becomes current, and the optional modules are probed with log
 * lines. The assertions read exact message texts under AbrApplication.TAG through ShadowLog, so
 * changing a log wording breaks them.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The app start that AbrApplication runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class AbrApplicationTest {

    @Test
    public void latestStartedActivityIsCurrentAndOptionalModulesAreProbed() {
        AbrApplication app = (AbrApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AbrApplication.getInstance());
        // No activity has been built yet in this test, so there is no current activity.
        assertNull(app.getCurrentActivity());

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(first, app.getCurrentActivity());
        // The second activity is only created and started, never resumed, so the current activity
        // is already updated by the time an activity starts.
        Activity second = Robolectric.buildActivity(Activity.class).create().start().get();
        assertSame(second, app.getCurrentActivity());

        assertTrue(hasLog("MultiDex not available"));
        // The ad module is probed for the first activity only.
        assertEquals(1, ShadowLog.getLogsForTag(AbrApplication.TAG).stream()
                .filter(log -> log.msg.equals("co.fentenex.game.ad.WrapperAdManager does not exist.")).count());
    }

    /**
     * Compares whole messages, not prefixes, for every log line under the tag.
     */
    private static boolean hasLog(String message) {
        return ShadowLog.getLogsForTag(AbrApplication.TAG).stream().anyMatch(log -> log.msg.equals(message));
    }
}

/*
 * Each test reaches the home page as the app does: openHome builds the launcher, answers its
 * permission request and builds MainPage from the intent the launcher started. It returns the
 * controller so a test can drive pause, stop and restart. Frames are stepped with the main
 * looper's idleFor and told apart by the top-left pixel of the background bitmap.
 */
package mi.theme.miui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import device.DeviceRunner;

// The home page greets by the hour, cycles the unzipped frames, opens search and closes on back.
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /**
     * Kept when the test instance is made so restoreZone can undo TimeZone.setDefault, which
     * changes the zone for the whole JVM and so for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Launches the app as the launcher does and opens the home page that it starts. */
    private ActivityController<MainPage> openHome() {
        MiuiUnzipActivity launcher = Robolectric.buildActivity(MiuiUnzipActivity.class).setup().get();
        DeviceRunner.answerPermissions(launcher);
        Intent home = DeviceRunner.nextStartedActivity();
        return Robolectric.buildActivity(MainPage.class, home).setup();
    }

    private static int frameColour(MainPage page) {
        return ((BitmapDrawable) page.bgImage.getView().getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void greetingFollowsTheLocalHour() {
        // a time zone in which it is now between 08:00 and 09:00 (the 8 ≤ h < 11 range)
        int offset = Math.floorMod(8 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Example: at 13:xx UTC, floorMod(8 - 13, 24) is 19, which is above 14, so the zone is
        // UTC-5 and local time is 08:xx. At 02:xx UTC the offset is 6 and the zone is UTC+6.
        // Offsets stay within -9..+14, all of which ZoneOffset.ofHours accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));

        assertEquals("Hello,上午好🥳", openHome().get().greetingText.getText2());
    }

    @Test
    public void backgroundCyclesTheFramesSearchCardOpensSearchAndBackFinishes() {
        ActivityController<MainPage> home = openHome();
        MainPage page = home.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int first = frameColour(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotEquals("the next tick shows the next frame", first, frameColour(page));
        // With 20 ms ticks, 39 more ticks after the second frame make 40 steps past the first
        // frame, which wraps back to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(39 * 20));
        assertEquals("after 40 frames the first shows again", first, frameColour(page));

        page.startButton.getView().performClick();
        assertEquals(SearchPage.class.getName(), DeviceRunner.nextStartedActivity().getComponent().getClassName());
        home.pause().stop();
        int hidden = page.frameIndex;
        // 200 ms is ten 20 ms ticks, enough to move frameIndex if the page had kept cycling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("no frames while the page is hidden", hidden, page.frameIndex);
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotEquals("the frames go on when it shows again", hidden, page.frameIndex);

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}

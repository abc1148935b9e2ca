/*
 * Builds the launcher activity with Robolectric, answers its storage permission request through
 * DeviceRunner, then checks the files in the .blueberry/miui folder under the storage path and
 * which activity was started next.
 */
package mi.theme.miui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.DeviceRunner;
import ui.view.StorageUtil;

// The launcher unzips the animation frames once storage permission is answered, then opens home.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void permissionAnswerUnzipsTheFramesDropsTheZipAndOpensHome() {
        MiuiUnzipActivity launcher = Robolectric.buildActivity(MiuiUnzipActivity.class).setup().get();

        assertTrue("the launcher asks for storage permission", DeviceRunner.answerPermissions(launcher));

        File folder = new File(StorageUtil.getStoragePath(), ".blueberry/miui");
        // Frame names run from 00 to 39 through %02d. The failure message is the index, and
        // length() is 0 for a missing file, so a frame that is missing or empty fails.
        for (int i = 0; i < 40; i++) {
            assertTrue(i + "", new File(folder, String.format("dynamic_bkg_anim_%02d.png", i)).length() > 0);
        }
        assertFalse(new File(folder, "miui.zip").exists());
        assertEquals(MainPage.class.getName(), DeviceRunner.nextStartedActivity().getComponent().getClassName());
    }
}

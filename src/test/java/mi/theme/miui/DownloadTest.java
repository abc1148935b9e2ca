/*
 * Robolectric tests that drive a SearchPage: they search for a keyword, tap the first theme or
 * font result, and check the progress dialog, the final toast, the saved .mtz file and any browser
 * intent. Each test prepares the device through DeviceRunner and builds a fresh page. Success
 * cases check that the file under the storage root is a zip whose description.xml names the item.
 * Failure cases check that nothing is saved and that only a refused file falls back to the
 * browser.
 */
package mi.theme.miui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.DeviceRunner;
import ui.view.StorageUtil;

// A tap on a theme or a font downloads its .mtz file from the store stand-in.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private SearchPage page;

    @Before
    public void open() throws Exception {
        DeviceRunner.prepare();
        // setup drives the activity through create, start and resume, so onInit and onPageStart
        // have already run.
        page = Robolectric.buildActivity(SearchPage.class).setup().get();
    }

    /** Searches, taps the first result on the given page and waits for the tip; returns the dialog. */
    private Dialog download(String keyword, boolean fonts, String tip) throws Exception {
        page.searchEdit.getView().setText(keyword);
        page.searchButton.getView().performClick();
        if (fonts) {
            page.fontTab.getView().performClick();
        }
        GridView list = (fonts ? page.fontPage.resultGrid : page.themePage.themeList).getView();
        // Results arrive asynchronously, so the test waits until the grid has built at least one
        // cell view.
        assertTrue(DeviceRunner.settleUntil(() -> list.getChildCount() > 0));

        // The count from before the tap lets the wait spot the new toast rather than an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap must open the dialog synchronously, since the latest dialog is taken right away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(DeviceRunner.settleUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // By the time the result toast shows, the dialog must already be dismissed, on success and
        // on failure alike.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static void assertMtzOf(File file, String name) throws Exception {
        try (ZipFile mtz = new ZipFile(file)) {
            // getEntry returns null when description.xml is missing, and the test then fails with
            // an exception.
            String description = new String(mtz.getInputStream(mtz.getEntry("description.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The description text doubles as the assertion message, so a failure shows what was
            // read.
            assertTrue(description, description.contains("<title>" + name + "</title>"));
        }
    }

    @Test
    public void themeTapSavesTheMtzInTheThemeFolder() throws Exception {
        Dialog dialog = download("简约", false, "下载完成");

        assertEquals("简约黑", shadowOf(dialog).getTitle().toString());
        assertMtzOf(new File(StorageUtil.getStoragePath(), "主题/小米主题/简约黑.mtz"), "简约黑");
    }

    @Test
    public void fontTapSavesTheMtzInTheFontFolder() throws Exception {
        Dialog dialog = download("简约", true, "下载完成");

        assertEquals("简约宋体", shadowOf(dialog).getTitle().toString());
        assertMtzOf(new File(StorageUtil.getStoragePath(), "主题/小米字体/简约宋体.mtz"), "简约宋体");
    }

    /** A name that leads out of the folder saves nothing; a file the store refuses opens the browser. */
    private void assertFailures(boolean fonts, String escaped, String refused, String refusedFile) throws Exception {
        download("越界", fonts, "下载失败");
        // The escaping name must leave no file directly under 主题, outside the theme or font folder
        // it should stay in.
        assertFalse(new File(StorageUtil.getStoragePath(), "主题/" + escaped + ".mtz").exists());
        // A bad name must not fall back to the browser, unlike a refused download.
        assertNull("no browser for a bad name", DeviceRunner.nextStartedActivity());

        download("失效", fonts, "下载失败");
        assertFalse(new File(StorageUtil.getStoragePath(), "主题/" + refused + ".mtz").exists());
        Intent browser = DeviceRunner.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the end of the link is checked, so the test does not depend on the server's host or
        // path prefix.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/files/" + refusedFile));
    }

    @Test
    public void themeDownloadFailuresSaveNothing() throws Exception {
        assertFailures(false, "越界主题", "小米主题/失效主题", "t-0009.mtz");
    }

    @Test
    public void fontDownloadFailuresSaveNothing() throws Exception {
        assertFailures(true, "越界字体", "小米字体/失效字体", "f-0008.mtz");
    }
}

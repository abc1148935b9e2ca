/*
 * Each test types a keyword into SearchPage, clicks search and waits with DeviceRunner.settleUntil
 * while the store's HTTP answers arrive on other threads and reach the main looper. Result cells
 * are reached through the PageHost kept as a tag on each row view. The refresh sound is the last
 * MediaPlayer created, caught by the ShadowMediaPlayer create listener that open() sets.
 */
package mi.theme.miui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.DeviceRunner;
import ui.view.PageHost;

// The theme list and the font grid against the store stand-in.
@RunWith(RobolectricTestRunner.class)
public class ResultListsTest {

    private SearchPage page;
    private MediaPlayer sound;

    @Before
    public void open() throws Exception {
        DeviceRunner.prepare();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
        page = Robolectric.buildActivity(SearchPage.class).setup().get();
    }

    private void search(String keyword) {
        page.searchEdit.getView().setText(keyword);
        page.searchButton.getView().performClick();
    }

    private static PageHost cell(GridView list, int position) {
        // getChildAt counts only the rows now laid out, so the adapter position is shifted by the
        // first visible one. For example, position 3 with first visible position 2 is child 1.
        return (PageHost) list.getChildAt(position - list.getFirstVisiblePosition()).getTag(PageHost.ID);
    }

    /**
     * Load more at the bottom appends page 2; a pull at the top empties the list, reloads page 1
     * and plays the refresh sound once.
     */
    private void assertMoreAppendsAndPullReloads(GridView list, int all) throws Exception {
        // The finger moves up 600 px to ask for page 2. With ThemeStore.PAGE_SIZE 4, six theme
        // matches give 4 + 2 = 6 rows and five font matches give 4 + 1 = 5.
        DeviceRunner.drag(list, 0, -600);
        assertTrue(DeviceRunner.settleUntil(() -> list.getCount() == all));

        // The pull starts from the first row, laid out by idle(), and must leave only page 1's
        // four rows.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceRunner.drag(list, 0, 600);
        assertTrue(DeviceRunner.settleUntil(() -> list.getCount() == 4));
        assertFalse("the refresh sound does not loop", sound.isLooping());
    }

    @Test
    public void themeResultsFillTwoColumnsThenLoadMoreAndRefresh() throws Exception {
        search("简约");
        GridView list = page.themePage.themeList.getView();
        // Waiting for the fourth row's thumbnail as well, because names come in the search answer
        // but each thumbnail is a separate /images request to the store.
        assertTrue(DeviceRunner.settleUntil(() -> list.getChildCount() == 4
                && ((ThemeItemView) cell(list, 3)).thumbImage.getView().getDrawable() != null));

        assertEquals(2, list.getNumColumns());
        assertEquals("简约黑", ((ThemeItemView) cell(list, 0)).nameLabel.getText2());
        assertEquals("简约灰", ((ThemeItemView) cell(list, 3)).nameLabel.getText2());
        assertMoreAppendsAndPullReloads(list, 6);
        assertEquals(1, page.themePage.pageIndex);
    }

    @Test
    public void fontResultsFillTheGridThenLoadMoreAndRefresh() throws Exception {
        search("简约");
        page.fontTab.getView().performClick();
        GridView grid = page.fontPage.resultGrid.getView();
        assertTrue(DeviceRunner.settleUntil(() -> grid.getChildCount() == 4
                && ((ThemeHeaderView) cell(grid, 3)).bannerImage.getView().getDrawable() != null));

        assertEquals(2, grid.getNumColumns());
        assertEquals("简约宋体", ((ThemeHeaderView) cell(grid, 0)).titleLabel.getText2());
        assertMoreAppendsAndPullReloads(grid, 5);
        assertEquals(1, page.fontPage.pageIndex);
    }

    @Test
    public void noMatchShowsTheEmptyImageOnBothPages() throws Exception {
        // For a keyword no name contains, the store answers with an empty cards array and no
        // imageUrl anywhere.
        search("不存在");

        assertTrue(DeviceRunner.settleUntil(() -> page.themePage.emptyLayout.getView().isShown()));
        assertNotNull(page.themePage.emptyImage.getView().getDrawable());
        page.fontTab.getView().performClick();
        assertTrue(DeviceRunner.settleUntil(() -> page.fontPage.emptyLayout.getView().isShown()));
        assertEquals(0, page.fontPage.resultGrid.getView().getCount());
    }

    @Test
    public void aKeywordWithAnAmpersandIsSearchedWhole() throws Exception {
        search("黑&白");
        GridView list = page.themePage.themeList.getView();
        GridView grid = page.fontPage.resultGrid.getView();
        assertTrue(DeviceRunner.settleUntil(() -> list.getCount() > 0 && grid.getCount() > 0));

        // ThemeStore.query splits the raw query on &. An unescaped & would leave the keyword as 黑
        // alone (the pair 白 has no = and is dropped), and the result would hold every name
        // containing 黑. Exactly one name shows that the keyword arrived whole.
        assertEquals(List.of("黑&白"), page.themePage.themeNames);
        assertEquals(List.of("黑&白体"), page.fontPage.names);
    }

    @Test
    public void aSecondPullBeforeTheAnswerDoesNotLoadPageOneTwice() throws Exception {
        search("简约");
        GridView list = page.themePage.themeList.getView();
        assertTrue(DeviceRunner.settleUntil(() -> list.getCount() == 4));

        DeviceRunner.drag(list, 0, 600);
        DeviceRunner.drag(list, 0, 600);
        assertTrue(DeviceRunner.settleUntil(() -> list.getCount() == 4));
        // time for a second answer to arrive, had a second request gone out
        Thread.sleep(300);
        // idle() then delivers to the main thread any answer that arrived during the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        // A second page-1 answer would have made 8 rows.
        assertEquals(4, list.getCount());
    }
}

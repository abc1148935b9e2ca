/*
 * Every test opens SearchPage against the local store started by DeviceRunner.prepare. It drives
 * the page through the views' own calls: setText on the field, performClick on the button and
 * tabs, and DeviceRunner.drag on the pager. Tab state is judged by assertHighlighted, which reads
 * each tab's text colour and typeface style.
 */
package mi.theme.miui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.DeviceRunner;

// The search field, the search button and the two tabs over the pager.
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private SearchPage page;

    @Before
    public void open() throws Exception {
        DeviceRunner.prepare();
        page = Robolectric.buildActivity(SearchPage.class).setup().get();
    }

    private static void assertHighlighted(TextView tab, boolean highlighted) {
        // Highlighted means opaque white and bold; otherwise the tab is opaque grey 0x969696 and
        // normal.
        assertEquals(highlighted ? 0xFFFFFFFF : 0xFF969696, tab.getCurrentTextColor());
        assertEquals(highlighted ? Typeface.BOLD : Typeface.NORMAL, tab.getTypeface().getStyle());
    }

    @Test
    public void typingTogglesTheButtonAndAnEmptySearchLoadsNothing() {
        page.searchEdit.getView().setText("简约");
        assertTrue(page.searchButton.getView().isShown());
        page.searchEdit.getView().setText("");
        assertFalse(page.searchButton.getView().isShown());

        // performClick runs the click listener even though the button is hidden, so the empty
        // search is still tried.
        page.searchButton.getView().performClick();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.themeTab.getView().isShown());
        // Still 0: the empty search counted no page, whereas a search with text leaves it at 1, as
        // the next test checks.
        assertEquals(0, page.themePage.pageIndex);
    }

    @Test
    public void searchShowsBothTabsAndLoadsPageOneOfBothLists() throws Exception {
        page.searchEdit.getView().setText("简约");
        page.searchButton.getView().performClick();

        assertTrue(page.themeTab.getView().isShown() && page.fontTab.getView().isShown());
        // The tabs show at once, but the lists come from the store over HTTP, so the test waits
        // until each list holds PAGE_SIZE 4 names.
        assertTrue(DeviceRunner.settleUntil(() -> page.themePage.themeNames.size() == 4 && page.fontPage.names.size() == 4));
        assertEquals(1, page.themePage.pageIndex);
        assertEquals(1, page.fontPage.pageIndex);
    }

    @Test
    public void tabTapsAndSwipesSwitchThePagerAndRestyleTheTabs() {
        page.searchEdit.getView().setText("简约");
        page.searchButton.getView().performClick();

        page.fontTab.getView().performClick();
        assertTrue(page.fontPage.getLayout().getView().isShown());
        assertFalse(page.themePage.getLayout().getView().isShown());
        assertHighlighted(page.fontTab.getView(), true);
        assertHighlighted(page.themeTab.getView(), false);

        // From the font tab, a 500 px drag to the left would go past the last page.
        DeviceRunner.drag(page.resultPager.getView(), -500, 0);
        assertTrue("no page after the last", page.fontPage.getLayout().getView().isShown());
        DeviceRunner.drag(page.resultPager.getView(), 200, 600);
        assertTrue("a mostly vertical drag is no swipe", page.fontPage.getLayout().getView().isShown());

        DeviceRunner.drag(page.resultPager.getView(), 500, 0);
        assertTrue(page.themePage.getLayout().getView().isShown());
        assertHighlighted(page.themeTab.getView(), true);
        assertHighlighted(page.fontTab.getView(), false);
    }
}

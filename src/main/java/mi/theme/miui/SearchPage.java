/*
 * Builds a black search screen from nested layout nodes in onInit, then wires listeners, system
 * bar colours and the two result pages in onPageStart, so onInit must run first for any field to
 * be non-null. Typing toggles the search button, and pressing it sends the keyword to both result
 * pages, resets their lists and paging, and starts a fresh load on each. Tabs and pager stay in
 * step: clicking a tab highlights it and moves the pager, and a page change highlights the
 * matching tab through highlightTab. The tabs stay hidden until the first accepted search.
 */
package mi.theme.miui;

import android.view.Gravity;
import android.view.ViewGroup;

import app.collections.ListUtil;

import ui.view.ViewNode;
import ui.view.TextNode;
import ui.view.EditTextNode;
import ui.view.ImageNode;
import ui.view.AppHelper;
import ui.view.BasePage;
import ui.view.LayoutNode;
import ui.view.ButtonNode;
import framework.core.component.PageViewer;

import framework.lang.text.TextUtil;

/**
 * Search screen: a search bar over two tabs that switch a pager holding the theme page (page 0)
 * and the font page (page 1). Tab positions match the order the pages are added in onPageStart.
 */
public class SearchPage extends BasePage {

    /**
     * Every node field is created in onInit and stays null before it, so onPageStart and every
     * handler depend on onInit having run.
     */
    public LayoutNode rootLayout;
    public LayoutNode contentLayout;
    public LayoutNode searchBarLayout;
    public ButtonNode searchBarBackground;
    public LayoutNode searchFieldLayout;
    public ButtonNode searchFieldBackground;
    public LayoutNode searchRowLayout;      // 图标 + 输入框 + 按钮
    public LayoutNode searchIconLayout;
    public ImageNode searchIcon;
    public LayoutNode inputLayout;
    public EditTextNode searchEdit;
    public LayoutNode searchButtonLayout;
    public TextNode searchButton;
    public LayoutNode tabLayout;
    public LayoutNode themeTabLayout;
    public TextNode themeTab;
    public LayoutNode fontTabLayout;
    public TextNode fontTab;
    public PageViewer resultPager;
    /**
     * The child pages are reached directly: onSearchClicked writes their keyword fields and clears
     * their list, paging and grid state before each search.
     */
    public ThemeSearchPage themePage;
    public SearchResultPage fontPage;

    @Override
    public void onInit() {
        // Both child pages get this page as their context and are built before the views, so
        // onPageStart can add them to the pager.
        themePage = new ThemeSearchPage(this);
        fontPage = new SearchResultPage(this);

        // Root layout
        rootLayout = new LayoutNode(this);
        this.setLayout(rootLayout);

        // Content layout
        contentLayout = new LayoutNode(this);
        searchBarLayout = new LayoutNode(this);
        searchBarBackground = new ButtonNode(this);
        searchFieldLayout = new LayoutNode(this);
        searchFieldBackground = new ButtonNode(this);
        searchRowLayout = new LayoutNode(this);
        searchIconLayout = new LayoutNode(this);
        searchIcon = new ImageNode(this);
        inputLayout = new LayoutNode(this);
        searchEdit = new EditTextNode(this);
        searchButtonLayout = new LayoutNode(this);
        searchButton = new TextNode(this);
        tabLayout = new LayoutNode(this);
        themeTabLayout = new LayoutNode(this);
        themeTab = new TextNode(this);
        fontTabLayout = new LayoutNode(this);
        fontTab = new TextNode(this);
        resultPager = new PageViewer(this);

        // Root layout configuration
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addComponent(contentLayout);

        // ContentLayout configuration
        contentLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setHeight(200);
        // Id 2 is the anchor that tabLayout is placed below; changing it means changing that
        // setBelow call too.
        contentLayout.setViewId(2);
        contentLayout.addComponent(searchBarLayout);
        contentLayout.setLeftOf(searchBarLayout, 1);

        // SearchBarLayout configuration
        searchBarLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        searchBarLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setCenterInParent(searchBarLayout, true);
        searchBarLayout.addComponent(searchBarBackground);

        // SearchBarBackground configuration - rounded card
        searchBarBackground.setWidth(900);
        searchBarBackground.setHeight(120);
        searchBarBackground.setCornerRadius(25); // 圆角

        searchBarLayout.setCenterInParent(searchBarBackground, true);

        // White background for search bar
        searchBarBackground.setCardElevation(0);
        searchBarBackground.setBackgroundColor(0xFFFFFFFF);

        searchBarBackground.addComponent(searchFieldLayout);

        // Search field layout configuration
        searchFieldLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        searchFieldLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        searchFieldLayout.addComponent(searchFieldBackground);

        // Search field background - rounded card
        searchFieldBackground.setWidth(890);
        searchFieldBackground.setHeight(110);
        searchFieldBackground.setCornerRadius(25); // 圆角
        searchFieldLayout.setCenterInParent(searchFieldBackground, true);
        searchFieldBackground.setCardElevation(0);
        searchFieldBackground.setBackgroundColor(0xFF000000); // 黑色背景
        searchFieldBackground.addComponent(searchRowLayout);

        // Search row layout configuration
        searchRowLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        searchRowLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        searchRowLayout.addComponent(searchIconLayout);

        // Search icon layout configuration
        searchIconLayout.setWidth(150);
        searchIconLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Id 11 is the anchor for the setRightOf call on inputLayout; the two must match.
        searchIconLayout.setViewId(11);

        // Search icon configuration
        searchIconLayout.addComponent(searchIcon);
        searchIcon.setWidth(80);
        searchIcon.setHeight(80);
        searchIcon.setImageResource2(R.drawable.ic_search);
        searchIconLayout.setCenterInParent(searchIcon, true);

        // Input layout, right of the search icon layout (id 11)
        searchRowLayout.addComponent(inputLayout);
        inputLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        inputLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        searchRowLayout.setRightOf(inputLayout, 11);

        // Input field configuration
        inputLayout.addComponent(searchEdit);
        inputLayout.setAlignParentLeft(searchEdit, true);
        inputLayout.setCenterInParent(searchEdit, true);
        searchEdit.setMaxLines(1);
        searchEdit.setHint2("请输入关键词……");
        searchEdit.setHintTextColor2(0xFFE0DDDD);
        searchEdit.setSingleLine2(true);
        searchEdit.setGravity2(Gravity.CENTER_VERTICAL);
        searchEdit.setTextSelectable(true);
        searchEdit.setPadding(0);
        // The alpha byte of 0xFFFFFF is zero, which is what makes the colour see-through so the
        // black card shows behind the text.
        searchEdit.setBackgroundColor(0xFFFFFF); // 透明背景
        searchEdit.setTextColor2(0xFFFFFFFF);

        // Search button layout
        searchRowLayout.addComponent(searchButtonLayout);
        searchButtonLayout.setWidth(200);
        searchButtonLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        searchButtonLayout.setViewId(1);
        searchRowLayout.setAlignParentRight(searchButtonLayout, true); // right side

        // Search button configuration
        searchButtonLayout.addComponent(searchButton);
        searchButton.setGravity2(Gravity.CENTER); // 居中
        searchButton.setText2("搜索");
        searchButton.setTextColor2(0xFFFFFFFF);
        searchButtonLayout.setCenterInParent(searchButton, true);
        // It becomes visible once the field holds any text; onSearchTextChanged controls this.
        searchButton.setVisible(false); // 初始隐藏

        // Tab layout below search bar
        rootLayout.addComponent(tabLayout);
        tabLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayout.setHeight(130);
        // Placed below contentLayout (id 2). tabLayout in turn gets id 3 so resultPager can be
        // placed below it.
        rootLayout.setBelow(tabLayout, 2); // 位于contentLayout下方
        tabLayout.setViewId(3);

        // Theme tab layout
        tabLayout.addComponent(themeTabLayout);
        tabLayout.setAlignParentLeft(themeTabLayout, true);
        // The two 500-wide tab boxes sit at opposite edges, with the theme label aligned to its
        // END side and the font label to its START side, so the labels face each other across the
        // middle.
        themeTabLayout.setWidth(500);
        themeTabLayout.setHeight(100);

        // Theme tab button
        themeTabLayout.addComponent(themeTab);
        themeTab.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        themeTab.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        themeTabLayout.setAlignParentRight(themeTab, true);
        themeTab.setText2("主题");
        themeTab.setGravity2(Gravity.END | Gravity.CENTER_VERTICAL);

        // Font tab layout
        tabLayout.addComponent(fontTabLayout);
        fontTabLayout.setWidth(500);
        fontTabLayout.setHeight(100);
        tabLayout.setAlignParentRight(fontTabLayout, true); // right alignment

        // Font tab button
        fontTabLayout.addComponent(fontTab);
        fontTab.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fontTab.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        fontTab.setText2("字体");
        fontTab.setGravity2(Gravity.START | Gravity.CENTER_VERTICAL);

        // Result pager
        rootLayout.addComponent(resultPager);
        resultPager.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        resultPager.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBelow(resultPager, 3);  // 位于tabLayout下方
    }

    /**
     * Listeners and pages are attached here rather than in onInit, using the nodes onInit built.
     */
    @Override
    public void onPageStart() {
        // 初始化搜索栏
        searchEdit.setTextWatcherEnabled(true);

        // 注册事件监听
        searchEdit.setTextChangeCallback(new TextNode.TextChangeCallback() {
            @Override
            public void dispatch() {
                onSearchTextChanged();
            }
        });

        // 标签切换监听
        resultPager.setPageChangedListener(new PageViewer.PageChangedListener() {
            @Override
            public void dispatch(int pos) {
                onTabSelected(pos);
            }
        });

        themeTab.setClickable(true);
        themeTab.setClickCallback(new ViewNode.ClickCallback() {
            @Override
            public void dispatch() {
                onThemeTabClicked();
            }
        });

        fontTab.setClickable(true);
        fontTab.setClickCallback(new ViewNode.ClickCallback() {
            @Override
            public void dispatch() {
                onFontTabClicked();
            }
        });

        // 搜索按钮
        searchButton.setClickable(true);
        searchButton.setClickCallback(new ViewNode.ClickCallback() {
            @Override
            public void dispatch() {
                onSearchClicked();
            }
        });

        // 状态栏与导航栏样式
        AppHelper.setLightStatusBar(this, false);
        AppHelper.setStatusBarColor(this, 0xFF000000);
        AppHelper.setNavigationBarLightMode(this, false);
        AppHelper.setNavigationBarColor(this, 0xFF000000);

        // 初始化样式
        rootLayout.setBackgroundColor(0xFF000000);
        // Both tabs stay hidden until onSearchClicked accepts a keyword, so no tab strip shows
        // before the first search.
        themeTab.setVisible(false);
        fontTab.setVisible(false);

        // 添加搜索结果分页
        resultPager.addPage(themePage);
        resultPager.addPage(fontPage);

        // 初始化子页面
        themePage.hostActivity = this;
        // fontPage uses parentPage when a download fails, to open the link from this page.
        fontPage.parentPage = this;
    }

    // 事件处理
    private void onSearchTextChanged() {
        // The button shows for any non-empty text and hides again when the field is cleared, e.g.
        // typing "ab" shows it and deleting both letters hides it.
        searchButton.setVisible(!TextUtil.isEqual(searchEdit.getText2(), ""));
    }

    /**
     * Resets both tabs to size 18, grey and not bold, then gives the selected one size 20, bold
     * and white. Any position other than 0 or 1 leaves both tabs in the unselected style.
     */
    public final void highlightTab(int position) {
        // 重置所有标签样式
        themeTab.setTextSize2(18);
        fontTab.setTextSize2(18);
        themeTab.setTextColor2(0xFF969696);
        fontTab.setTextColor2(0xFF969696);
        themeTab.setBold(false);
        fontTab.setBold(false);

        // 设置选中标签样式
        switch (position) {
            case 0: // 主题
                themeTab.setTextSize2(20);
                themeTab.setBold(true);
                themeTab.setTextColor2(0xFFFFFFFF);
                break;
            case 1: // 字体
                fontTab.setTextSize2(20);
                fontTab.setBold(true);
                fontTab.setTextColor2(0xFFFFFFFF);
                break;
        }
    }

    /**
     * Runs on a pager page change, so a swipe keeps the tab styling in step; unlike the click
     * handlers it does not move the pager.
     */
    private void onTabSelected(int position) {
        highlightTab(position);
    }

    private void onThemeTabClicked() {
        // The highlight is applied directly before the pager moves, so the styling does not depend
        // on the pager reporting the change.
        highlightTab(0);
        resultPager.setCurrentPage(0, true);
    }

    private void onFontTabClicked() {
        highlightTab(1);
        resultPager.setCurrentPage(1, true);
    }

    /**
     * An empty keyword only shows a toast and changes nothing. Otherwise the keyword goes to both
     * pages, the tabs appear, and each page's three lists are cleared, its page index set to 1 and
     * its grid count set to 0 before loading, so the new results start from empty lists.
     */
    private void onSearchClicked() {
        String text = searchEdit.getText2();
        if (TextUtil.isEqual(text, "")) {
            AppHelper.showToast(this, "请输入搜索内容", false);
            return;
        }
        themePage.searchKeyword = text;
        fontPage.keyword = text; // 设置搜索关键词
        fontTab.setVisible(true);
        themeTab.setVisible(true);

        // 清空并重新加载两个列表
        ListUtil.clearList(themePage.themeNames);
        ListUtil.clearList(themePage.themeDownloadUrls);
        ListUtil.clearList(themePage.themeImageUrls);
        themePage.pageIndex = 1;
        // The count drops to 0 along with the cleared lists so the grid asks for no positions that
        // the lists no longer hold.
        themePage.themeList.setItemCount(0);
        themePage.loadPage();

        ListUtil.clearList(fontPage.names);
        ListUtil.clearList(fontPage.urls);
        ListUtil.clearList(fontPage.images);
        fontPage.pageIndex = 1;
        fontPage.resultGrid.setItemCount(0);
        fontPage.loadSearchResults();
    }
}

package mi.theme.miui;

import framework.collection.util.ListUtils;

import framework.core.component.BaseView;
import framework.core.component.TextLabel;
import framework.core.component.InputBox;
import framework.core.component.ImageBox;
import framework.core.component.ActivityUtils;
import framework.core.component.BaseActivity;
import framework.core.component.ContainerLayout;
import framework.core.component.CardBox;
import framework.core.component.PageViewer;

import framework.lang.text.TextUtil;

/**
 * Search screen: a search bar over two tabs that switch a pager holding the theme loader (page 0)
 * and the font result page (page 1). Tab positions match the order the pages are added in onStart.
 */
public class SearchPage extends BaseActivity {

    public ContainerLayout rootLayout;
    public ContainerLayout contentLayout;
    public ContainerLayout searchBarLayout;
    public CardBox searchBarBackground;
    public ContainerLayout searchFieldLayout;
    public CardBox searchFieldBackground;
    public ContainerLayout searchRowLayout;      // 图标 + 输入框 + 按钮
    public ContainerLayout previewLayout;
    public ImageBox previewImage;
    public ContainerLayout inputLayout;
    public InputBox searchEdit;
    public ContainerLayout searchButtonLayout;
    public TextLabel searchButton;
    public ContainerLayout tabLayout;
    public ContainerLayout themeTabLayout;
    public TextLabel themeTab;
    public ContainerLayout fontTabLayout;
    public TextLabel fontTab;
    public PageViewer resultList;
    public ThemeSearchPage searchLoader;
    public SearchResultPage resultPage;

    @Override
    public void onInit() {
        searchLoader = new ThemeSearchPage(this);
        resultPage = new SearchResultPage(this);

        // Root layout
        rootLayout = new ContainerLayout(this);
        this.setLayout(rootLayout);

        // Content layout
        contentLayout = new ContainerLayout(this);
        searchBarLayout = new ContainerLayout(this);
        searchBarBackground = new CardBox(this);
        searchFieldLayout = new ContainerLayout(this);
        searchFieldBackground = new CardBox(this);
        searchRowLayout = new ContainerLayout(this);
        previewLayout = new ContainerLayout(this);
        previewImage = new ImageBox(this);
        inputLayout = new ContainerLayout(this);
        searchEdit = new InputBox(this);
        searchButtonLayout = new ContainerLayout(this);
        searchButton = new TextLabel(this);
        tabLayout = new ContainerLayout(this);
        themeTabLayout = new ContainerLayout(this);
        themeTab = new TextLabel(this);
        fontTabLayout = new ContainerLayout(this);
        fontTab = new TextLabel(this);
        resultList = new PageViewer(this);

        // Root layout configuration
        rootLayout.setWidth(-1);  // match_parent
        rootLayout.setHeight(-1);  // match_parent
        rootLayout.addComponent(contentLayout);

        // ContentLayout configuration
        contentLayout.setWidth(-1);  // match_parent
        contentLayout.setHeight(200);
        // Id 2 is the anchor that tabLayout is placed below; changing it breaks the vertical
        // stacking.
        contentLayout.setId(2);
        contentLayout.addComponent(searchBarLayout);
        contentLayout.setLeftOf(searchBarLayout, 1);

        // SearchBarLayout configuration
        searchBarLayout.setWidth(-1);  // match_parent
        searchBarLayout.setHeight(-1);  // match_parent
        contentLayout.setCenterInParent(searchBarLayout, true);
        searchBarLayout.addComponent(searchBarBackground);

        // SearchBarBackground configuration - rounded card
        searchBarBackground.setWidth(900);
        searchBarBackground.setHeight(120);
        // The inner card is 890x110 inside this 900x120 card, so (900-890)/2 = 5 px of white shows
        // on each side as a rim around the black field. Both cards use radius 25 so the rim
        // follows the same curve.
        searchBarBackground.setRadius(25); // 圆角

        searchBarLayout.setCenterInParent(searchBarBackground, true);

        // White background for search bar
        searchBarBackground.setCardElevation(0);
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        searchBarBackground.setBackgroundColor(-1);

        searchBarBackground.addComponent(searchFieldLayout);

        // Search field layout configuration
        searchFieldLayout.setWidth(-1);
        searchFieldLayout.setHeight(-1);
        searchFieldLayout.addComponent(searchFieldBackground);

        // Search field background - rounded card
        searchFieldBackground.setWidth(890);
        searchFieldBackground.setHeight(110);
        searchFieldBackground.setRadius(25); // 圆角
        searchFieldLayout.setCenterInParent(searchFieldBackground, true);
        searchFieldBackground.setCardElevation(0);
        searchFieldBackground.setBackgroundColor(0xFF000000); // 黑色背景
        searchFieldBackground.addComponent(searchRowLayout);

        // Search row layout configuration
        searchRowLayout.setWidth(-1);
        searchRowLayout.setHeight(-1);
        searchRowLayout.addComponent(previewLayout);

        // Preview layout configuration
        previewLayout.setWidth(150);
        previewLayout.setHeight(-1);
        // Id 11 is the anchor that inputLayout is placed to the right of; keep the two in step.
        previewLayout.setId(11);

        // Preview image configuration
        previewLayout.addComponent(previewImage);
        previewImage.setWidth(80);
        previewImage.setHeight(80);
        previewImage.setImageResource(R.drawable.ic_search);
        previewLayout.setCenterInParent(previewImage, true);

        // Input layout, right of the preview layout (id 11)
        searchRowLayout.addComponent(inputLayout);
        inputLayout.setWidth(-1);
        inputLayout.setHeight(-1);
        searchRowLayout.setRightOf(inputLayout, 11);

        // Input field configuration
        inputLayout.addComponent(searchEdit);
        inputLayout.setAlignParentLeft(searchEdit, true);
        inputLayout.setCenterInParent(searchEdit, true);
        searchEdit.setMaxLines(1);
        searchEdit.setHint("请输入关键词……");
        searchEdit.setHintColor(0xFFE0DDDD);
        searchEdit.setSingleLine(true);
        searchEdit.setGravity(16); // center_vertical
        searchEdit.setTextSelectable(true);
        searchEdit.setPadding(0);
        // The alpha byte is 00, so this is fully transparent even though the RGB part is white;
        // adding an alpha of FF would paint it white.
        searchEdit.setBackgroundColor(0xFFFFFF); // 透明背景
        searchEdit.setTextColor(-1);

        // Search button layout
        searchRowLayout.addComponent(searchButtonLayout);
        searchButtonLayout.setWidth(200);
        searchButtonLayout.setHeight(-1);
        // Id 1 names the button container.
        searchButtonLayout.setId(1);
        searchRowLayout.setAlignParentRight(searchButtonLayout, true); // right side

        // Search button configuration
        searchButtonLayout.addComponent(searchButton);
        searchButton.setGravity(17); // 居中
        searchButton.setText("搜索");
        searchButton.setTextColor(-1);
        searchButtonLayout.setCenterInParent(searchButton, true);
        // Shown only while the field has text; onSearchTextChanged toggles it.
        searchButton.setVisible(false); // 初始隐藏

        // Tab layout below search bar
        rootLayout.addComponent(tabLayout);
        tabLayout.setWidth(-1);
        tabLayout.setHeight(130);
        // Placed below contentLayout (id 2). tabLayout in turn gets id 3 so resultList can be
        // placed below it.
        rootLayout.setBelow(tabLayout, 2); // 位于contentLayout下方
        tabLayout.setId(3);

        // Theme tab layout
        tabLayout.addComponent(themeTabLayout);
        tabLayout.setAlignParentLeft(themeTabLayout, true);
        themeTabLayout.setWidth(500);
        themeTabLayout.setHeight(100);

        // Theme tab button
        themeTabLayout.addComponent(themeTab);
        themeTab.setWidth(-1);
        themeTab.setHeight(-1);
        themeTabLayout.setAlignParentRight(themeTab, true);
        themeTab.setText("主题");
        themeTab.setGravity(8388629); // end | center_vertical

        // Font tab layout
        tabLayout.addComponent(fontTabLayout);
        fontTabLayout.setWidth(500);
        fontTabLayout.setHeight(100);
        tabLayout.setAlignParentRight(fontTabLayout, true); // right alignment

        // Font tab button
        fontTabLayout.addComponent(fontTab);
        fontTab.setWidth(-1);
        fontTab.setHeight(-1);
        fontTab.setText("字体");
        fontTab.setGravity(8388627); // start | center_vertical

        // Result list
        rootLayout.addComponent(resultList);
        resultList.setWidth(-1);  // match_parent
        resultList.setHeight(-1);  // match_parent
        rootLayout.setBelow(resultList, 3);  // 位于tabLayout下方
    }

    /**
     * Listeners and pages are wired here, so every view they touch must already exist from onInit.
     */
    @Override
    public void onStart() {
        // 初始化搜索栏
        searchEdit.setTextChangeEnabled(true);

        // 注册事件监听
        searchEdit.setTextChangedListener(new TextLabel.TextChangedListener() {
            @Override
            public void dispatch() {
                onSearchTextChanged();
            }
        });

        // 标签切换监听
        resultList.setPageChangedListener(new PageViewer.PageChangedListener() {
            @Override
            public void dispatch(int pos) {
                onTabSelected(pos);
            }
        });

        themeTab.setClickable(true);
        themeTab.setClickListener(new BaseView.ClickListener() {
            @Override
            public void dispatch() {
                onThemeTabClicked();
            }
        });

        fontTab.setClickable(true);
        fontTab.setClickListener(new BaseView.ClickListener() {
            @Override
            public void dispatch() {
                onFontTabClicked();
            }
        });

        // 搜索按钮
        searchButton.setClickable(true);
        searchButton.setClickListener(new BaseView.ClickListener() {
            @Override
            public void dispatch() {
                onSearchClicked();
            }
        });

        // 状态栏与导航栏样式
        ActivityUtils.setStatusBarLightMode(this, false);
        ActivityUtils.setStatusBarColor(this, 0xFF000000);
        ActivityUtils.setNavigationBarLightMode(this, false);
        ActivityUtils.setNavigationBarColor(this, 0xFF000000);

        // 初始化样式
        rootLayout.setBackgroundColor(0xFF000000);
        // Both tabs stay hidden until the first accepted search shows them.
        themeTab.setVisible(false);
        fontTab.setVisible(false);

        // 添加搜索结果分页
        resultList.addPage(searchLoader);
        resultList.addPage(resultPage);

        // 初始化子页面
        searchLoader.hostActivity = this;
        resultPage.parentPage = this;
    }

    // 事件处理
    private void onSearchTextChanged() {
        // Only an exactly empty string hides the button, so text made only of spaces still shows
        // it.
        boolean visible = !TextUtil.isEqual(searchEdit.getText(), "");
        searchButton.setVisible(visible);
    }

    /**
     * Resets both tabs to the dim 18-size style, then enlarges, bolds and whitens the one at
     * position. Any position other than 0 or 1 leaves both tabs dim.
     */
    public final void highlightTab(int position) {
        // 重置所有标签样式
        themeTab.setTextSize(18);
        fontTab.setTextSize(18);
        themeTab.setTextColor(0xFF969696);
        fontTab.setTextColor(0xFF969696);
        themeTab.setBold(false);
        fontTab.setBold(false);

        // 设置选中标签样式
        switch (position) {
            case 0: // 主题
                themeTab.setTextSize(20);
                themeTab.setBold(true);
                themeTab.setTextColor(0xFFFFFFFF);
                break;
            case 1: // 字体
                fontTab.setTextSize(20);
                fontTab.setBold(true);
                fontTab.setTextColor(0xFFFFFFFF);
                break;
        }
    }

    /**
     * Also fires on swipes, so the tab styling follows the visible page however it was changed.
     */
    private void onTabSelected(int position) {
        highlightTab(position);
    }

    private void onThemeTabClicked() {
        highlightTab(0);
        resultList.setCurrentPage(0, true);
    }

    private void onFontTabClicked() {
        highlightTab(1);
        resultList.setCurrentPage(1, true);
    }

    /**
     * Empty text shows a toast and nothing is loaded. Otherwise both pages get the same keyword
     * and restart from page 1 with emptied lists, so results from the previous keyword never mix
     * with the new ones.
     */
    private void onSearchClicked() {
        String text = searchEdit.getText();
        if (TextUtil.isEqual(text, "")) {
            ActivityUtils.showToast(this, "请输入搜索内容", false);
            return;
        }
        searchLoader.searchKeyword = text;
        resultPage.keyword = text; // 设置搜索关键词
        fontTab.setVisible(true);
        themeTab.setVisible(true);

        // 清空并重新加载两个列表
        ListUtils.clear(searchLoader.themeNames);
        ListUtils.clear(searchLoader.themeDownloadUrls);
        ListUtils.clear(searchLoader.themeImageUrls);
        // Must be reset before loadPage, which reads it to build its request.
        searchLoader.pageIndex = 1;
        // The item count is zeroed after the lists are cleared, so the list never asks for rows
        // the emptied lists no longer hold.
        searchLoader.themeList.setItemCount(0);
        searchLoader.loadPage();

        ListUtils.clear(resultPage.names);
        ListUtils.clear(resultPage.urls);
        ListUtils.clear(resultPage.images);
        resultPage.pageIndex = 1;
        resultPage.resultGrid.setItemCount(0);
        resultPage.loadSearchResults();
    }
}

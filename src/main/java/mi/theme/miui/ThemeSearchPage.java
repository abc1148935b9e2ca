/*
 * Shows keyword search results in a two-column grid with pull-to-refresh and load-more, and
 * downloads the theme the user taps. loadPage sends an async GET with searchKeyword and pageIndex.
 * onSearchResponse appends to three parallel lists: names, image URLs and detail URLs. It then
 * sets the grid's item count, and createItemView fills each cell from those lists. Refresh clears
 * the lists and starts again at page 1. Load-more adds one to pageIndex and appends the next page.
 * A tap asks for the detail URL, pulls a downloadUrl out of the reply and saves that file as a
 * .mtz named after the theme, with a progress dialog showing meanwhile.
 */
package mi.theme.miui;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.collections.ListUtil;

import ui.view.ViewNode;
import ui.view.ImageNode;
import ui.view.JsonUtil;
import ui.view.JsonArrayUtil;
import framework.core.component.AudioPlayer;
import ui.view.PageHost;
import ui.view.AdapterNode;
import framework.core.component.GridListView;
import framework.core.component.HttpRequest;
import ui.view.AppHelper;
import ui.view.LayoutNode;
import framework.core.component.ProgressDialogBox;
import ui.view.StorageUtil;

import framework.lang.text.ObjectConverter;
import framework.lang.text.TextUtil;
import framework.lang.text.NumberConverter;

import framework.image.loader.ImageLoader;

import framework.widget.extra.RefreshLayout;
import framework.widget.extra.SuccessTip;
import framework.widget.extra.ErrorTip;

//- 搜索页面
public class ThemeSearchPage extends PageHost
{

    //声明组件列表
    public LayoutNode rootLayout; //根布局
    public LayoutNode contentContainer; //媒体容器
    public RefreshLayout refreshLayout; //下拉刷新
    public GridListView themeList; //榜单列表
    public LayoutNode emptyLayout; //无结果布局
    public ImageNode emptyImage; //无结果图片


    /**
     * The three lists are parallel: index i in each belongs to the same product. onSearchResponse
     * adds to all three for each product, and every clear empties all three together.
     */
    public ArrayList<Object> themeNames = new ArrayList(); //主题名称列表
    public ArrayList<Object> themeImageUrls = new ArrayList(); //主题图片列表
    public ArrayList<Object> themeDownloadUrls = new ArrayList(); //主题下载地址列表
    /**
     * Starts at 0. resetSearch sets it to 1, and loadNextPage adds 1 before each load. Its value
     * is sent as cardStart.
     */
    public int pageIndex = 0; //页码
    public HttpRequest searchClient = new HttpRequest(); //搜索请求对象
    /**
     * One client is shared by every tap. Each tap sets its listeners again, so only the latest
     * ones fire.
     */
    public HttpRequest downloadClient = new HttpRequest(); //下载客户端
    public ProgressDialogBox downloadProgress; //下载进度条
    /**
     * Read only when a download fails, to open downloadUrl. Nothing in this class assigns it, so
     * the code that creates this page must set it.
     */
    public SearchPage hostActivity; //打开下载地址所用的页面
    /**
     * Set on each tap and read when the detail reply arrives, to name the file. The reply uses
     * whatever name was stored last.
     */
    public String currentThemeName = ""; //当前主题名称


    //声明用户变量
    public String searchKeyword = ""; //搜索关键词


    public String ringtoneUrl = "https://downsc.chinaz.net/files/download/sound1/201211/2251.wav";
    /**
     * Plays ringtoneUrl each time the user pulls to refresh.
     */
    public AudioPlayer ringtonePlayer = new AudioPlayer();
    /**
     * A detail URL is detailBaseUrl + uuid + detailUrlSuffix. For uuid "abc" it is detailBaseUrl,
     * then "abc", then the "?language=..." suffix.
     */
    public String detailBaseUrl = "https://thm.market.xiaomi.com/thm/download/v2/";
    /**
     * Appended after the uuid just as written; the uuid itself is not encoded.
     */
    public String detailUrlSuffix = "?language=zh_CN&devicePixel=1080&device=cannon&testGroup=main_tab_sort_g1&region=CN&system=miui&capability=w%2Cb%2Cs%2Cm%2Ch5%2Ca%3A0%2Cv%3A15%2Cvw&isGlobal=false&entryType=thememanager&hwVersion=1.9.0&apk=3922&oaid=a254beb1fea1ea59&xRef=LocalTrackId_Search&xPrevRef=LocalTrackId_Default&category=Font&alpha=false&version=12_V13.0.3.0.SJECNXM&deviceType=MIPHONE&isPersonalizedAdEnabled=true&miuiUIVersion=V130";


    public ThemeSearchPage(Context context)
    {
        super(context);
    }

    @Override
    public void onInit()
    {
        //初始化组件
        downloadProgress = new ProgressDialogBox(context);
        setLayout(rootLayout = new LayoutNode(context));
        contentContainer = new LayoutNode(context);
        refreshLayout = new RefreshLayout(context);
        themeList = new GridListView(context);
        emptyLayout = new LayoutNode(context);
        emptyImage = new ImageNode(context);


        //设置根布局
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(0xFF000000);
        rootLayout.addComponent(contentContainer);
        {//设置媒体容器
            contentContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            contentContainer.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        rootLayout.setBelow(contentContainer, 10);
        rootLayout.setCenterInParent(contentContainer, true);
        contentContainer.addComponent(refreshLayout);
        {//设置下拉刷新
            refreshLayout.setWidth(970);
            refreshLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Load-more and refresh take effect through the listeners set in onAddedToParent,
            // which call loadNextPage and resetSearch.
            refreshLayout.setLoadMoreEnabled(true);
        }
        contentContainer.setCenterInParent(refreshLayout, true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.addComponent(themeList);
        {//设置榜单列表
            themeList.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            themeList.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            themeList.setScrollBarEnabled(false);
            themeList.setOverScrollEnabled(false);
            // Two columns share the 970-wide refresh area.
            themeList.setColumnCount(2);
        }
        // Fills the same root as the content container and starts hidden. onSearchResponse shows
        // it only when a reply has no results and no items are loaded.
        rootLayout.addComponent(emptyLayout);
        {//在无结果布局添加组件
            emptyLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            emptyLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            emptyLayout.setVisible(false);
            emptyLayout.addComponent(emptyImage);
            {//设置无结果图片
                emptyImage.setWidth(500);
                emptyImage.setHeight(300);
            }
            emptyLayout.setCenterInParent(emptyImage, true);
            emptyImage.setImageResource2(R.drawable.img_empty);
            emptyImage.setAlpha(0.45);
        }
    }

    /**
     * Registers every listener and empties the lists, but starts no search. loadPage or a refresh
     * must come afterwards for anything to appear.
     */
    @Override
    public void onAddedToParent()
    {
        //注册事件
        searchClient.setSuccessListener(new HttpRequest.SuccessListener()
            {
                @Override
                public void dispatch(String content, byte[] data, String type)
                {
                    onSearchResponse(content, data, type);
                }
            });
        themeList.setCreateItemListener(new GridListView.CreateItemListener()
            {
                @Override
                public PageHost dispatch(int position, PageHost convertView)
                {
                    return createItemView(position, convertView);
                }
            });
        refreshLayout.setLoadMoreListener(new RefreshLayout.LoadMoreListener()
            {
                @Override
                public void dispatch()
                {
                    loadNextPage();
                }
            });
        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener()
            {
                @Override
                public void dispatch()
                {
                    resetSearch();
                }
            });

        // The item count is set to 0 along with the lists, so the grid never asks createItemView
        // for a position the lists no longer hold.
        ListUtil.clearList(themeNames);
        ListUtil.clearList(themeDownloadUrls);
        ListUtil.clearList(themeImageUrls);
        themeList.setItemCount(0);
    }

    /**
     * The request is asynchronous, and its result arrives in onSearchResponse. searchKeyword is
     * percent-encoded into the query text, pageIndex is placed there as it is.
     */
    public final void loadPage()
    {
        // Only keywords and cardStart change between calls; the rest of the query is fixed text.
        // With pageIndex 2, the query carries cardStart=2.
        String url = "https://api.zhuti.xiaomi.com/app/v9/uipages/search/THEME/index?&leftPrice=0&keywords=" + Uri.encode(searchKeyword) + "&xPrevRef=&cardStart=" + NumberConverter.intToString(pageIndex) + "&language=zh_CN&xRef=LocalTrackId_Default&capability=w%2Cb%2Cs%2Cm%2Ch5%2Ca%3A0%2Cv%3A15%2Cvw&isPersonalizedAdEnabled=true&alpha=false&testGroup=main_tab_sort_g1&miuiUIVersion=V130&apk=3922&oaid=a254beb1fea1ea59&deviceType=MIPHONE&devicePixel=1080&entryType=thememanager&isMiuiLitePlus=false&isMiuiLiteAndStoke=false&version=12_V13.0.3.0.SJECNXM&hwVersion=1.9.0&aodGray=false&system=miui&rightPrice=2147483647&isGlobal=false&region=CN&device=cannon";
        // The reply, read as UTF-8, goes to the success listener set in onAddedToParent.
        searchClient.getAsync(url, null, 6000, "UTF-8");
    }

    private void onSearchResponse(String content, byte[] data, String type)
    {
        // Both spinners are stopped on every reply, so whichever gesture started the request is
        // closed.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Any occurrence of "imageUrl" in the body counts as results. Otherwise the empty image
        // is shown only when nothing is loaded, and items already in the lists stay.
        if (TextUtil.indexOf(content, "imageUrl", 0) != -1)
        {
            //取消无结果布局
            emptyLayout.setVisible(false);
            //获取JSON数据
            JSONObject root = JsonUtil.parseObject(content);
            // Only apiData.cards[0].products is read, and any other cards are ignored. Each
            // product adds one entry to each of the three lists.
            JSONObject apiData = JsonUtil.getJsonObject(root, "apiData");
            JSONArray cards = JsonUtil.getJsonArray(apiData, "cards");
            JSONObject firstCard = JsonArrayUtil.getJsonObjectAt(cards, 0);
            JSONArray products = JsonUtil.getJsonArray(firstCard, "products");
            for (int i = 0; i < JsonArrayUtil.getLength(products); i++)
            {
                JSONObject product = JsonArrayUtil.getJsonObjectAt(products, i);
                ListUtil.addItem(themeImageUrls, JsonUtil.getString(product, "imageUrl"));
                ListUtil.addItem(themeNames, JsonUtil.getString(product, "name"));
                // For a product whose uuid is "abc", the stored entry is detailBaseUrl + "abc" +
                // detailUrlSuffix.
                ListUtil.addItem(themeDownloadUrls, detailBaseUrl + JsonUtil.getString(product, "uuid") + detailUrlSuffix);
            }
            // The count is the total gathered so far, so a load-more page lengthens the grid
            // instead of replacing it.
            themeList.setItemCount(ListUtil.size(themeNames));
        }
        else
        {
            //显示无结果布局
            emptyLayout.setVisible(ListUtil.size(themeNames) == 0);
        }
    }

    /**
     * When the grid passes convertView, it is cast to ThemeItemView and reused, so the grid must
     * only hand back cells this method made. Either way the image and name are set again from the
     * lists for this position.
     */
    private PageHost createItemView(int position, PageHost convertView)
    {
        ThemeItemView itemView = new ThemeItemView(context);
        if (convertView != null)
        {
            itemView = (ThemeItemView)convertView;
        }
        //加载榜单图片
        ImageLoader.load(itemView.thumbImage, ObjectConverter.asString(ListUtil.getItem(themeImageUrls, position)), null, null);
        itemView.nameLabel.setText2((String) ListUtil.getItem(themeNames, position));
        // Each call replaces the grid's single click callback. The callback reads the tapped
        // position from its argument, not the position this cell was built for.
        themeList.setItemClickCallback(new AdapterNode.ItemClickCallback()
            {
                @Override
                public void dispatch(ViewNode box, int position)
                {
                    downloadProgress.setTitle(ObjectConverter.asString(ListUtil.getItem(themeNames, position)));
                    currentThemeName = ObjectConverter.asString(ListUtil.getItem(themeNames, position));
                    downloadProgress.setMessage("正在下载");
                    // The dialog cannot be cancelled, so it stays up until the save-path check,
                    // the completion listener or the failure listener dismisses it.
                    downloadProgress.setCancelable(false);
                    downloadProgress.show();
                    //请求下载地址
                    downloadClient.getAsync(ObjectConverter.asString(ListUtil.getItem(themeDownloadUrls, position)), null, 6000, "UTF-8");
                    downloadClient.setSuccessListener(new HttpRequest.SuccessListener()
                        {
                            @Override
                            public void dispatch(String content, byte[] data, String type)
                            {
                                String downloadUrl = TextUtil.substringBetween(content, "downloadUrl\":\"", "\"", false);
                                // The file goes in the 主题/小米主题 folder under storage, named after
                                // the tapped theme with .mtz added.
                                String themePath = resolveThemePath(StorageUtil.getStoragePath() + "/主题/小米主题/", currentThemeName);
                                // A null path means the theme name would place the file outside
                                // the folder, or the path could not be resolved. In that case
                                // nothing is downloaded.
                                if (themePath == null)
                                {
                                    downloadProgress.dismiss();
                                    ErrorTip.showError("下载失败", null, 2000);
                                    return;
                                }
                                //下载
                                downloadClient.downloadAsync(downloadUrl, themePath, null, 6000, "UTF-8");
                                downloadClient.setProgressListener(new HttpRequest.ProgressListener()
                                    {
                                        @Override
                                        public void dispatch(double progress)
                                        {
                                            // The progress value is cut to an int and shown as a
                                            // percent: 42.7 becomes 42 on the bar and "42%" in the
                                            // message.
                                            downloadProgress.setProgress((int)progress);
                                            downloadProgress.setMessage((int)progress + "%");
                                        }
                                    });
                                downloadClient.setDownloadCompleteListener(new HttpRequest.DownloadCompleteListener()
                                    {
                                        @Override
                                        public void dispatch(String path)
                                        {
                                            downloadProgress.dismiss();
                                            SuccessTip.showSuccess("下载完成", 2000);
                                        }
                                    });
                                downloadClient.setFailureListener(new HttpRequest.FailureListener()
                                    {
                                        @Override
                                        public void dispatch()
                                        {
                                            // After a failure, the dialog is closed and an error
                                            // shown, and then downloadUrl is opened through
                                            // hostActivity as a fallback.
                                            downloadProgress.dismiss();
                                            ErrorTip.showError("下载失败", null, 2000);
                                            //下载失败时改为打开下载地址
                                            AppHelper.openUrl(hostActivity, downloadUrl);
                                        }
                                    });
                            }
                        });
                }
            });
        return itemView;
    }

    /**
     * Builds dir + name + ".mtz" and resolves both dir and that path to canonical form. It returns
     * the path only if the canonical path starts with the canonical dir plus a separator. With dir
     * "/s/d/", name "a" gives "/s/d/a.mtz", which is accepted, while "../x" resolves to "/s/x.mtz"
     * and gets null. An IOException also leads to null.
     */
    private String resolveThemePath(String dir, String name)
    {
        String path = dir + name + ".mtz";
        try
        {
            String base = new File(dir).getCanonicalPath() + File.separator;
            if (new File(path).getCanonicalPath().startsWith(base))
            {
                return path;
            }
        }
        catch (IOException e)
        {
        }
        return null;
    }

    private void loadNextPage()
    {
        pageIndex++;
        loadPage();
    }

    /**
     * Restarts the search: the three lists and the item count are cleared first, so the new first
     * page fills an empty grid. The ringtone then plays once the request is sent.
     */
    private void resetSearch()
    {
        ListUtil.clearList(themeNames);
        ListUtil.clearList(themeDownloadUrls);
        ListUtil.clearList(themeImageUrls);
        themeList.setItemCount(0);
        // A refresh resumes from page 1, while a fresh page starts pageIndex at 0.
        pageIndex = 1;
        loadPage();
        ringtonePlayer.play(ringtoneUrl, false);
    }
}

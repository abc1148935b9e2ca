/*
 * Shows font search results in a two-column grid inside a pull-to-refresh layout and downloads a
 * chosen font as an .mtz file. loadSearchResults sends the keyword and pageIndex in a GET request;
 * onSearchResponse appends each product's name, image and detail URL to three parallel lists and
 * resizes the grid, whose cells are filled from those lists by position. Clicking a cell fetches
 * its detail URL, takes the download link out of the reply and saves the file under a fixed
 * storage folder while a progress dialog shows. The host search page sets keyword and resets the
 * lists before each new search.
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
import ui.view.AppHelper;
import ui.view.PageHost;
import ui.view.AdapterNode;
import framework.core.component.GridListView;
import framework.core.component.HttpRequest;
import framework.core.component.AudioPlayer;
import ui.view.StorageUtil;
import framework.core.component.ProgressDialogBox;
import ui.view.LayoutNode;

import framework.lang.text.ObjectConverter;
import framework.lang.text.TextUtil;
import framework.lang.text.NumberConverter;

import framework.image.loader.ImageLoader;

import framework.widget.extra.RefreshLayout;
import framework.widget.extra.SuccessTip;
import framework.widget.extra.ErrorTip;

public class SearchResultPage extends PageHost {
    public LayoutNode rootLayout;
    public LayoutNode contentLayout;
    public RefreshLayout refreshLayout;
    public GridListView resultGrid;
    public LayoutNode emptyLayout;
    public ImageNode emptyImage;
    public ProgressDialogBox downloadDialog;
    public SearchPage parentPage;

    /**
     * Parallel lists: index i in names, images and urls describes the same product. Every shown
     * append and clear treats all three together.
     */
    public ArrayList<Object> names = new ArrayList<>();
    public ArrayList<Object> images = new ArrayList<>();
    public ArrayList<Object> urls = new ArrayList<>();
    /**
     * Sent as cardStart. It starts at 0 here, but each new search and refresh sets it to 1 and
     * load-more adds 1, e.g. 1, 2, 3 across three pages.
     */
    public int pageIndex = 0;
    public HttpRequest searchHttp = new HttpRequest();
    /**
     * downloadHttp serves both the per-item detail request and the file download that follows it,
     * while searchHttp keeps only the search listener.
     */
    public HttpRequest downloadHttp = new HttpRequest();

    /**
     * Name of the item last clicked, read later by the detail reply handler to build the file
     * name.
     */
    public String currentName = "";
    public String keyword = "";

    public String notifySoundUrl = "https://downsc.chinaz.net/files/download/sound1/201211/2251.wav";
    public AudioPlayer soundPlayer = new AudioPlayer();
    /**
     * The per-item info URL is detailBaseUrl + uuid + detailUrlSuffix. For example, a uuid of
     * "abc" gives ".../v2/abc?language=zh_CN&...".
     */
    public String detailBaseUrl = "https://thm.market.xiaomi.com/thm/download/v2/";
    public String detailUrlSuffix = "?language=zh_CN&devicePixel=1080&device=cannon&testGroup=main_tab_sort_g1" +
            "&region=CN&system=miui&capability=w%2Cb%2Cs%2Cm%2Ch5%2Ca%3A0%2Cv%3A15%2Cvw" +
            "&isGlobal=false&entryType=thememanager&hwVersion=1.9.0&apk=3922" +
            "&oaid=YOUR_OAID&xRef=LocalTrackId_Search&xPrevRef=LocalTrackId_Default" +
            "&category=Font&alpha=false&version=12_V13.0.3.0.SJECNXM&deviceType=MIPHONE" +
            "&isPersonalizedAdEnabled=true&miuiUIVersion=V130";

    public SearchResultPage(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
        downloadDialog = new ProgressDialogBox(context);

        rootLayout = new LayoutNode(context);
        setLayout(rootLayout);
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(0xFF000000);

        contentLayout = new LayoutNode(context);
        rootLayout.addComponent(contentLayout);
        contentLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBelow(contentLayout, 10);
        rootLayout.setCenterInParent(contentLayout, true);


        refreshLayout = new RefreshLayout(context);
        contentLayout.addComponent(refreshLayout);
        refreshLayout.setWidth(970);
        refreshLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setRefreshEnabled(true);
        contentLayout.setCenterInParent(refreshLayout, true);
        refreshLayout.setLoadMoreEnabled(true);

        resultGrid = new GridListView(context);
        refreshLayout.addComponent(resultGrid);
        resultGrid.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        resultGrid.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        resultGrid.setScrollBarEnabled(false);
        resultGrid.setOverScrollEnabled(false);
        // Cells come from createCell through the listener set in onAddedToParent.
        resultGrid.setColumnCount(2);

        emptyLayout = new LayoutNode(context);
        emptyImage = new ImageNode(context);
        rootLayout.addComponent(emptyLayout);
        emptyLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown only when a reply has no results and nothing is loaded yet.
        emptyLayout.setVisible(false);
        emptyLayout.addComponent(emptyImage);
        emptyImage.setWidth(500);
        emptyImage.setHeight(300);
        emptyLayout.setCenterInParent(emptyImage, true);
        emptyImage.setImageResource2(R.drawable.img_empty);
        emptyImage.setAlpha(0.45);

    }

    @Override
    public void onAddedToParent() {
        searchHttp.setSuccessListener(new HttpRequest.SuccessListener() {
            @Override
            public void dispatch(String response, byte[] responseByte, String responseFilePath) {
                onSearchResponse(response, responseByte, responseFilePath);
            }
        });

        resultGrid.setCreateItemListener(new GridListView.CreateItemListener() {
            @Override
            public PageHost dispatch(int position, PageHost pageCell) {
                return createCell(position, pageCell);
            }
        });

        refreshLayout.setLoadMoreListener(new RefreshLayout.LoadMoreListener() {
            @Override
            public void dispatch() {
                onLoadMore();
            }
        });

        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void dispatch() {
                onRefresh();
            }
        });

        ListUtil.clearList(names);
        ListUtil.clearList(urls);
        ListUtil.clearList(images);
        resultGrid.setItemCount(0);

    }

    // 按关键词和页码请求字体搜索结果
    public final void loadSearchResults() {
        // Uri.encode percent-encodes the keyword, e.g. a space becomes %20 and Chinese text
        // becomes UTF-8 escapes; pageIndex goes into cardStart as a decimal string.
        String url = "https://api.zhuti.xiaomi.com/app/v9/uipages/search/FONT/index?" +
                "&leftPrice=0&keywords=" + Uri.encode(keyword) + "&" +
                "xPrevRef=&cardStart=" + NumberConverter.intToString(pageIndex) + "&" +
                "language=zh_CN&xRef=LocalTrackId_Default&capability=w%2Cb%2Cs%2Cm%2Ch5%2Ca%3A0%2Cv%3A15%2Cvw&isPersonalizedAdEnabled=true" +
                "&alpha=false&testGroup=main_tab_sort_g1&miuiUIVersion=V130&apk=3922&oaid=YOUR_OAID&" +
                "deviceType=MIPHONE&devicePixel=1080&entryType=thememanager&isMiuiLitePlus=false&" +
                "isMiuiLiteAndStoke=false&version=12_V13.0.3.0.SJECNXM&hwVersion=1.9.0&aodGray=false&" +
                "system=miui&rightPrice=2147483647&isGlobal=false&region=CN&device=cannon";

        // The reply reaches onSearchResponse through the listener set in onAddedToParent, so that
        // listener must be registered before this is called.
        searchHttp.getAsync(url, null, 6000, "UTF-8");
    }

    private void onSearchResponse(String response, byte[] responseByte, String responseFilePath) {
        // Both the refresh and load-more indicators are stopped for every reply, since this one
        // request serves refresh, load-more and a new search.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // A reply counts as having results only if its text contains imageUrl somewhere; any other
        // reply, including an empty one, takes the else branch.
        if (TextUtil.indexOf(response, "imageUrl", 0) != -1) {
            // 有搜索结果
            emptyLayout.setVisible(false);

            // 解析搜索结果
            JSONObject obj = JsonUtil.parseObject(response);
            JSONObject apiData = JsonUtil.getJsonObject(obj, "apiData");
            JSONArray cards = JsonUtil.getJsonArray(apiData, "cards");

            // Only the products of the first card are read.
            JSONObject card = JsonArrayUtil.getJsonObjectAt(cards, 0);
            JSONArray products = JsonUtil.getJsonArray(card, "products");

            for (int i = 0; i < JsonArrayUtil.getLength(products); i++) {
                JSONObject product = JsonArrayUtil.getJsonObjectAt(products, i);
                ListUtil.addItem(images, JsonUtil.getString(product, "imageUrl"));
                ListUtil.addItem(names, JsonUtil.getString(product, "name"));

                // 构建下载URL
                ListUtil.addItem(urls, detailBaseUrl + JsonUtil.getString(product, "uuid") + detailUrlSuffix);
            }

            // Results are appended rather than replaced, so after load-more the count covers every
            // page, e.g. 10 items then 10 more gives 20.
            resultGrid.setItemCount(ListUtil.size(names));
        } else {
            // 没有搜索结果（已加载的结果仍然显示）
            emptyLayout.setVisible(ListUtil.size(names) == 0);
        }
    }

    // 创建列表单元
    private PageHost createCell(int position, PageHost recycledCell) {
        // The recycled cell is reused when one is given. The cell is filled from images and names
        // at position, which exists because the item count equals the size of names.
        ThemeHeaderView cell = new ThemeHeaderView(context);
        if (recycledCell != null) {
            cell = (ThemeHeaderView) recycledCell;
        }

        ImageLoader.load(cell.bannerImage, ObjectConverter.asString(ListUtil.getItem(images, position)), null, null);
        cell.titleLabel.setText2((String) ListUtil.getItem(names, position));

        // The click handler is set on the whole grid and uses the position passed to it, not the
        // position of the cell being built.
        resultGrid.setItemClickCallback(new AdapterNode.ItemClickCallback() {
            @Override
            public void dispatch(ViewNode sender, int position) {
                downloadDialog.setTitle(ObjectConverter.asString(ListUtil.getItem(names, position)));
                // Kept in a field so the later reply handler can build the file name from it.
                currentName = ObjectConverter.asString(ListUtil.getItem(names, position));
                downloadDialog.setMessage("正在下载");
                // The user cannot close the dialog; the handlers below dismiss it.
                downloadDialog.setCancelable(false);
                downloadDialog.show();

                downloadHttp.getAsync(ObjectConverter.asString(ListUtil.getItem(urls, position)), null, 6000, "UTF-8");
                downloadHttp.setSuccessListener(new HttpRequest.SuccessListener() {
                    @Override
                    public void dispatch(String response, byte[] responseByte, String responseFilePath) {
                        // 解析下载URL
                        String downloadUrl = TextUtil.substringBetween(response, "downloadUrl\":\"", "\"", false);

                        // A null path ends the attempt with an error tip before any file download
                        // starts.
                        String targetPath = resolveDownloadPath(currentName);
                        if (targetPath == null) {
                            downloadDialog.dismiss();
                            ErrorTip.showError("下载失败", null, 2000);
                            return;
                        }

                        // 下载为mtz文件
                        downloadHttp.downloadAsync(
                                downloadUrl,
                                targetPath,
                                null,
                                6000,
                                "UTF-8"
                        );

                        // 进度更新
                        downloadHttp.setProgressListener(new HttpRequest.ProgressListener() {
                            @Override
                            public void dispatch(double progress) {
                                // Progress is cut to an int, e.g. 42.7 shows as 42%.
                                downloadDialog.setProgress((int) progress);
                                downloadDialog.setMessage((int) progress + "%");
                            }
                        });

                        // 下载完成
                        downloadHttp.setDownloadCompleteListener(new HttpRequest.DownloadCompleteListener() {
                            @Override
                            public void dispatch(String filePath) {
                                downloadDialog.dismiss();
                                SuccessTip.showSuccess("下载完成", 2000);
                            }
                        });

                        // 下载失败时打开下载地址
                        downloadHttp.setFailureListener(new HttpRequest.FailureListener() {
                            @Override
                            public void dispatch() {
                                downloadDialog.dismiss();
                                ErrorTip.showError("下载失败", null, 2000);
                                // On failure the link is opened through parentPage, so the host
                                // must have set it.
                                AppHelper.openUrl(parentPage, downloadUrl);
                            }
                        });
                    }
                });
            }
        });

        return cell;
    }

    /**
     * Builds <storage>/主题/小米字体/<name>.mtz. Returns null when the canonical target is not inside
     * the canonical base folder, e.g. a name of "../x" resolves to the folder's parent, or when
     * resolving a canonical path throws. The returned path is the plain string, not the canonical
     * one.
     */
    private String resolveDownloadPath(String name) {
        String baseDir = StorageUtil.getStoragePath() + "/主题/小米字体/";
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, name + ".mtz").getCanonicalFile();
            // Adding the separator stops a sibling folder whose name starts with the base folder's
            // name, such as 小米字体2, from passing the check.
            if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return baseDir + name + ".mtz";
    }

    /**
     * Requests the next page; onSearchResponse appends its results after those already loaded.
     */
    private void onLoadMore() {
        pageIndex++;
        loadSearchResults();
    }

    /**
     * Clears everything and restarts from page 1, then plays the sound at notifySoundUrl.
     */
    private void onRefresh() {
        ListUtil.clearList(names);
        ListUtil.clearList(urls);
        ListUtil.clearList(images);
        resultGrid.setItemCount(0);

        pageIndex = 1;
        loadSearchResults();

        soundPlayer.play(notifySoundUrl, false);
    }
}

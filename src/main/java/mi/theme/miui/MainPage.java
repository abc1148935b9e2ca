/*
 * Builds and runs a full-screen page. onInit creates every node and nests them: a root, a content
 * block with a background image, a bordered search card and two text lines, plus a bottom row with
 * a hidden logo. onPageStart then recolours the nodes, hides the title bar, picks a greeting from
 * the current hour and starts a ticker. Each tick calls advanceFrame, which steps a counter
 * through 40 frames and loads the matching PNG from device storage into the background image.
 * Clicking the search card opens SearchPage. onStop and onRestart pause and resume the ticker
 * without resetting the counter.
 */
package mi.theme.miui;

import android.view.Gravity;
import android.view.ViewGroup;

import app.util.FileNameUtil;
import app.util.TimeUtil;

import ui.view.AppHelper;
import ui.view.BasePage;
import ui.view.ButtonNode;
import ui.view.DateFormatUtil;
import ui.view.ImageNode;
import ui.view.LayoutNode;
import ui.view.StorageUtil;
import ui.view.TextNode;
import ui.view.Ticker;
import ui.view.ViewNode;

public class MainPage extends BasePage {
	
	public LayoutNode rootLayout;
	
	public LayoutNode contentLayout;
	
	public ImageNode bgImage;
	
	// 定义组件
	public ButtonNode startButton;
	public LayoutNode cardLayout;
	public ButtonNode cardView;
	public LayoutNode searchRow;
	public LayoutNode searchBox;
	public TextNode searchLabel;
	public TextNode greetingText;
	public TextNode brandText;
	public LayoutNode bottomLayout;
	public LayoutNode bottomRow;
	public ImageNode logoImage;
	
	// 定义变量
	public Ticker ticker = new Ticker();
	/**
	 * Index of the frame shown last. advanceFrame keeps it in 0..39, and onPageStart sets it to -1
	 * before the ticker starts.
	 */
	public int frameIndex = 0;
	/**
	 * Hour read in onPageStart and used only to choose the greeting.
	 */
	public int hourOfDay  = 0;
	/**
	 * Set by applyTheme.
	 */
	public String themeColorName = "";
	
	/**
	 * Only creates and arranges nodes. The colours that applyTheme sets later are also given here,
	 * so the page looks the same before onPageStart runs.
	 */
	@Override
	public void onInit() {
		// 主布局
		setLayout(rootLayout = new LayoutNode(this));
		
		// 内容布局
		contentLayout = new LayoutNode(this);
		// 背景图片
		bgImage = new ImageNode(this);
		
		// 搜索卡片
		startButton = new ButtonNode(this);
		// 卡片内部布局
		cardLayout = new LayoutNode(this);
		// 卡片
		cardView = new ButtonNode(this);
		// 卡片布局
		searchRow = new LayoutNode(this);
		searchBox = new LayoutNode(this);
		
		// 卡片搜索文本
		searchLabel = new TextNode(this);
		// 顶部文本
		greetingText = new TextNode(this);
		// 中间文本
		brandText = new TextNode(this);
		
		// 底部导航布局
		bottomLayout = new LayoutNode(this);
		bottomRow = new LayoutNode(this);
		// 底部图标
		logoImage = new ImageNode(this);
		
		// 主布局大小
		rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setBackgroundColor(0xFF000000);
		
		// 内容布局大小
		rootLayout.addComponent(contentLayout);
		// Each node is added to its parent before it is sized, because setWidth and setHeight do
		// nothing until the view has layout params.
		contentLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setHeight(700);
		rootLayout.setCenterInParent(contentLayout, true);
		// Translation moves only the drawing: the block is laid out centred at height 700 and then
		// drawn 200 units higher, without moving anything laid out relative to it.
		contentLayout.setTranslationY(-200);
		
		// 背景图片
		contentLayout.addComponent(bgImage);
		bgImage.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bgImage.setHeight(500);
		contentLayout.setAlignParentTop(bgImage, false);
		bgImage.setImageResource2(R.drawable.page_background);
		bgImage.setViewId(1);
		bgImage.setTranslationX(-200);
		
		// 搜索卡片
		contentLayout.addComponent(startButton);
		// The 1 matches the view id set on bgImage above, which ties the card's placement to the
		// image, so change both numbers together.
		contentLayout.setBelow(startButton, 1);
		startButton.setWidth(900);
		startButton.setHeight(120);
		contentLayout.setCenterInParent(startButton, true);
		startButton.setCornerRadius(15);
		// Opaque white. The inner card is 890x110 inside 900x120 and centred, so a 5-unit white rim
		// shows on every side of the black card.
		startButton.setBackgroundColor(0xFFFFFFFF);
		startButton.setCardElevation(0);
		
		// 卡片内部布局
		startButton.addComponent(cardLayout);
		cardLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		cardLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 卡片
		cardLayout.addComponent(cardView);
		cardView.setWidth(890);
		cardView.setHeight(110);
		cardLayout.setCenterInParent(cardView, true);
		cardView.setCornerRadius(15);
		cardView.setBackgroundColor(0xFF000000);
		cardView.setCardElevation(0);
		
		// 搜索行布局
		cardView.addComponent(searchRow);
		searchRow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		searchRow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 搜索框
		searchRow.addComponent(searchBox);
		searchBox.setWidth(200);
		searchBox.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		searchRow.setCenterHorizontal(searchBox, true);
		
		// 搜索文本
		searchBox.addComponent(searchLabel);
		searchLabel.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		searchLabel.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The two centre flags together centre the label both ways inside the 200-wide box.
		searchLabel.setGravity2(Gravity.CENTER_VERTICAL| Gravity.CENTER_HORIZONTAL );
		searchLabel.setText2("搜索");
		searchLabel.setTextColor2(0xFFFFFFFF);
		
		// 顶部文本
		contentLayout.addComponent(greetingText);
		greetingText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		greetingText.setHeight(200);
		greetingText.setGravity2(Gravity.CENTER_HORIZONTAL);
		// This text stays only if onPageStart finds an hour outside 0..23; otherwise a greeting
		// from its chain replaces it.
		greetingText.setText2("Hi，下午好😊");
		greetingText.setTextColor2(0xFFFFFFFF);
		greetingText.setTranslationX(170);
		greetingText.setTranslationY(200);
		greetingText.setTextSize2(15);
		
		// 中间文本
		contentLayout.addComponent(brandText);
		brandText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		brandText.setHeight(200);
		brandText.setGravity2(Gravity.CENTER_HORIZONTAL);
		brandText.setText2("青柠出品");
		brandText.setTextColor2(0x3FE3E2E2);
		brandText.setTranslationX(150);
		brandText.setTranslationY(170);
		// setBold(true) applies bold. Italic is kept only if the current typeface is already
		// italic (see TextNode).
		brandText.setBold(true);
		brandText.setTextSize2(29);
		// View alpha multiplies the colour's own alpha. 0x3F is 63/255, about 0.25, and 0.25 times
		// 0.73 gives about 0.18 effective opacity for this text.
		brandText.setAlpha(0.73);
		
		// 底部导航布局
		rootLayout.addComponent(bottomLayout);
		bottomLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomLayout.setHeight(200);
		
		// 底部导航行
		bottomLayout.addComponent(bottomRow);
		bottomRow.setWidth(200);
		bottomRow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomLayout.setCenterHorizontal(bottomRow, true);
		
		// 底部logo
		bottomRow.addComponent(logoImage);
		bottomRow.setCenterInParent(logoImage, true);
		logoImage.setWidth(100);
		logoImage.setHeight(100);
		logoImage.setImageResource2(R.drawable.bottom_logo);
		// setVisible(false) uses View.GONE, so the logo takes no space in bottomRow. Its size and
		// image are already set, so showing it needs only setVisible(true).
		logoImage.setVisible(false);
	}
	
	@Override
	public void onPageStart() {
		// 应用主题
		applyTheme();
		
		AppHelper.setTitleBarVisible(this, false);
		
		// 设置动画帧定时器
		ticker.setTickCallback(new Ticker.TickCallback() {
				@Override
				public void dispatch() {
					advanceFrame();
				}
			});
		
		// 启用按钮点击
		startButton.setClickable(true);
		
		// setClickable installed a listener that reads clickCallback only at click time, so
		// assigning the callback after it still takes effect.
		startButton.setClickCallback(new ViewNode.ClickCallback() {
				@Override
				public void dispatch() {
					openSearchPage();
				}
			});
			
		// With -1, the first advanceFrame increments to 0, so frame 0 is shown first.
		frameIndex = -1;
		
		// 启动动画帧
		ticker.start(20);
		
		// The two-character hour text is parsed as a base-10 int.
		hourOfDay  = TimeUtil.parseInt(DateFormatUtil.formatNow("HH"), 10);
		// Each branch covers hours from the previous bound up to its own. For example, 14 fails
		// <5, <8, <11 and <13 and stops at <19, which gives the afternoon line, while 23 reaches
		// the last branch. A value of 24 or more matches nothing and leaves the text from onInit.
		if(hourOfDay  < 5){
			greetingText.setText2("Hello,午夜好😌");
		}else if(hourOfDay  < 8){
			greetingText.setText2("Hello,早上好☺️");
		}else if(hourOfDay  < 11){
			greetingText.setText2("Hello,上午好🥳");
		}else if(hourOfDay  < 13){
			greetingText.setText2("Hello,中午好😎");
		}else if(hourOfDay  < 19){
			greetingText.setText2("Hello,下午好😁");
		}else if(hourOfDay  < 23){
			greetingText.setText2("Hello,晚上好🥰");
		}else if(hourOfDay  < 24){
			greetingText.setText2("Hello,午夜好🤫");
		}
	}
	
	/**
	 * Runs once per tick. 39 wraps to 0, so the sequence goes 38, 39, 0, 1. Each frame is decoded
	 * from a file under the storage path on every tick, and a missing file clears the image.
	 */
	private void advanceFrame() {
		// 更新帧编号（0 到 39 循环）
		if (frameIndex == 39) {
			frameIndex = 0;
		} else {
			frameIndex++;
		}
		// 切换背景帧图片
		bgImage.setImagePath(StorageUtil.getStoragePath()+"/.blueberry/miui/dynamic_bkg_anim_"+FileNameUtil.formatNumber(frameIndex) + ".png");
	}
	
	private void openSearchPage() {
		// 跳转到搜索页
		AppHelper.newActivity(this, SearchPage.class);
		
	}	
	
	// 应用主题
	public final void applyTheme() {
		
		// Repeats the black and white colours from onInit and also sets the system bars. Because
		// it dereferences the nodes, it must run after onInit.
		themeColorName = "黑";
		AppHelper.setStatusBarColor(this, 0xFF000000);
		AppHelper.setLightStatusBar(this, false);
		AppHelper.setNavigationBarColor(this, 0xFF000000); 
		
		rootLayout.setBackgroundColor(0xFF000000);

		startButton.setBackgroundColor(0xFFFFFFFF); 
		
		cardView.setBackgroundColor(0xFF000000); 
		
		searchLabel.setTextColor2(0xFFFFFFFF); 
		 
		greetingText.setTextColor2(0xFFFFFFFF); 
		
	}
	
	
	// 页面不可见时停止动画帧，回到页面时继续
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the ticks while the page is hidden, so no frame files are decoded. frameIndex
		// keeps its value.
		ticker.stop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Uses the same argument as onPageStart. The animation continues from the frame it stopped
		// on.
		ticker.start(20);
	}
	
	@Override
	public void onBackPressed() {
		AppHelper.finishPage(this);
	}
}

/*
 * Builds one cell of the search results grid: a vertical root, 900 tall, with its children
 * centered, holding a white rounded card for the thumbnail and, below it, a caption panel with the
 * theme name. ThemeSearchPage builds or reuses these cells in createItemView, loads an image into
 * thumbImage and sets nameLabel's text for each position. The parts are public fields that stay
 * null until onInit runs.
 */
package mi.theme.miui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import ui.view.ImageNode;
import ui.view.PageHost;
import framework.android.core.LinearBox;
import ui.view.LayoutNode;
import ui.view.ButtonNode;
import ui.view.TextNode;

//- 主题列视图布局
public class ThemeItemView extends PageHost
{

    //声明组件列表
    public LinearBox rootLayout; //根布局
    public ButtonNode imagePanel; //图片卡片
    public LayoutNode imageContainer; //图片容器
    public ImageNode thumbImage; //主题图片
    public LayoutNode captionPanel; //蒙版布局
    public TextNode nameLabel; //主题名称


    public ThemeItemView(Context context)
    {
        super(context);
    }

    @Override
    public void onInit()
    {
        //初始化组件
        setLayout(rootLayout = new LinearBox(context));
        // Every node is created before it is sized or attached, so the nested blocks below can use
        // any of them.
        imagePanel = new ButtonNode(context);
        imageContainer = new LayoutNode(context);
        thumbImage = new ImageNode(context);
        captionPanel = new LayoutNode(context);
        nameLabel = new TextNode(context);


        //设置根布局
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(900);
        rootLayout.setVertical(true);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(0);
        rootLayout.addComponent(imagePanel);
        {//在图片卡片添加组件
            imagePanel.setWidth(450);
            // The 770 card plus the 100 caption panel is 870, which leaves 30 units of the 900
            // root spare. The root's center gravity places that space around the pair.
            imagePanel.setHeight(770);
            imagePanel.setBackgroundColor(0xFFFFFFFF);
            imagePanel.setCornerRadius(15);
            imagePanel.setCardElevation(1);
            // The container fills the card and centers the thumbnail, which also fills it, so the
            // image covers the whole rounded card.
            imagePanel.addComponent(imageContainer);
            {//在图片容器添加组件
                imageContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                imageContainer.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                imageContainer.addComponent(thumbImage);
                {//设置主题图片
                    thumbImage.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    thumbImage.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    thumbImage.setScaleTypeIndex(0);
                    thumbImage.setBackgroundColor(0xFFFFFFFF);
                }
                imageContainer.setCenterInParent(thumbImage, true);
            }
        }
        // Added after the card, so the caption sits below the image in the vertical root.
        rootLayout.addComponent(captionPanel);
        {//在蒙版布局添加组件
            captionPanel.setWidth(450);
            captionPanel.setHeight(100);
            captionPanel.addComponent(nameLabel);
            {//设置主题名称
                nameLabel.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                nameLabel.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Centering in the panel, center gravity and the max-lines setting together decide
            // where the name text sits inside the 450×100 caption.
            captionPanel.setCenterInParent(nameLabel, true);
            nameLabel.setGravity2(Gravity.CENTER);
            nameLabel.setMaxLines(-1);
        }
    }
}

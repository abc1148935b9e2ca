/*
 * Builds a fixed header for a theme page: a vertical root, 350 tall, with its children centered,
 * holding a white rounded card and, below it, a title text. Inside the card, a container that
 * fills the card centers a wide, short banner image. The parts are public fields that stay null
 * until onInit runs, so nothing may touch them before then.
 */
package mi.theme.miui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import ui.view.PageHost;
import ui.view.ImageNode;
import ui.view.ButtonNode;
import ui.view.LayoutNode;
import framework.android.core.LinearBox;
import ui.view.TextNode;

//- 主题页面布局
public class ThemeHeaderView extends PageHost
{

    //声明组件列表
    public LinearBox rootLayout; //根布局
    public ButtonNode headerPanel; //卡片布局
    public LayoutNode bannerContainer; //蒙版布局
    public ImageNode bannerImage; //图片
    public TextNode titleLabel; //主题名称


    public ThemeHeaderView(Context context)
    {
        super(context);
    }

    @Override
    public void onInit()
    {
        //初始化组件
        setLayout(rootLayout = new LinearBox(context));
        // Every node is created before any is sized or attached, so the nested blocks below can
        // refer to any of them.
        headerPanel = new ButtonNode(context);
        bannerContainer = new LayoutNode(context);
        bannerImage = new ImageNode(context);
        titleLabel = new TextNode(context);


        //设置根布局
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(350);
        rootLayout.setVertical(true);
        rootLayout.setGravity(Gravity.CENTER);
        {//在根布局添加组件
            rootLayout.addComponent(headerPanel);
            {//在卡片布局添加组件
                headerPanel.setWidth(450);
                headerPanel.setHeight(250);
                headerPanel.setBackgroundColor(0xFFFFFFFF);
                headerPanel.setCornerRadius(15);
                // The nesting is card, then the full-size container, then the banner image. The
                // container exists only to center the image within the card.
                headerPanel.addComponent(bannerContainer);
                {//在蒙版布局添加组件
                    bannerContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bannerContainer.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    bannerContainer.addComponent(bannerImage);
                    {//设置图片
                        // At 445 wide inside the 450 card, 5 units are left over, and the
                        // centering below splits them evenly on both sides.
                        bannerImage.setWidth(445);
                        bannerImage.setHeight(65);
                        bannerImage.setScaleTypeIndex(0);
                        bannerImage.setBackgroundColor(0xFFFFFFFF);
                    }
                    bannerContainer.setCenterInParent(bannerImage, true);
                }
            }
            // Added after the card, so the vertical root puts the title under it.
            rootLayout.addComponent(titleLabel);
            {//设置主题名称
                titleLabel.setWidth(450);
                titleLabel.setMaxLines(-1);
                titleLabel.setGravity2(Gravity.CENTER);
                titleLabel.setHeight(100);
            }
        }
    }
}

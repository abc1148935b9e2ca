package mi.theme.miui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import framework.android.core.ComponentView;
import framework.android.core.ImageBox;
import framework.android.core.CardBox;
import framework.android.core.FrameBox;
import framework.android.core.LinearBox;
import framework.android.core.TextBox;

//- 主题页面布局
public class ThemeHeaderView extends ComponentView
{

    //声明组件列表
    public LinearBox rootLayout; //根布局
    public CardBox headerPanel; //卡片布局
    public FrameBox bannerContainer; //蒙版布局
    public ImageBox bannerImage; //图片
    public TextBox titleLabel; //主题名称


    public ThemeHeaderView(Context context)
    {
        super(context);
    }

    /**
     * The public fields stay null until this runs, since they are assigned here and not in the
     * constructor.
     */
    @Override
    public void onInit()
    {
        //初始化组件
        setLayout(rootLayout = new LinearBox(context));
        headerPanel = new CardBox(context);
        bannerContainer = new FrameBox(context);
        bannerImage = new ImageBox(context);
        titleLabel = new TextBox(context);


        //设置根布局
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed 350 equals the children stacked: the 250 card plus the 100 name label.
        rootLayout.setHeight(350);
        rootLayout.setVertical(true);
        rootLayout.setGravity(Gravity.CENTER);
        {//在根布局添加组件
            rootLayout.addComponent(headerPanel);
            {//在卡片布局添加组件
                headerPanel.setWidth(450);
                headerPanel.setHeight(250);
                headerPanel.setBackgroundColor(0xFFFFFFFF);
                headerPanel.setRadius(15);
                headerPanel.addComponent(bannerContainer);
                {//在蒙版布局添加组件
                    bannerContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bannerContainer.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    bannerContainer.addComponent(bannerImage);
                    {//设置图片
                        bannerImage.setWidth(445);
                        bannerImage.setHeight(65);
                        bannerImage.setScaleType(0);
                        bannerImage.setBackgroundColor(0xFFFFFFFF);
                    }
                    bannerContainer.setFillView(bannerImage, true);
                }
            }
            rootLayout.addComponent(titleLabel);
            {//设置主题名称
                // This matches the 450 card width, so the centred name lines up under the card.
                titleLabel.setWidth(450);
                titleLabel.setMaxLines(-1);
                titleLabel.setGravity(Gravity.CENTER);
                titleLabel.setHeight(100);
            }
        }
    }
}

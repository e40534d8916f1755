/*
 * Inflates a banner view and feeds it the full file paths from the model's image list, then starts
 * an auto-playing carousel that changes slide every 3000 ms and loads each slide through
 * xUtilsImageUtils. An empty image list leaves the path list empty, so the banner starts without
 * images. Visibility follows the model flags: isVisible or isAppVisible equal to "1" hides the
 * view, and a view that is still visible is hidden when isFormInnerHide is "0".
 */
package com.calleto.androidcssrdp.weight.bannerImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图布局
 */
public class BannerImageLayout extends LinearLayout {

    private Context mContext;
    private Banner banner;
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;

    private ElementModel elementModel;

    public BannerImageLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    private void init() {

        // With attachToRoot true the inflated layout is added under this view and the returned
        // view is this one, so findViewById searches the new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.weight_banner_image, this, true);
        banner = (Banner) view.findViewById(R.id.banner_iv);
        list_path = new ArrayList<>();
        list_title = new ArrayList<>();

        if (!Utils.listIsEmpty(elementModel.getImageList())) {
            for (Attachment attachment : elementModel.getImageList()) {
                list_path.add(attachment.getFullFilePath());
            }
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片集合
        banner.setImages(list_path);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                })
                //启动
                .start();

        //变化布局是否可见
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(GONE);
        }else {
            if(elementModel.getIsAppVisible().equals("1")){
                setVisibility(GONE);
            }
        }
        //是否可见设置
        if(getVisibility() == VISIBLE){
            if(elementModel.getIsFormInnerHide().equals("0")){
                setVisibility(GONE);
            }
        }

    }

    //自定义图片加载器
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {

            // Every entry passed to setImages must be a String, or this cast fails; list_path
            // holds only full file path strings.
            String fileUrl = (String) path;
            imageView.setTag(fileUrl);

            xUtilsImageUtils.display(imageView, fileUrl, 2, fileUrl, 0);

        }

    }

}

/*
 * Wraps Glide to load a URL into an ImageView with a placeholder, an error image, a cross-fade and
 * source-data disk caching. The two overloads differ only in the thumbnail scale: one takes it as
 * a parameter, the other fixes it at 0.4 and adds fitCenter scaling.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NetImageUtils {

    public static void loadImage(Context context, ImageView view, String url, float thumbnail,
                                 int placeHolderId, int errorImageId) {
        Glide.with(context).load(url).thumbnail(thumbnail).placeholder(placeHolderId).error(errorImageId).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /**
     * 先fitCenter再加载图片
     */
    public static void loadImage(Context context,ImageView view,String url,int placeHolderId,int errorImageId){
        Glide.with(context).load(url).thumbnail(0.4f).fitCenter().placeholder(placeHolderId).error(errorImageId).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

}

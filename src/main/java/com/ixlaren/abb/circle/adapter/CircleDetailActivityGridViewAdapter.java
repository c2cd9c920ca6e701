/*
 * Shows a grid of circle posts, each cell with the author's avatar, the first attachment image and
 * the trimmed content text. setDataChanged installs the beans and getView binds them. Both image
 * loads go to a listener that fades an image in only the first time its URI finishes loading in
 * the process.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CircleDetailActivityGridViewAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Starts as an empty list, so getCount is 0 before setDataChanged; afterwards it is the
     * caller's list itself.
     */
    private  List<CircleBean> circleBeans;

    private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();

    public CircleDetailActivityGridViewAdapter(Context context) {
        this._context = context;
        this.circleBeans = new ArrayList<CircleBean>();
    }

    @Override
    public int getCount() {
        return   circleBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position boxed, not the bean.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int paramInt, View convertView, ViewGroup arg2) {
        CircleBean bean = circleBeans.get(paramInt);

        ViewHolder holder;

        if(null==convertView){
            convertView = LayoutInflater.from(_context).inflate(R.layout.circledetailactivity_item, null);
            holder = new ViewHolder();
            holder.gridviewImg = (ImageView) convertView
                    .findViewById(R.id.gridview_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            AppUtils.setFonts(_context, holder.nameTv);
            convertView.setTag(holder);
        }else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is requested on every bind, without the URL-in-tag check used for the post
        // image below.
        ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getSelfphoto()), holder.headImg, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 1000), animateFirstDisplayListener);


        String path ="";
        // Only the first attachment is used, cast to AttachmentUrlBean; a bean with no attachments
        // leaves path empty.
        if(bean.getList().size()!=0)path= ((AttachmentUrlBean) bean.getList().get(0)).getFilePath();

        // Skips the reload when the recycled view's tag already holds this URL, and otherwise
        // records the new URL before loading it.
        if (!AppUtils.pictureIsExist(path).equals(holder.gridviewImg.getTag())){
            holder.gridviewImg.setTag(AppUtils.pictureIsExist(path));
            ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(path), holder.gridviewImg, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1), animateFirstDisplayListener);
        }

        holder.nameTv.setText(bean.getContent().trim());

        return convertView;
    }
    private static class ViewHolder {
        public  ImageView gridviewImg;
        public  ImageView headImg;
        public  TextView nameTv;

    }

    /**
     * The static list is shared by every listener instance, so each URI fades in once per process
     * and later loads of it show without animation. Nothing here removes entries.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A load that yields no bitmap is ignored and is not recorded, so a later successful
            // load of that URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 ms fade on the view before the URI is recorded as shown.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public void setDataChanged(List<CircleBean> circleBeans){
        this.circleBeans =circleBeans;
        notifyDataSetChanged();
    }
}

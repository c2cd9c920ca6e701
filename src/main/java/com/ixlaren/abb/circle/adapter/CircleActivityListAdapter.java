/*
 * Lists circle activities, binding each CircleActivityBean to a recycled row and opening
 * CircleDetailActivityActivity for the tapped bean. setDataChanged swaps in a new list and
 * triggers a rebind. getView reads each bean through getItem and shows its end time, tag, name,
 * state badges and two images, then attaches a click listener on every bind. Fonts are applied
 * only when a row is first inflated, because recycled rows keep them.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleActivityListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced wholesale by setDataChanged, which may also set it to null; getCount guards that
     * case by reporting zero rows, so getItem is never reached on null.
     */
    private List<CircleActivityBean> mList = new  ArrayList<CircleActivityBean>();

    public CircleActivityListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext=context;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public CircleActivityBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // View lookups and font setup happen only on first inflation; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.circleactivitylist_item, null);
            holder.avator = (ImageView) convertView.findViewById(R.id.ivUserIcon);
            holder.mainImg = (RoundImageView) convertView.findViewById(R.id.mainImg);
            holder.newImg = (ImageView) convertView.findViewById(R.id.newImg);
            holder.hotImg = (ImageView) convertView.findViewById(R.id.hotImg);
            holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
            AppUtils.setFonts(mContext, holder.name);

            holder.tvTime= (TextView) convertView.findViewById(R.id.tvTime);
            AppUtils.setFonts(mContext, holder.tvTime);

            holder.circleTag= (TextView) convertView.findViewById(R.id.tvLocation);
            AppUtils.setFonts(mContext, holder.circleTag);

            holder. statusTv= (TextView) convertView.findViewById(R.id.statusTv);
            AppUtils.setFonts(mContext, holder.statusTv );
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final CircleActivityBean  bean= getItem(position);

        // The bean's time is shown followed by 结束, so the row reads as the time the activity ends.
        holder.tvTime.setText(bean.getTime()+"结束");

        // Status "1" marks a running activity: hot and recommend flags equal to "1" show their
        // badges, and the ended label is hidden. Any other status, including null, shows 已结束 and
        // hides both badges. Each branch sets every affected view, because a recycled row keeps
        // whatever visibility the previous bean left.
        if("1".equals(bean.getCircleStatus())){

            if("1".equals(bean.getIsHot())){
                holder.hotImg.setVisibility(View.VISIBLE);
            }else{
                holder.hotImg.setVisibility(View.GONE);
            }
            if("1".equals(bean.getIsRecommend())){
                holder.newImg.setVisibility(View.VISIBLE);
            }else{
                holder.newImg.setVisibility(View.GONE);
            }

            holder.statusTv.setVisibility(View.GONE);

        }else{
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.hotImg.setVisibility(View.GONE);
            holder.newImg.setVisibility(View.GONE);
            holder.statusTv.setText("已结束");
        }

        holder.circleTag.setText(bean.getCircleTag());
        holder.name.setText(bean.getName());

        // The tag remembers which URL this recycled view last requested. The load is skipped when
        // the URL is unchanged and started only when it differs, which avoids reloading the same
        // avatar on every scroll.
        if (!AppUtils.pictureIsExist(bean.getImg()).equals(holder.avator.getTag())){
            holder.avator.setTag(AppUtils.pictureIsExist(bean.getImg()));
            ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getImg()), holder.avator,
                    ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
        }
        if (!AppUtils.pictureIsExist(bean.getMainImg()).equals(holder.mainImg.getTag())){
            holder.mainImg.setTag(AppUtils.pictureIsExist(bean.getMainImg()));
            ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getMainImg()), holder.mainImg,
                    ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
        }
        // A new listener is set on each bind so it captures this row's bean rather than the bean
        // the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CircleDetailActivityActivity.class);
                intent.putExtra("jokesid", bean.getId());
                // Passing the whole bean as an extra requires CircleActivityBean to be
                // Serializable or Parcelable.
                intent.putExtra("jokes", bean);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, and a null list yields an empty view.
     */
    public void setDataChanged(List<CircleActivityBean> circleActivityBeans){
        this.mList =circleActivityBeans;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, kept in the row's tag so that findViewById runs once per
     * inflated row.
     */
    private static class ViewHolder {
        public ImageView avator;//头像
        public ImageView newImg;//新
        public ImageView hotImg;//热
        public TextView circleTag;//所属专区标签
        public TextView name;//活动名字
        public TextView tvTime;//结束时间
        public TextView statusTv;//状态
        public RoundImageView mainImg;//主图

    }


}

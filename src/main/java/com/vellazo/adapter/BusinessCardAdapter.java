/*
 * Shows business-card images in a list and sizes each image view to the image's aspect ratio. For
 * each bind, a Glide bitmap request measures the image and sets the ImageView layout params, while
 * GlideUtils.loadpic loads the same URL into the view with a placeholder. Tapping a row opens
 * BusinessCardInfoActivity with that row's certId and desCertId. addData must be called before the
 * RecyclerView asks for the item count, and loadMore appends to that same list.
 */
package com.vellazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.activity.BusinessCardActivity;
import com.vellazo.activity.BusinessCardInfoActivity;
import com.vellazo.bean.BusinessCardlistBean;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;

import java.util.List;

public class BusinessCardAdapter extends RecyclerView.Adapter<BusinessCardAdapter.ViewHolder> {

    private BusinessCardActivity context;
    private List<BusinessCardlistBean.DataBean.ListBean> data;
    /**
     * Shared by every row: the Glide callbacks write the decoded image height here and read it
     * back straight away.
     */
    private int height;

    public BusinessCardAdapter(BusinessCardActivity context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference without copying it and without a notify call, so loadMore
     * later adds to the caller's list.
     */
    public void addData(List<BusinessCardlistBean.DataBean.ListBean> list) {
        this.data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_businesscard_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String imgurl1 = (String) holder.card_imv.getTag();
        Glide.with(context).asBitmap().load(data.get(position).getCertImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Skipped when the holder has since been rebound to another row.
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                int width = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady", data.get(position).getCertImgUrl());
                Log.e("onResourceReady", "width " + width);
                Log.e("onResourceReady", "height " + height);
                // Wider images fill the screen width less 28dp and take their height from the
                // height-to-width ratio. On a 1080px screen where 28dp is 84px the width is 996px,
                // and a 1000x600 image with ratio 0.6 gets 597px. Square and taller images go to
                // the other branch.
                if (width > height) {
                    int widthPixels = AppUtil.getwidthPixels(context);
                    RelativeLayout.LayoutParams param_img = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();// 取图片控件当前的布局参数
                    param_img.width = widthPixels - AppUtil.dip2px(context, 28f);// 宽度设为屏幕宽减去边距
                    param_img.height = (int) ((widthPixels - AppUtil.dip2px(context, 28f)) * context.div(height, width, 4));// 高度按图片宽高比计算
                    holder.card_imv.setLayoutParams(param_img);// 应用布局参数
                } else {
                    // Square and tall images get a fixed 300dp height and a width equal to that
                    // height divided by the ratio: with 300dp as 900px, a 600x900 image (ratio
                    // 1.5) becomes 600px wide. The side margins of 15 are in pixels.
                    RelativeLayout.LayoutParams param_img = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();// 取图片控件当前的布局参数
                    param_img.height = AppUtil.dip2px(context, 300f);// 高度固定为300dp
                    param_img.width = (int) (AppUtil.dip2px(context, 300f) / context.div(height, width, 4));// 宽度按图片宽高比计算
                    param_img.setMargins(15, 0, 15, 0);
                    holder.card_imv.setLayoutParams(param_img);// 应用布局参数
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the view is sized from the placeholder bitmap's own dimensions,
                // always with the full-width formula, after the same stale-row check.
                super.onLoadFailed(errorDrawable);
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                Log.e("onResourceReady", "onLoadFailed ");
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.glide_place);
                int width = bmp.getWidth();
                height = bmp.getHeight();

                int widthPixels = AppUtil.getwidthPixels(context);
                RelativeLayout.LayoutParams param_img = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();// 取图片控件当前的布局参数
                param_img.width = widthPixels - AppUtil.dip2px(context, 28f);// 宽度设为屏幕宽减去边距
                param_img.height = (int) ((widthPixels - AppUtil.dip2px(context, 28f)) * context.div(height, width, 4));// 高度按占位图宽高比计算
                holder.card_imv.setLayoutParams(param_img);// 应用布局参数
            }
        });
        // This second request draws the image into the view; the target above only sizes the view.
        GlideUtils.loadpic(context, data.get(position).getCertImgUrl(), R.mipmap.glide_place, holder.card_imv);
        holder.share_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // The row click opens the card details and passes the certId and desCertId of the row at
        // the position given to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cerId = data.get(position).getCertId();
                String desCertId = data.get(position).getDesCertId();
                Intent intent = new Intent(context, BusinessCardInfoActivity.class);
                intent.putExtra("certId", cerId);
                intent.putExtra("desCertId", desCertId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onViewRecycled(BusinessCardAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Reads data directly, so addData must have run before the adapter is attached.
        return data.size();
    }

    /**
     * Appends to the list the adapter holds, which is the one passed to addData, then notifies
     * only the new range.
     */
    public void loadMore(List<BusinessCardlistBean.DataBean.ListBean> strings) {
        data.addAll(strings);
        // The range starts at the old size. With 10 existing items and 5 new ones, positions 10–14
        // are inserted.
        notifyItemRangeInserted(data.size() - strings.size(), strings.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView card_imv;
        private final ImageView share_imv;

        public ViewHolder(View itemView) {
            super(itemView);
            card_imv = (ImageView) itemView.findViewById(R.id.item_businesscard_imv);
            share_imv = (ImageView) itemView.findViewById(R.id.item_businesscard_share_imv);
        }
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}

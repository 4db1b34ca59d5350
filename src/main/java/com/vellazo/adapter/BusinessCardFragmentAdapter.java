/*
 * Binds business-card rows for a RecyclerView shown inside NameCardsActivity, sizing each card
 * image from the decoded bitmap's aspect ratio. The caller must hand a list to addData before the
 * adapter is used, since getItemCount and every bind read that list directly; loadMore then grows
 * the same list and announces the inserted range. Each bind starts a Glide bitmap load whose
 * callbacks resize the image view, passes the image URL to GlideUtils.loadpic for the same view,
 * and wires a share button and a row click that opens BusinessCardInfoActivity with the card's
 * ids.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.activity.BusinessCardInfoActivity;
import com.vellazo.activity.NameCardsActivity;
import com.vellazo.bean.BusinessCardlistBean;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;

import java.util.List;

/**
 * @Description: 名片列表加载适配器
 */
public class BusinessCardFragmentAdapter extends RecyclerView.Adapter<BusinessCardFragmentAdapter.ViewHolder> {

    /**
     * Typed as NameCardsActivity rather than a plain Context because binding calls its div and
     * share_wx methods.
     */
    private NameCardsActivity context;
    /**
     * Set only by addData and extended in place by loadMore; it stays null until addData runs.
     */
    private List<BusinessCardlistBean.DataBean.ListBean> data;
    /**
     * Holds the height of the bitmap most recently handled by a load callback; each callback
     * writes it and then reads it within the same call.
     */
    private int height;

    public BusinessCardFragmentAdapter(NameCardsActivity context){
        this.context = context;
    }
    /**
     * Stores the reference without notifying RecyclerView, so the caller must attach or notify the
     * adapter itself after changing the list.
     */
    public void addData(List<BusinessCardlistBean.DataBean.ListBean> list) {
        this.data = list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can add the view itself while the
        // parent's layout params are still applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_businesscard_recyclerview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final String tag = (String) holder.card_imv.getTag();
        // Loads the card image as a Bitmap only to read its size; this target never sets the
        // bitmap on the view, which is handed to GlideUtils.loadpic below.
        Glide.with(context)
                .asBitmap()
                .load(data.get(position).getCertImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Skipped when the holder has since been rebound to another row.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // 按图片宽高比调整图片控件尺寸
                        int width = resource.getWidth();
                        height = resource.getHeight();
                        Log.e("onResourceReady",data.get(position).getCertImgUrl());
                        Log.e("onResourceReady","width "+width);
                        Log.e("onResourceReady","height "+height);
                        // Landscape images fill the screen width less 28dp and take their height
                        // from the ratio; on a 1080px screen where dip2px(28) gives 84, the width
                        // is 996, and a ratio of 0.6 from div gives a height of 597.
                        if (width>height){
                            int getwidthPixels = AppUtil.getwidthPixels(context);
                            // The cast requires card_imv's parent in the item layout to be a
                            // RelativeLayout; any other parent throws ClassCastException here.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.card_imv.getLayoutParams();
                            params.width=getwidthPixels-AppUtil.dip2px(context,28);

                            double v = (getwidthPixels-AppUtil.dip2px(context,28))* context.div(height,width,4);
                            params.height= (int) v;

                            holder.card_imv.setLayoutParams(params);
                        }else{
                            // Portrait or square images get a fixed 300dp height and a width found
                            // by dividing that height by the ratio; if dip2px(300) gives 900 and
                            // div returns 1.5, the width is 600.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();
                            params.height = AppUtil.dip2px(context, 300);
                            double v = params.height / context.div(height,width,4);
                            params.width = (int)v;
                            holder.card_imv.setLayoutParams(params);
                        }

                    }
                    // On failure the view is sized the same way as the landscape branch, but from
                    // the placeholder bitmap's dimensions instead of the card's.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Same stale-row check as in onResourceReady, so a late failure cannot
                        // resize a holder that now shows another card.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }

                        Log.e("onResourceReady","onLoadFailed ");
                        // Decodes the placeholder resource on every failure just to read its width
                        // and height.
                        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.glide_place);
                        int width = bitmap.getWidth();
                        height = bitmap.getHeight();
                        int getwidthPixels = AppUtil.getwidthPixels(context);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.card_imv.getLayoutParams();
                        params.width=getwidthPixels-AppUtil.dip2px(context,28);
                        double v = (getwidthPixels-AppUtil.dip2px(context,28))* context.div(height,width,4);
                        params.height= (int) v;
                        holder.card_imv.setLayoutParams(params);
                    }
                });
        // Passes glide_place along with the card URL and the same image view; sizing comes only
        // from the bitmap target above.
        GlideUtils.loadpic(context,
                data.get(position).getCertImgUrl(),
               R.mipmap.glide_place,
                holder.card_imv);

        // Shares by the card's desCertId; any exception from share_wx is caught and dropped, so a
        // failed share shows nothing.
        holder.share_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("Share2--","Share2");
                    context.share_wx(data.get(position).getDesCertId(),
                            context.getString(R.string.share_mybusiness),
                            holder.card_imv,null);
                }catch (Exception e){

                }
            }
        });

        // 设置点击事件
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });

        }

        // Opens BusinessCardInfoActivity with certId and desCertId as extras, both read from data
        // at the bound position when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String certId = data.get(position).getCertId();
                String desCertId = data.get(position).getDesCertId();
                Intent intent = new Intent(context, BusinessCardInfoActivity.class);
                intent.putExtra("certId", certId);
                intent.putExtra("desCertId", desCertId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only delegates to the superclass; no per-holder cleanup happens here.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);


    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if addData has not been called yet.
        return data.size();
    }

    /**
     * Caches the card image and share button so that binding avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView card_imv;
        private final ImageView share_imv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_imv = itemView.findViewById(R.id.item_businesscard_imv);
            share_imv = itemView.findViewById(R.id.item_businesscard_share_imv);

        }
    }


    /**
     * Appends to the same list given to addData, so the caller's list grows too. With 10 items and
     * 5 new ones, the range inserted is positions 10 to 14.
     */
    public void loadMore(List<BusinessCardlistBean.DataBean.ListBean> strings) {
        data.addAll(strings);
        notifyItemRangeInserted(data.size() - strings.size(), strings.size());
    }

    // 定义接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Read only while binding, so rows bound before it is set do not get it.
     */
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}

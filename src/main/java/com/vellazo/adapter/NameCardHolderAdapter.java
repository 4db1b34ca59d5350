/*
 * Shows NameCardlistBean list entries in item_namecardbox_recyclerview views for
 * NameCardHolderActivity, with paging through loadMore. For each bind, a Glide bitmap request
 * measures the card image and sizes card_imv to a fixed width (screen width minus 28dp) and a
 * height that follows the image's aspect ratio. A separate GlideUtils.loadpic call puts the image
 * into the view. Pinned rows get a darker background. Firm and email are parsed from the row's
 * JSON extentionInfo and passed, with phone and name, to the activity's showbuttomdialog from the
 * "more" button. Row taps go to the ItemClickListener if one was set by bind time, and otherwise
 * open NameCardHolderInfoActivity with the certId.
 */
package com.vellazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.vellazo.activity.NameCardHolderActivity;
import com.vellazo.activity.NameCardHolderInfoActivity;
import com.vellazo.bean.ExtentionInfoBean;
import com.vellazo.bean.NameCardlistBean;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;

import java.util.List;

public class NameCardHolderAdapter extends RecyclerView.Adapter<NameCardHolderAdapter.ViewHolder> {

    private NameCardHolderActivity context;
    private List<NameCardlistBean.DataBean.ListBean> data;
    /**
     * Written by both Glide callbacks with the latest image or placeholder height; one field is
     * shared by all rows.
     */
    private int height;
    /**
     * These fields are overwritten on every bind and hold the last-bound row's values, which is
     * why final copies are taken before the listeners capture them.
     */
    private String certificatePhoneNumber;
    private String certificateHolderName;
    private String kzEmail;
    private String kzFygieneFirm;
    private Bitmap icon_bitmap;
    private ItemClickListener mItemClickListener;


    public NameCardHolderAdapter(NameCardHolderActivity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 通过布局填充器将item布局填充成一个view
        View view = LayoutInflater.from(context).inflate(R.layout.item_namecardbox_recyclerview, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // This request only measures the bitmap to size card_imv; it never sets the image itself,
        // which the GlideUtils.loadpic call below does.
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
                        //根据图片的宽高比来设置ImageView的宽高
                        //该张图片的宽和高
                        int getwidth = resource.getWidth();
                        height = resource.getHeight();
                        Log.e("onResourceReady", "width " + getwidth);
                        Log.e("onResourceReady", "height " + height);
                        //获取屏幕宽度
                        int getwidthPixels = AppUtil.getwidthPixels(context);
                        Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();
                        //固定imageView的宽度
                        params.width = getwidthPixels - AppUtil.dip2px(context, 28);
                        int getwidth1 = getwidthPixels - AppUtil.dip2px(context, 28);

                        Log.e("onResourceReady", "getwidth" + getwidth1);
                        //宽度确定后，在根据图片的宽高比 确定高
                        params.height = (int) (getwidth1 * context.div(height, getwidth, 4));
                        Log.e("onResourceReady", "params.height " + params.height);
                        // These margins are in raw pixels, not dp, so their visual size varies
                        // with screen density.
                        params.setMargins(15, 10, 15, 0);
                        //修改过属性后在赋值给控件
                        holder.card_imv.setLayoutParams(params);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // On failure, the glide_place resource's own dimensions take the place of
                        // the image's, so the view still gets the fixed width and the
                        // placeholder's aspect ratio.
                        Bitmap mbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.glide_place);
                        //该张图片的宽
                        int getwidth = mbitmap.getWidth();
                        //该张图片的高
                        height = mbitmap.getHeight();
                        //获取屏幕宽度
                        int getwidthPixels = AppUtil.getwidthPixels(context);
                        Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card_imv.getLayoutParams();
                        //固定imageView的宽度
                        params.width = getwidthPixels - AppUtil.dip2px(context, 28);
                        int getwidth1 = getwidthPixels - AppUtil.dip2px(context, 28);
                        Log.e("onResourceReady", "getwidth" + getwidth1);
                        //宽度确定后，在根据图片的宽高比 确定高
                        params.height = (int) (getwidth1 * context.div(height, getwidth, 4));
                        Log.e("onResourceReady", "params.height " + params.height);
                        params.setMargins(15, 10, 15, 0);
                        //修改过属性后在赋值给控件
                        holder.card_imv.setLayoutParams(params);
                    }
                });
        // Loaded separately from the sizing request above, with glide_place as the placeholder.
        GlideUtils.loadpic(context, data.get(position).getCertImgUrl(), R.mipmap.glide_place, holder.card_imv);
        //置顶的背景色
        int isPrecedence = data.get(position).getIsPrecedence();
        // 1 gives the darker grey and 0 the lighter; any other value keeps whatever background the
        // recycled row last had.
        if (isPrecedence == 1) {
            holder.namecard_rl.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        if (isPrecedence == 0) {
            holder.namecard_rl.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }
        certificatePhoneNumber = data.get(position).getCertificatePhoneNumber();
        certificateHolderName = data.get(position).getCertificateHolderName();
        if (TextUtils.isEmpty(certificateHolderName)) {
            // An empty holder name falls back to the phone number, which is what the dialog then
            // receives.
            certificateHolderName = certificatePhoneNumber;
        }
        // extentionInfo is a JSON string; the parsed firm and email are not shown in this row and
        // only feed the dialog.
        ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(data.get(position).getExtentionInfo(), ExtentionInfoBean.class);
        kzFygieneFirm = extentionInfoBean.getKzFygieneFirm();
        kzEmail = extentionInfoBean.getKzEmail();
        // Null or empty email and firm become "" before they reach the dialog.
        if (TextUtils.isEmpty(kzEmail)) {
            kzEmail = "";
        }
        icon_bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head_portrait);
        if (TextUtils.isEmpty(kzFygieneFirm)) {
            kzFygieneFirm = "";
        }
        // Final copies freeze this row's values for the listener, because the fields change on the
        // next bind.
        final String phoneNumber = certificatePhoneNumber;
        final String holderName = certificateHolderName;
        final String email = kzEmail;
        final String firm = kzFygieneFirm;
        holder.more_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // certId and precedence are read from data when clicked, using the position
                // captured at bind, while icon_bitmap is read from the field at that moment.
                context.showbuttomdialog(data.get(position).getCertId(), data.get(position).getIsPrecedence(), phoneNumber, holderName, email, icon_bitmap, firm);
            }
        });

        // 如果设置了监听器,则小条目View->设置点击事件
        if (mItemClickListener != null) {
            // The handler is chosen at bind time, so a listener registered later only affects rows
            // bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        } else {
            // Without a registered listener, a row tap opens the card's details.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // certId is looked up when the row is tapped, using the position captured at
                    // bind.
                    String certId = data.get(position).getCertId();
                    Intent intent = new Intent(context, NameCardHolderInfoActivity.class);
                    intent.putExtra("certId", certId);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // data starts null, so addData must be called before the RecyclerView asks for the count.
        return data.size();
    }

    public void addData(List<NameCardlistBean.DataBean.ListBean> list) {
        // Replaces the list by reference without any notify call; loadMore later appends to this
        // same list object.
        this.data = list;
    }

    public void loadMore(List<NameCardlistBean.DataBean.ListBean> list) {

        // Appends to the list set by addData; with 20 rows and 10 new ones, the size becomes 30
        // and the notified range starts at 30 - 10 = 20 with count 10.
        this.data.addAll(list);
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView card_imv;
        private final ImageView more_imv;
        RelativeLayout namecard_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            //获取在Item定义的组个控件
            card_imv = itemView.findViewById(R.id.item_namecard_imv);
            more_imv = itemView.findViewById(R.id.item_namecard_more_imv);
            namecard_rl = itemView.findViewById(R.id.item_namecard_rl);
        }
    }

    /**
     * RecyclerView的Item的点击事件的接口
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        // Takes effect for each row only on its next bind, since onBindViewHolder installs the
        // click handler.
        mItemClickListener = itemClickListener;
    }


}

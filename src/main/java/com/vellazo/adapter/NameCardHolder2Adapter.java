/*
 * Binds a list of NameholderSortBean rows to item_namecardbox_recyclerview2 views for
 * NameCardHolder2Activity. Each bind fills the card image, a star for pinned rows, the name (or
 * the phone number when the name is empty), job and firm, and shows a letter header only where the
 * uppercased fisrtSpell differs from the row above. The "more" button hands the row's values to
 * the activity's showbuttomdialog. A row tap goes to the registered ItemClickListener if one was
 * set by bind time, and otherwise opens NameCardHolderInfoActivity with the row's certId.
 */
package com.vellazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.NameCardHolder2Activity;
import com.vellazo.activity.NameCardHolderInfoActivity;
import com.vellazo.bean.NameholderSortBean;
import com.vellazo.util.GlideUtils;

import java.util.ArrayList;

public class NameCardHolder2Adapter extends RecyclerView.Adapter<NameCardHolder2Adapter.ViewHolder> {

    private NameCardHolder2Activity context;
    private ArrayList<NameholderSortBean> data;
    private int height;
    /**
     * These fields are overwritten on every bind, so they hold the values of whichever row was
     * bound last; per-row values are copied into final locals before the click listeners capture
     * them.
     */
    private String certificatePhoneNumber;
    private String certificateHolderName;
    private String kzEmail;
    private String kzFygieneFirm;
    /**
     * Decoded again from the same head_portrait resource on every bind, so the click listener,
     * which reads this field when clicked, gets the same image whichever row was bound last.
     */
    private Bitmap icon_bitmap;
    private ItemClickListener mItemClickListener;


    public NameCardHolder2Adapter(NameCardHolder2Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 通过布局填充器将item布局填充成一个view
        View view = LayoutInflater.from(context).inflate(R.layout.item_namecardbox_recyclerview2, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        GlideUtils.loadpic(context, data.get(position).imgUrl, R.mipmap.glide_place, holder.card_imv);
        //设置置顶的显示
        int istop = data.get(position).istop;
        // Only 1 shows the star and 0 hides it; any other value leaves the visibility a recycled
        // holder had from its previous row.
        if (istop == 1) {
            holder.star_imv.setVisibility(View.VISIBLE);
        }
        if (istop == 0) {
            holder.star_imv.setVisibility(View.GONE);
        }

        certificatePhoneNumber = data.get(position).phonenum;
        certificateHolderName = data.get(position).holder_name;
        // The phone number stands in for an empty name, both on screen and in the dialog.
        if (TextUtils.isEmpty(certificateHolderName)) {
            certificateHolderName = certificatePhoneNumber;
        }
        String kzProFe = data.get(position).kzProFe;
        kzFygieneFirm = data.get(position).kzFygieneFirm;
        kzEmail = data.get(position).email;
        // Null or empty email, job and firm become "" so the text views and the dialog get an
        // empty string instead of null.
        if (TextUtils.isEmpty(kzEmail)) {
            kzEmail = "";
        }
        if (TextUtils.isEmpty(kzProFe)) {
            kzProFe = "";
        }
        icon_bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head_portrait);
        if (TextUtils.isEmpty(kzFygieneFirm)) {
            kzFygieneFirm = "";
        }

        // The header is compared with the previous row's letter; for fisrtSpell values "a", "A",
        // "b", row 0 shows "A", row 1 hides its header because "A" equals "A", and row 2 shows
        // "B".
        String letter = data.get(position).fisrtSpell.toUpperCase();
        // The first row has no predecessor, so it shows its letter unless the letter is "☆".
        if (position == 0) {
            if ("☆".equals(letter)) {
                holder.namecard_letter_tv.setVisibility(View.GONE);
            } else {
                holder.namecard_letter_tv.setVisibility(View.VISIBLE);
                holder.namecard_letter_tv.setText(letter);

            }
        } else {
            String preLetter = data.get(position - 1).fisrtSpell.toUpperCase();
            if (letter.equals(preLetter)) {
                holder.namecard_letter_tv.setVisibility(View.GONE);
            } else {
                holder.namecard_letter_tv.setVisibility(View.VISIBLE);
                holder.namecard_letter_tv.setText(letter);
            }
        }
        holder.namecard_tv.setText(certificateHolderName);
        holder.namecard_job_tv.setText("" + kzProFe);
        holder.namecard_company_tv.setText(kzFygieneFirm);
        // Final copies freeze this row's values for the anonymous listener below, since the fields
        // change on the next bind.
        final String phoneNumber = certificatePhoneNumber;
        final String holderName = certificateHolderName;
        final String email = kzEmail;
        final String firm = kzFygieneFirm;
        holder.more_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // certId is read from data when clicked, using the position captured at bind;
                // istop is this row's bind-time value.
                context.showbuttomdialog(data.get(position).certId, istop, phoneNumber, holderName, email, icon_bitmap, firm);
            }
        });

        // 如果设置了监听器,则小条目View->设置点击事件
        if (mItemClickListener != null) {
            // The choice between the two handlers is made at bind time, so a listener registered
            // later only affects rows bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        } else {


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String certId = data.get(position).certId;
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

    public void addData(ArrayList<NameholderSortBean> list) {
        // The caller's list is kept by reference and no notify call is made here; the caller has
        // to refresh the adapter.
        data = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView card_imv;
        private final ImageView more_imv;
        RelativeLayout namecard_rl;
        private final ImageView star_imv;
        TextView namecard_letter_tv;
        TextView namecard_tv;
        TextView namecard_job_tv;
        TextView namecard_company_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            //获取在Item定义的组个控件
            this.card_imv = itemView.findViewById(R.id.item_namecard_imv);
            this.more_imv = itemView.findViewById(R.id.item_namecard_more_imv);
            this.namecard_rl = itemView.findViewById(R.id.item_namecard_rl);
            this.star_imv = itemView.findViewById(R.id.item_namecard_top_imv);
            this.namecard_letter_tv = itemView.findViewById(R.id.item_namecard_letter_tv);
            this.namecard_tv = itemView.findViewById(R.id.item_namecard_tv);
            this.namecard_job_tv = itemView.findViewById(R.id.item_namecard_job_tv);
            this.namecard_company_tv = itemView.findViewById(R.id.item_namecard_company_tv);
        }
    }

    /**
     * RecyclerView的Item的点击事件的接口
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        // Takes effect for each row only on its next bind, because onBindViewHolder decides which
        // click handler to install.
        mItemClickListener = itemClickListener;
    }


}

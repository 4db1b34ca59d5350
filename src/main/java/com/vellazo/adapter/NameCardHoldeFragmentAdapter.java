/*
 * Binds sorted name-card entries into RecyclerView rows with a card image, avatar, name, job,
 * company, pinned star and an alphabetic section letter. The letter header depends on the previous
 * row, so the list must arrive sorted by fisrtSpell for the headers to group. The more button
 * hands the entry's details and the avatar as currently drawn to the fragment's bottom dialog. A
 * row tap opens NameCardHolderInfoActivity with the certId. Unlike the certificate adapters,
 * loadMore swaps in the whole new list and redraws every row.
 */
package com.vellazo.adapter;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.NameCardHolderInfoActivity;
import com.vellazo.activity.NameCardsActivity;
import com.vellazo.bean.NameholderSortBean;
import com.vellazo.fragment.NameCardHolderFragment;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;

import java.util.ArrayList;

public class NameCardHoldeFragmentAdapter extends RecyclerView.Adapter<NameCardHoldeFragmentAdapter.ViewHolder> {

    private NameCardsActivity context;
    private ArrayList<NameholderSortBean> data;
    /**
     * Scratch values overwritten on each bind or more-button click; they hold only the last row
     * touched, not any particular row.
     */
    private String certificateHolderName, certificatePhoneNumber, kzFygieneFirm, kzEmail;
    private int height;
    /**
     * The fragment whose showbuttomdialog receives the more-button data.
     */
    private NameCardHolderFragment fragment;

    public NameCardHoldeFragmentAdapter(NameCardsActivity context, NameCardHolderFragment nameCardHolderFragment) {
        this.context = context;
        this.fragment = nameCardHolderFragment;
    }

    public void addData(ArrayList<NameholderSortBean> strings) {
        this.data = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the activity context rather than the parent's, with attachToRoot false so
        // RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_namecardbox_recyclerview2, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Card image and avatar load separately, with a generic placeholder for the card and
        // head_portrait for the avatar.
        GlideUtils.loadpic(context, data.get(position).imgUrl, R.mipmap.glide_place, holder.card_imv);
        GlideUtils.loadpic(context, data.get(position).head_icon, R.mipmap.head_portrait, holder.icon_imv);

        // 1 shows the pinned star and 0 hides it. Any other value leaves the star as a recycled
        // row last had it.
        int istop = data.get(position).istop;
        if (istop == 1) {
            holder.star_imv.setVisibility(View.VISIBLE);
        }
        if (istop == 0) {
            holder.star_imv.setVisibility(View.GONE);
        }

        certificateHolderName = data.get(position).holder_name;
        // TextUtils.isEmpty is true for null too, so a null name becomes an empty string before it
        // reaches setText.
        if (TextUtils.isEmpty(certificateHolderName)) {
            certificateHolderName = "";
        }

        String kzProFe = data.get(position).kzProFe;
        kzFygieneFirm = data.get(position).kzFygieneFirm;

        if (TextUtils.isEmpty(kzProFe)) {
            kzProFe = "";
        }
        if (TextUtils.isEmpty(kzFygieneFirm)) {
            kzFygieneFirm = "";
        }

        // fisrtSpell must be non-null. Both this letter and the previous row's are uppercased, so
        // "a" and "A" fall in one section.
        String letter = data.get(position).fisrtSpell.toUpperCase();
        // The first row shows its letter unless that letter is ☆, in which case no header is drawn
        // above it.
        if (position == 0) {
            if (letter.equals("☆")) {
                holder.namecard_letter_tv.setVisibility(View.GONE);
            } else {
                holder.namecard_letter_tv.setVisibility(View.VISIBLE);
                holder.namecard_letter_tv.setText(letter);
            }
        } else {
            // A header appears only where the letter changes. For letters A, A, B, rows 0 and 2
            // show a header and row 1 hides it.
            String lastletter = data.get(position - 1).fisrtSpell.toUpperCase();
            if (letter.equals(lastletter)) {
                holder.namecard_letter_tv.setVisibility(View.GONE);
            } else {
                holder.namecard_letter_tv.setVisibility(View.VISIBLE);
                holder.namecard_letter_tv.setText(letter);
            }
        }


        holder.namecard_tv.setText(certificateHolderName);
        holder.namecard_job_tv.setText("" + kzProFe);
        holder.namecard_company_tv.setText(kzFygieneFirm);


        // Phone and email are read from the entry when the button is tapped, and an empty email is
        // passed on as an empty string.
        holder.more_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The avatar was loaded into icon_imv when the row was bound. The bitmap holds
                // whatever the view shows at this moment: the placeholder while it still loads.
                certificatePhoneNumber = data.get(position).phonenum;
                kzEmail = data.get(position).email;

                if (TextUtils.isEmpty(kzEmail)) {
                    kzEmail = "";
                }
                Bitmap bitmap = AppUtil.createBitmap(holder.icon_imv);
                // Falls back to decoding the head_portrait resource when no bitmap could be taken
                // from the avatar view.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head_portrait);
                }
                // Name and company go in straight from the entry, not as the empty-string copies
                // made during binding, so they may be null here.
                fragment.showbuttomdialog(data.get(position).certId, data.get(position).istop, certificatePhoneNumber, data.get(position).holder_name, kzEmail, bitmap, data.get(position).kzFygieneFirm);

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

        // A tap passes only certId, read from the entry at click time, to the info screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String certId = data.get(position).certId;
                Intent intent = new Intent(context, NameCardHolderInfoActivity.class);
                intent.putExtra("certId", certId);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if neither addData nor loadMore has set the list yet.
        return data.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout namecard_rl;


        private final ImageView card_imv;
        private final ImageView more_imv;
        private final ImageView star_imv;
        private final ImageView icon_imv;
        TextView namecard_letter_tv;
        TextView namecard_tv;
        TextView namecard_job_tv;
        TextView namecard_company_tv;

        public ViewHolder(View itemView) {

            super(itemView);

            card_imv = (ImageView) itemView.findViewById(R.id.item_namecard_imv);
            more_imv = (ImageView) itemView.findViewById(R.id.item_namecard_more_imv);
            icon_imv = (ImageView) itemView.findViewById(R.id.item_namecard_icon);
            namecard_rl = (RelativeLayout) itemView.findViewById(R.id.item_namecard_rl);
            star_imv = (ImageView) itemView.findViewById(R.id.item_namecard_top_imv);
            namecard_letter_tv = (TextView) itemView.findViewById(R.id.item_namecard_letter_tv);
            namecard_tv = (TextView) itemView.findViewById(R.id.item_namecard_tv);
            namecard_job_tv = (TextView) itemView.findViewById(R.id.item_namecard_job_tv);
            namecard_company_tv = (TextView) itemView.findViewById(R.id.item_namecard_company_tv);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //set方法
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //声明接口
    private ItemClickListener mItemClickListener;


    /**
     * Replaces the held list with the one given rather than appending. Then the whole list is
     * redrawn, so the caller must pass every row, old and new.
     */
    public void loadMore(ArrayList<NameholderSortBean> Data) {
        this.data = Data;
        notifyDataSetChanged();
    }


}

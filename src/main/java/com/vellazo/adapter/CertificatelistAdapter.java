/*
 * Binds a list of certificate entries into RecyclerView rows and opens a detail screen when a row
 * is tapped. addData hands in the list and keeps the caller's list itself. loadMore appends to
 * that same list and announces only the new range. Each bind sets the name and organisation, a
 * badge chosen from level and scope, and either a fixed PDF icon or a thumbnail loaded through
 * GlideUtils. A row tap reads the entry at the bound position at click time and sends its two ID
 * strings and its scope to CertificateInfoActivity.
 */
package com.vellazo.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellazo.R;
import com.vellazo.activity.CertificateInfoActivity;
import com.vellazo.activity.CertificateListActivity;
import com.vellazo.bean.CertificatelistBean;
import com.vellazo.util.GlideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificatelistAdapter extends RecyclerView.Adapter<CertificatelistAdapter.ViewHolder> {

    /**
     * Typed as the concrete list activity; it serves as the Context for Glide, resource and string
     * lookups and startActivity.
     */
    private CertificateListActivity context;
    private List<CertificatelistBean.DataBean.ListBean> data;

    public CertificatelistAdapter(CertificateListActivity context) {
        this.context = context;
    }

    /**
     * Stores the reference rather than a copy and sends no notify. getItemCount reads this list,
     * so it must be set before the RecyclerView first asks for rows.
     */
    public void addData(List<CertificatelistBean.DataBean.ListBean> strings) {
        this.data = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_certificatelist_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.cername.setText(data.get(position).getCertificateName());

        // Badge choice: level 1 with scope 5 gets the coupon tag background with no icon or text.
        // Level 1 with any other scope gets the anonymous background, icon and label, and level 2
        // gets the real-name set. Any other level sets nothing on the badge here.
        int level = data.get(position).getLevel();
        int scope = data.get(position).getScope();
        if (level == 1) {
            if (scope==5){
                holder.cer_anonymoustype.setBackgroundResource(R.mipmap.coupon_tag);
                // Clearing the icon and text matters because a recycled holder may still carry
                // them from an anonymous or real-name row it showed before.
                holder.cer_anonymoustype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.cer_anonymoustype.setText("");
            }else{
                holder.cer_anonymoustype.setBackgroundResource(R.mipmap.anonymous_certificate_bg);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.anonymous_certificate_icon);
                holder.cer_anonymoustype.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.cer_anonymoustype.setText(context.getString(R.string.anonymous_certificate));
            }

        } else if (level == 2) {
            holder.cer_anonymoustype.setBackgroundResource(R.mipmap.realname_certificate_bg);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.realname_certificate_icon);
            holder.cer_anonymoustype.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.cer_anonymoustype.setText(context.getString(R.string.realname_certificate));
        }

        holder.organname.setText(data.get(position).getOrgName());

        // A case-sensitive substring test anywhere in the URL, so a path with pdf in a folder name
        // also gets the PDF icon. getCertImgUrl must not return null here.
        if (data.get(position).getCertImgUrl().contains("pdf")) {
            Glide.with(context)
                    .load(R.mipmap.pdf_icon)
                    .into(holder.cerimv);
        } else {
            // Non-PDF entries load the separate thumbnail URL, not the certificate image URL, with
            // glide_place as the placeholder.
            GlideUtils.loadpic(context, data.get(position).getThumbImgUrl(), R.mipmap.glide_place, holder.cerimv);
        }

        holder.cershareimv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //姓名
                String name = "";
                if (!TextUtils.isEmpty(data.get(position).getCertificateHolderName())) {
                    name = data.get(position).getCertificateHolderName();
                }
                Log.e("certificatelist", data.get(position).getDesCertId());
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

        // Reads the entry when tapped, not when bound. It sends certId, desCertId and scope under
        // those exact key names, which are the contract with CertificateInfoActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String certId = data.get(position).getCertId();
                String desCertId = data.get(position).getDesCertId();
                int scope = data.get(position).getScope();

                Intent intent = new Intent(context, CertificateInfoActivity.class);
                intent.putExtra("certId", certId);
                intent.putExtra("desCertId", desCertId);
                intent.putExtra("scope", scope);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching the tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView cername;
        private final TextView cer_anonymoustype;
        private final TextView cer_realmanetype;
        private final TextView organname;
        private final ImageView cerimv;
        private final ImageView cershareimv;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到id
            cername = (TextView) itemView.findViewById(R.id.item_cerlist_name_tv);
            cer_anonymoustype = (TextView) itemView.findViewById(R.id.item_cerlist_anonymous_type);
            cer_realmanetype = (TextView) itemView.findViewById(R.id.item_cerlist_realmane_type);
            organname = (TextView) itemView.findViewById(R.id.item_cerlist_organname_tv);
            cerimv = (ImageView) itemView.findViewById(R.id.item_cerlist_certificate_imv);
            cershareimv = (ImageView) itemView.findViewById(R.id.item_cerlist_share_imv);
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
     * The held list must be non-null and allow addAll. With 10 rows held and 5 new, size becomes
     * 15 and rows 10 to 14 are announced as inserted.
     */
    public void loadMore(List<CertificatelistBean.DataBean.ListBean> strings) {
        data.addAll(strings);
        notifyItemRangeInserted(data.size() - strings.size(), strings.size());
    }

    public void refreshData(List<CertificatelistBean.DataBean.ListBean> strings) {
        notifyDataSetChanged();
    }

    private Uri imageUri;
    Map map = new HashMap();
}

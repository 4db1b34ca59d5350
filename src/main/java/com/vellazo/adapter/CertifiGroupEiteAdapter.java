/*
 * Binds the certificate-group rows shown in CertificateGroupEditActivity, reusing the group tile
 * layout with an icon, a name and a status tag but without resizing the tiles or attaching click
 * handling. The list is given once to the constructor and held by reference, so the activity must
 * notify the adapter after changing it.
 */
package com.vellazo.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.CertificateGroupEditActivity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Description: 证书分组加载适配器
 */
public class CertifiGroupEiteAdapter extends RecyclerView.Adapter<CertifiGroupEiteAdapter.ViewHolder>{

    private CertificateGroupEditActivity context;
    private List<Certifigroup.DataDTO> data;

    /**
     * Keeps the caller's list reference; there is no setter, so this list is the adapter's only
     * data source.
     */
    public CertifiGroupEiteAdapter(CertificateGroupEditActivity context, List<Certifigroup.DataDTO> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public CertifiGroupEiteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_certificate_list2_recyclerview, parent, false);
        CertifiGroupEiteAdapter.ViewHolder holder = new CertifiGroupEiteAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CertifiGroupEiteAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Exceptions in binding are caught and discarded, leaving the holder's previous contents
        // on screen.
        try {
            GlideUtils.loadpic(context,
                    data.get(position).getGroupIcon(),
                    R.mipmap.glide_place,
                    holder.icon);
            holder.type_tv.setText(data.get(position).getGroupName());
            final int userCert = data.get(position).getUserCert();
            final int userMoreCert = data.get(position).getUserMoreCert();
            final int certCount = data.get(position).getCertCount();
            // Unlike the group screen, official is not read here: with userCert 1 the tag shows
            // the added text only when certCount is non-zero and userMoreCert is 0, and the add
            // text otherwise; with userCert 0 and certCount 4 it shows the formatted count 4.
            if (userCert==1){
                if (certCount == 0) {
                    //未添加
                    holder.tag_tv.setText(context.getResources().getString(R.string.cretifi_add));
                } else if (userMoreCert == 0) {
                    //已添加
                    holder.tag_tv.setText(context.getResources().getString(R.string.cretifi_added));
                } else {
                    holder.tag_tv.setText(context.getResources().getString(R.string.cretifi_add));
                }
            }else {
                //数字
                String s = String.format(context.getResources().getString(R.string.cretifi_group_tag), certCount);
                holder.tag_tv.setText(s);
            }
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return data.size();
    }
    /**
     * Holds the icon and the two text views; no container is looked up, so tiles keep the size set
     * in the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView icon;
        private final TextView type_tv;
        private final TextView tag_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_certificate_list2_icon);
            type_tv = itemView.findViewById(R.id.item_certificate_list2_type_tv);
            tag_tv = itemView.findViewById(R.id.item_certificate_list2_tag_tv);


        }
    }
    // 定义接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private CertifiGroupEiteAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(CertifiGroupEiteAdapter.ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}

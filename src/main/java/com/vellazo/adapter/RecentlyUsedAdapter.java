/*
 * Binds recently used certificate cards to a RecyclerView shown on the home page, filling in the
 * certificate name and organisation. Each card background is sized from the screen width and a 345
 * by 92 dp design size. The background is chosen from the item's scope and level. Binding casts
 * the context to MainActivity and hides a view on the HomePageFragment passed in, so both must be
 * supplied by the caller. Clicks report the row position to an optional listener.
 */
package com.vellazo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.MainActivity;
import com.vellazo.bean.RecentlyUsedBean;
import com.vellazo.fragment.HomePageFragment;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;

import java.util.List;

public class RecentlyUsedAdapter extends RecyclerView.Adapter<RecentlyUsedAdapter.ViewHolder> {
    private List<RecentlyUsedBean.DataBean> data;
    private Context context;
    /**
     * Kept so binding any row can hide the fragment's homeNoRecentlyusedTv view.
     */
    private final HomePageFragment homefragment;

    public RecentlyUsedAdapter(Context context, HomePageFragment homePageFragment) {
        this.context = context;
        homefragment = homePageFragment;

    }

    public void addData(List<RecentlyUsedBean.DataBean> data) {
        this.data = data;
    }

    public void refresh(List<RecentlyUsedBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homeused_recyclerview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.name_tv.setText(data.get(position).getCertificateName());
            holder.organ_tv.setText(data.get(position).getOrgName());

            //动态计算卡片bg大小
            int width = AppUtil.dip2px(context, 345);
            // The width is the screen width minus these 28 dp. The 345 dp and 92 dp values are the
            // design width and height that the card is scaled from.
            int x = AppUtil.dip2px(context, 28);
            int bghight = AppUtil.dip2px(context, 92);
            // This throws ClassCastException when the context is not a MainActivity. The catch
            // below logs it, and the row is left unbound.
            MainActivity mainActivity = (MainActivity) context;
            ViewGroup.LayoutParams layoutParams = holder.itembg.getLayoutParams();
            layoutParams.width = AppUtil.getwidthPixels(mainActivity) - x;

            int retios = 3;
            double div = mainActivity.div(layoutParams.width, width, retios);
            // The 92 dp design height is multiplied by the value that mainActivity.div returns for
            // the actual width and the 345 dp design width. The result is truncated to an int
            // pixel height.
            bghight = (int) (bghight * div);
            layoutParams.height = bghight;
            holder.itembg.setLayoutParams(layoutParams);

            int level = data.get(position).getLevel();
            int scope = data.get(position).getScope();
            String cerurl = data.get(position).getCertCateGoryUrl();
            // The tag is reset to GONE before branching because holders are recycled. Without
            // this, a tag shown for a level-2 item would stay on a reused row.
            holder.real_tag.setVisibility(View.GONE);
            homefragment.homeNoRecentlyusedTv.setVisibility(View.GONE);
            // Scope 3 and scope 5 are tested before level, so an item with scope 3 and level 2
            // loads its URL but never shows the tag. Levels 1 and 2 also load the URL, and only
            // level 2 adds the tag. Every other combination uses the default drawable.
            if (scope == 3) {
                GlideUtils.setbg(context, cerurl, holder.itembg);
            } else if (scope == 5) {
                GlideUtils.setbg(context, cerurl, holder.itembg);
            } else if (level == 1) {
                GlideUtils.setbg(context, cerurl, holder.itembg);
            } else if (level == 2) {
                holder.real_tag.setVisibility(View.VISIBLE);
                holder.real_tag.setBackgroundResource(R.mipmap.used_realtag);
                GlideUtils.setbg(context, cerurl, holder.itembg);
            } else {
                holder.itembg.setBackgroundResource(R.mipmap.home_used_default);
            }

            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }

        } catch (Exception e) {
            // Binding errors are only logged, and the row keeps whatever was set before the
            // exception.
            Log.e("RecentlyUsedAdapter", e.toString());
        }
    }

    @Override
    public int getItemCount() {

        // Throws if neither addData nor refresh has set the list.
        return data.size();
    }


    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itembg;
        private final ImageView real_tag;
        private final TextView name_tv;
        private final TextView organ_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            itembg = itemView.findViewById(R.id.item_home_used_bg);
            real_tag = itemView.findViewById(R.id.item_home_used_real_tag);
            name_tv = itemView.findViewById(R.id.item_home_used_tv_name);
            organ_tv = itemView.findViewById(R.id.item_home_used_tv_organ);

        }
    }
}

/*
 * Shows the collected name cards in a list with a letter side bar and a bottom action sheet, using
 * the host activity's token for every request. Each resume fetches the card list and builds
 * NameholderSortBean rows, with pinned cards first and the rest sorted by PinyinComparator. It
 * hands these rows to the adapter, creating the adapter on the first non-empty load. The side-bar
 * listener and a scroll listener share mBeans, mShouldScroll and mToPosition to bring the first
 * row of a touched letter to the top. The action sheet's pin, delete and contact actions use the
 * card's data, and pin and delete reload the list once they succeed.
 */
package com.vellazo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellazo.R;
import com.vellazo.activity.NameCardSeachActivity2;
import com.vellazo.activity.NameCardsActivity;
import com.vellazo.adapter.NameCardHoldeFragmentAdapter;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.ExtentionInfoBean;
import com.vellazo.bean.NameCardlistBean;
import com.vellazo.bean.NameholderSortBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.PinyinUtils;
import com.vellazo.view.ButtomDialogView;
import com.vellazo.view.letter.DLSideBar;
import com.vellazo.view.popwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameCardHolderFragment extends Fragment {

    @BindView(R.id.nameCardHolder_search_tv)
    TextView nameCardHolderSearchTv;
    @BindView(R.id.nameCardHolder_rl)
    RelativeLayout nameCardHolderRl;
    @BindView(R.id.nameCardHolder_no_tv)
    TextView nameCardHolderNoTv;
    @BindView(R.id.nameCardHolder_recycler)
    RecyclerView nameCardHolderRecycler;
    @BindView(R.id.sb_index)
    DLSideBar sbIndex;

    private View dialog_layout;
    private ButtomDialogView bottom_dialog;
    private popwindow popupWindow;

    /**
     * Set in onActivityCreated; every request and toast goes through it, so nameCardList needs it
     * assigned first, which onResume satisfies by running after onActivityCreated.
     */
    private NameCardsActivity activity;

    private Unbinder unbinder;
    private NameCardHoldeFragmentAdapter adapter;

    /**
     * Rows in display order, pinned first. nameCardList replaces it with an empty list before its
     * request returns, so until the response arrives a side-bar touch finds nothing.
     */
    private ArrayList<NameholderSortBean> mBeans;

    /**
     * A pending jump target: the third case of smoothMoveToPosition sets both, and the scroll
     * listener uses them once the scroll goes idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_card_holder2, container, false);
        // Kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to NameCardsActivity; any other host throws
        // ClassCastException here.
        activity = ((NameCardsActivity) getActivity());

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) sbIndex.getLayoutParams();
        // Fixes the side-bar height at 410 dp, converted to pixels through AppUtil.dip2px.
        param.height = AppUtil.dip2px(getActivity(), 410);
        sbIndex.setLayoutParams(param);

        sbIndex.setOnTouchingLetterChangedListener(mSBTouchListener);
        nameCardHolderSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), NameCardSeachActivity2.class);
                startActivity(intent);
            }
        });

        nameCardHolderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Second stage of a jump to a row that started below the screen: once the first
                // smooth scroll stops, the row is visible and the call now takes the branch that
                // aligns it to the top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });

    }


    /**
     * Brings row position to the top of the list. For example, with rows 10 to 20 visible: a
     * target of 5 uses smoothScrollToPosition, and a target of 14 scrolls by the top of child 4
     * (14 − 10). A target of 30 scrolls until row 30 enters view, then re-runs through the idle
     * listener to align it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards against a child index the layout does not currently hold.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // A child's top is its offset from the list's top edge, so scrolling by it lines
                // that row up with the edge.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in other screens such as the search activity
        // show up on return.
        nameCardList();
    }

    private DLSideBar.OnTouchingLetterChangedListener mSBTouchListener = new DLSideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            Log.e("", s);
            // Linear scan for the first row whose fisrtSpell matches the touched letter, ignoring
            // case; if no row matches, the list does not move.
            if (mBeans.size() > 0) {
                for (int i = 0; i < mBeans.size(); i++) {
                    String sortLetter = mBeans.get(i).fisrtSpell;
                    if (sortLetter.compareToIgnoreCase(s) == 0) {
                        smoothMoveToPosition(nameCardHolderRecycler, i);
                        return;
                    }
                }
            }
        }
    };

    public void nameCardList() {

        mBeans = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        // Asks for page 1 with up to 1000 rows and an empty cardName, so all rows come from this
        // one request.
        map.put("rows", "1000");
        map.put("cardName", "");


        PostUtils.getInstance().doget(activity, CommonUrl.cardBoxList, activity.token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String v) {

                try {
                    Log.e("CardholderList", v);
                    // An exception anywhere in this block is caught below, and the views then keep
                    // what they showed before.
                    NameCardlistBean bean = GsonUtil.GsonToBean(v, NameCardlistBean.class);
                    List<NameCardlistBean.DataBean.ListBean> list = bean.getData().getList();

                    ArrayList<NameholderSortBean> mBeans2 = new ArrayList<>();
                    if (list != null && list.size() != 0) {

                        for (int i = 0; i < list.size(); i++) {
                            NameholderSortBean namecard_bean = new NameholderSortBean();
                            String extend_info = list.get(i).getExtentionInfo();//json
                            // ExtentionInfo is a JSON string parsed into ExtentionInfoBean. If it
                            // is present, a field is copied only when its value is non-empty. If
                            // it is absent, all three fields are set to "".
                            if (!TextUtils.isEmpty(extend_info)) {
                                ExtentionInfoBean bean_info = GsonUtil.GsonToBean(extend_info, ExtentionInfoBean.class);
                                if (!TextUtils.isEmpty(bean_info.getKzProFe())) {//职业
                                    namecard_bean.kzProFe = (bean_info.getKzProFe());
                                }
                                if (!TextUtils.isEmpty(bean_info.getKzFygieneFirm())) {//机构
                                    namecard_bean.kzFygieneFirm = (bean_info.getKzFygieneFirm());
                                }

                                if (!TextUtils.isEmpty(bean_info.getKzEmail())) {//邮箱
                                    namecard_bean.email = (bean_info.getKzEmail());
                                }
                            } else {
                                namecard_bean.kzProFe = "";
                                namecard_bean.kzFygieneFirm = "";
                                namecard_bean.email = "";

                            }

                            namecard_bean.certId = list.get(i).getCertId();
                            namecard_bean.istop = list.get(i).getIsPrecedence();
                            namecard_bean.holder_name = list.get(i).getCertificateHolderName();
                            // name_py holds the pinyin of the whole name, while fisrtSpell below
                            // uses only the first character together with istop.
                            namecard_bean.name_py = PinyinUtils.getPinYin(namecard_bean.holder_name);
                            namecard_bean.phonenum = list.get(i).getCertificatePhoneNumber();
                            // An empty holder_name gives "", which files an unpinned card under "#".
                            namecard_bean.fisrtSpell = PinyinUtils.getFirstSpell(TextUtils.isEmpty(namecard_bean.holder_name) ? "" : namecard_bean.holder_name.substring(0, 1), namecard_bean.istop);
                            namecard_bean.imgUrl = list.get(i).getThumbImgUrl();
                            namecard_bean.head_icon = list.get(i).getReceiveIcon();
                            // Pinned cards (isPrecedence 1) go straight into mBeans in server
                            // order, and all others wait in mBeans2 for sorting.
                            if (list.get(i).getIsPrecedence() == 1) {//置顶
                                mBeans.add(namecard_bean);
                                Log.e("topmBeans", namecard_bean.holder_name);

                            } else {
                                mBeans2.add(namecard_bean);

                            }
                        }
                        // Only the unpinned cards are sorted, then appended after the pinned ones.
                        Collections.sort(mBeans2, new NameholderSortBean.PinyinComparator());
                        for (int i = 0; i < mBeans2.size(); i++) {
                            mBeans.add(mBeans2.get(i));
                        }

                        // The first load that returns cards builds the adapter through showdate;
                        // later loads pass the new list to loadMore. notifyDataSetChanged runs on
                        // both paths.
                        if (adapter == null) {
                            showdate();
                        } else {
                            adapter.loadMore(mBeans);
                        }
                        adapter.notifyDataSetChanged();
                        nameCardHolderNoTv.setVisibility(View.GONE);

                    } else {
                        // The adapter is still null if no load has yet returned cards, hence the
                        // check before passing the empty list.
                        if (adapter != null) {
                            adapter.loadMore(mBeans);
                        }
                        nameCardHolderNoTv.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                }

            }


            @Override
            public void Error(String v) {

                // Failures only show the message as a toast; the list keeps its current rows.
                activity.showToast(v);
            }

        }, getString(R.string.loading)).isShowMsg(false);


    }

    public void showdate() {
        // The adapter is given this fragment as well as the activity.
        adapter = new NameCardHoldeFragmentAdapter(activity, this);
        adapter.addData(mBeans);
        nameCardHolderRecycler.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        nameCardHolderRecycler.setLayoutManager(manager);
    }

    /**
     * The isPrecedence value the pin action will send, set each time the sheet opens. It stays ""
     * when isPrecedence is neither 0 nor 1.
     */
    public String topping = "";

    public void showbuttomdialog(final String cardId,int isPrecedence, final String phone, final String name, final String email, final Bitmap finalBitmap, final String orgName ) {
        try {
            dialog_layout = LayoutInflater.from(activity).inflate(R.layout.cardbox_dialog_layout, null);

            TextView dialog_cardbox_topping = dialog_layout.findViewById(R.id.dialog_cardbox_topping);
            TextView dialog_cardbox_maillist = dialog_layout.findViewById(R.id.dialog_cardbox_maillist);
            TextView dialog_cardbox_delete = dialog_layout.findViewById(R.id.dialog_cardbox_delete);
            TextView dialog_cardbox_cancel = dialog_layout.findViewById(R.id.dialog_cardbox_cancel);
            topping="";
            // A pinned card (1) offers unpinning and will send "0"; an unpinned card (0) offers
            // pinning and will send "1".
            if (isPrecedence==1) {
                dialog_cardbox_topping.setText(getString(R.string.untopping));
                topping="0";

            }

            if (isPrecedence==0) {
                dialog_cardbox_topping.setText(getString(R.string.topping));
                topping="1";

            }

            dialog_cardbox_topping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_dialog.dismiss();
                    // topping is read when the button is tapped, not when the listener is made, so
                    // it uses the value from the latest showbuttomdialog call.
                    cardBoxTopping(cardId, topping);
                }
            });

            dialog_cardbox_maillist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_dialog.dismiss();

                    Log.e("writeContacts", name + ";;" + phone);
                    activity.ContactsPremiss();
                    // The contact is written only if isContacts_permissions reads true right after
                    // ContactsPremiss returns; otherwise this tap writes nothing.
                    if (activity.isContacts_permissions) {
                        activity.writeContacts(activity, name, phone, email, finalBitmap, orgName);

                    }
                }
            });

            dialog_cardbox_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom_dialog.dismiss();

                    cancelCardCollect(cardId);

                }
            });
            dialog_cardbox_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bottom_dialog.dismiss();
                }
            });

            // bottom_dialog is assigned only here, after the listeners that dismiss it are
            // attached, which works because they cannot fire until show runs.
            bottom_dialog = new ButtomDialogView(activity, dialog_layout, true, true, 350, 245);
            bottom_dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * isCancel is sent as the card's new isPrecedence value, "1" to pin and "0" to unpin.
     */
    public void cardBoxTopping(String cardid, String isCancel) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardid);
        map.put("isPrecedence", isCancel);
        PostUtils.getInstance().sign_in_Post(activity, CommonUrl.cardBoxTopping, activity.token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String v) {

                Log.e("topping", v);
                EidAuthBean bean = GsonUtil.GsonToBean(v, EidAuthBean.class);

                // On success the server's resultDetail is shown, and the list reloads so the card
                // moves to or from the pinned group.
                activity.showToast(bean.getResultDetail());
                nameCardList();
            }


            @Override
            public void Error(String v) {

                activity.showToast(v);
            }

        }, "").isShowMsg(false);

    }

    /**
     * Removes the card from the collection on the server, then reloads so the row disappears.
     */
    public void cancelCardCollect(String cardid) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardid);
        PostUtils.getInstance().sign_in_Post(activity,CommonUrl.cancelCardCollect,activity.token,map,new PostUtils.OnPostListener(){
            @Override
            public void Success(String v) {

                Log.e("cancelCardCollect",v);
                EidAuthBean bean= GsonUtil.GsonToBean(v,EidAuthBean.class);

                activity.showToast(bean.getResultDetail());
                nameCardList();
            }


            @Override
            public void Error(String v) {

                activity.showToast(v);
            }

        },"").isShowMsg(false);

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the ButterKnife unbinder.
        unbinder.unbind();
    }
}

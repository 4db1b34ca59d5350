/*
 * Shows the user's saved name cards as a list sorted by the pinyin of each holder's name, with a
 * letter sidebar that jumps to the first card for a letter. Each onResume reloads up to 100 cards
 * from the card box endpoint. Pinned cards are split from the rest and then merged back into
 * mBeans and sorted, and the adapter displays that list. A bottom dialog offers pinning or
 * unpinning a card, writing it to the phone's contacts, or removing it, and the pin and remove
 * calls reload the list on success. A jump to a row that is not on screen runs in two stages,
 * linked by mToPosition, mShouldScroll and the scroll listener set in initView.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.NameCardHolder2Adapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.ExtentionInfoBean;
import com.vellazo.bean.NameCardlistBean;
import com.vellazo.bean.NameholderSortBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.CharacterParser;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.PinyinUtils;
import com.vellazo.view.ButtomDialogView;
import com.vellazo.view.letter.DLSideBar;
import com.vellazo.view.popwindow;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameCardHolder2Activity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;

    @BindView(R.id.nameCardHolder_search_tv)
    TextView nameCardHolderSearchTv;
    @BindView(R.id.nameCardHolder_rl)
    RelativeLayout nameCardHolderRl;
    @BindView(R.id.nameCardHolder_no_tv)
    TextView nameCardHolderNoTv;
    @BindView(R.id.nameCardHolder_recycler)
    RecyclerView nameCardHolderRecycler;
    private popwindow popupWindow;


    /**
     * Rows shown by the adapter: after a load it holds every card, pinned ones included, in the
     * order set by NameholderSortBean.PinyinComparator.
     */
    private ArrayList<NameholderSortBean> mBeans = new ArrayList<>();
    /**
     * Holds only the cards whose isPrecedence is 1 during a load, before they are appended to
     * mBeans.
     */
    private ArrayList<NameholderSortBean> topmBeans = new ArrayList<>();
    private CharacterParser mCharacterParser;
    private ButtomDialogView bottom_dialog;
    private View dialog_layout;
    private NameCardHolder2Adapter adapter;
    @BindView(R.id.sb_index)
    DLSideBar sbIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_holder2;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        titleNameBlue.setText(getResources().getString(R.string.home_name_card_box));

        // Fixes the sidebar at 410dp, converted to pixels for this screen's density, whatever
        // height the layout gives it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sbIndex.getLayoutParams();
        layoutParams.height = AppUtil.dip2px(this, 410);
        sbIndex.setLayoutParams(layoutParams);

        adapter = new NameCardHolder2Adapter(this);
        adapter.addData(mBeans);
        nameCardHolderRecycler.setAdapter(adapter);
        nameCardHolderRecycler.setLayoutManager(new LinearLayoutManager(this));
        sbIndex.setOnTouchingLetterChangedListener(mSBTouchListener);
        nameCardHolderSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NameCardHolder2Activity.this, NameCardSeachActivity2.class);
                startActivity(intent);
            }
        });
        // Second stage of smoothMoveToPosition: once a long smooth scroll to a row that was not
        // yet laid out comes to rest, the same call runs again and now lines that row up with the
        // top.
        nameCardHolderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });

    }

    /**
     * Scrolls to the first card whose fisrtSpell equals the touched letter, ignoring case. The
     * search is linear over mBeans, and the first match wins. If the list is empty or no card
     * starts with that letter, nothing moves.
     */
    private DLSideBar.OnTouchingLetterChangedListener mSBTouchListener = new DLSideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            Log.e("", s);
            int count = mBeans.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (mBeans.get(i).fisrtSpell.compareToIgnoreCase(s) == 0) {
                        smoothMoveToPosition(nameCardHolderRecycler, i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        mCharacterParser = new CharacterParser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched each time the screen returns to the front, so changes made on the
        // search screen or through the dialog show up.
        nameCardList();
    }

    /**
     * Target row and flag for a scroll that must finish in a second stage, once the first smooth
     * scroll stops.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * Brings a row to the top of the list in one of three ways, chosen from the first and last
     * rows now laid out. For example, with rows 5 to 12 on screen, row 3 is reached by a plain
     * smooth scroll. For row 8, movePosition is 8 - 5 = 3, and the list scrolls by that child's
     * top so row 8 sits at the top. For row 20, the list scrolls until it is visible, and the
     * scroll listener then calls this again to align it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // A smooth scroll to a row further down stops once the row is just visible at the
            // bottom edge. The target is therefore saved so the idle callback can finish the
            // alignment.
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    //卡盒列表
    public void nameCardList() {
        // Both lists are emptied before the request, so a repeated reload never duplicates cards.
        // If the answer has no cards, they stay empty and the empty-state text is shown.
        mBeans.clear();
        topmBeans.clear();
        // Refreshes the adapter at once, so the old cards disappear while the request is running.
        adapter.notifyDataSetChanged();
        Map<String, String> maps = new HashMap<>();
        // Requests only page 1 with 100 rows and an empty name filter, so at most 100 cards are
        // ever listed.
        maps.put("page", "1");
        maps.put("rows", "100");
        maps.put("cardName", "");
        PostUtils.getInstance().doget(NameCardHolder2Activity.this, CommonUrl.cardBoxList,token, maps, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("CardholderList", result);
                NameCardlistBean nameCardlistBean = GsonUtil.GsonToBean(result, NameCardlistBean.class);
                List<NameCardlistBean.DataBean.ListBean> list = nameCardlistBean.getData().getList();
                if (list != null && list.size() > 0) {
                    nameCardHolderNoTv.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        NameholderSortBean nameholderSortBean = new NameholderSortBean();
                        // Each card carries its extra fields as a JSON string. Profession, firm
                        // and email are copied only when non-empty, so empty values leave the
                        // bean's defaults in place.
                        ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(list.get(i).getExtentionInfo(), ExtentionInfoBean.class);
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzProFe())) {
                            nameholderSortBean.kzProFe = extentionInfoBean.getKzProFe();
                        }
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzFygieneFirm())) {
                            nameholderSortBean.kzFygieneFirm = extentionInfoBean.getKzFygieneFirm();
                        }
                        if (!TextUtils.isEmpty(extentionInfoBean.getKzEmail())) {
                            nameholderSortBean.email = extentionInfoBean.getKzEmail();

                        }
                        nameholderSortBean.certId = list.get(i).getCertId();
                        nameholderSortBean.istop = list.get(i).getIsPrecedence();
                        nameholderSortBean.holder_name = list.get(i).getCertificateHolderName();
                        nameholderSortBean.name_py = PinyinUtils.getPinYin(nameholderSortBean.holder_name);
                        nameholderSortBean.phonenum = list.get(i).getCertificatePhoneNumber();
                        // The index letter comes from the holder name's first character together
                        // with the pinned flag. An empty or null name passes "" instead of calling
                        // substring on it.
                        nameholderSortBean.fisrtSpell = PinyinUtils.getFirstSpell(TextUtils.isEmpty(nameholderSortBean.holder_name) ? "" : nameholderSortBean.holder_name.substring(0, 1), nameholderSortBean.istop);
                        nameholderSortBean.imgUrl = list.get(i).getThumbImgUrl();
                        // Only isPrecedence == 1 counts as pinned. Any other value puts the card
                        // in the normal group.
                        if (list.get(i).getIsPrecedence() == 1) {
                            topmBeans.add(nameholderSortBean);
                        }else {
                            mBeans.add(nameholderSortBean);
                        }

                    }
                    for (int j=0;j<topmBeans.size();j++){
                        mBeans.add(topmBeans.get(j));
                    }
                    // Pinned cards are appended after the rest. The comparator alone decides where
                    // they end up.
                    Collections.sort(mBeans, new NameholderSortBean.PinyinComparator());
                    adapter.notifyDataSetChanged();
                } else {
                    nameCardHolderNoTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void Error(String result) {
                // On failure only the message is shown. The lists stay empty, since they were
                // cleared before the request.
                showToast(result);
            }

        }, getString(R.string.loading)).isShowMsg(false);
    }

    /**
     *  显示popwindow
     * @param v
     */
    public void showPopupWindow(View v) {
        // 一个自定义的布局，作为显示的内容
        popupWindow = new popwindow(getApplicationContext());
        // A negative x offset shifts the popup left by the anchor's measured width.
        int x = -v.getMeasuredWidth();
        int y = v.getMeasuredHeight();
        popupWindow.showAsDropDown(v, x, 0);
        // 设置按钮的点击事件

        popupWindow.setTestClickaListener(new popwindow.TestDataListener() {
            @Override
            public void getTestData(int i) {
                // Each of the four choices only shows a short toast.
                switch (i) {
                    case 0:
                        //拍照
                        Toast.makeText(getBaseContext(), "拍照", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        //相册
                        Toast.makeText(getBaseContext(), "相册", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getBaseContext(), "取消", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getBaseContext(), "取消1", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }
    /**
     * Pin value sent by the dialog's pin button. It is a field, so it is read when the button is
     * tapped, and each new call to showbuttomdialog overwrites it.
     */
    public String topping="";
    /**
     * Builds and shows the card actions dialog. isCollect 1 labels the first button as unpin and
     * sends "0". isCollect 0 labels it as pin and sends "1". Any other value keeps the layout's
     * own label and sends an empty string.
     */
    public void showbuttomdialog(String cardId,int isCollect,String phone,String name,String email, Bitmap Avator,String olander) {
        dialog_layout = LayoutInflater.from(this).inflate(R.layout.cardbox_dialog_layout, null);
        TextView dialog_cardbox_topping = (TextView) dialog_layout.findViewById(R.id.dialog_cardbox_topping);
        TextView dialog_cardbox_maillist = (TextView) dialog_layout.findViewById(R.id.dialog_cardbox_maillist);
        TextView dialog_cardbox_delete = (TextView) dialog_layout.findViewById(R.id.dialog_cardbox_delete);
        TextView dialog_cardbox_cancel = (TextView) dialog_layout.findViewById(R.id.dialog_cardbox_cancel);
        topping="";
        if (isCollect==1) {
            dialog_cardbox_topping.setText(getString(R.string.untopping));
            topping="0";
        }
        if (isCollect==0) {
            dialog_cardbox_topping.setText(getString(R.string.topping));
            topping="1";
        }

        //置顶
        dialog_cardbox_topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_dialog.dismiss();
                cardBoxTopping(cardId,topping);
            }
        });
        //写入通讯录
        dialog_cardbox_maillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_dialog.dismiss();
                ContactsPremiss();
                // The contact is written only if isContacts_permissions is true right after
                // ContactsPremiss() returns.
                if (isContacts_permissions){
                    writeContacts(NameCardHolder2Activity.this,name,phone,email,Avator,olander);
                }
            }
        });
        //删除
        dialog_cardbox_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_dialog.dismiss();
                cancelCardCollect(cardId);
            }
        });
        //取消
        dialog_cardbox_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_dialog.dismiss();
            }
        });
        // The dialog is assigned here, after the listeners are set. The listeners read
        // bottom_dialog only when tapped, by which time it refers to this dialog.
        bottom_dialog = new ButtomDialogView(NameCardHolder2Activity.this, dialog_layout, true, true, 350, 245);
        bottom_dialog.show();
    }
    /**
     * Sends the card id and the new pin value ("1" pins, "0" unpins). On success it shows the
     * server's resultDetail and reloads the whole list, so the card moves into its new place.
     */
    public void cardBoxTopping(String cardid, String isPrecedence) {
        Map<String, String> maps = new HashMap<>();
        maps.put("cardId", cardid);
        maps.put("isPrecedence", isPrecedence);
        PostUtils.getInstance().sign_in_Post(NameCardHolder2Activity.this, CommonUrl.cardBoxTopping,token, maps, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("topping", result);
                EidAuthBean eidAuthBean = GsonUtil.GsonToBean(result, EidAuthBean.class);
                showToast(eidAuthBean.getResultDetail());
                nameCardList();
            }

            @Override
            public void Error(String result) {
                showToast(result);
            }

        }, "").isShowMsg(false);

    }
    /**
     * Asks the server to remove the card from the box. On success it shows resultDetail and
     * reloads the list, and on failure it shows the error text.
     */
    public void cancelCardCollect(String cardid){
        Map<String, String> maps = new HashMap<>();
        maps.put("cardId", cardid);
        PostUtils.getInstance().sign_in_Post(NameCardHolder2Activity.this, CommonUrl.cancelCardCollect,token, maps, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("cancelCardCollect", result);
                EidAuthBean eidAuthBean = GsonUtil.GsonToBean(result, EidAuthBean.class);
                showToast(eidAuthBean.getResultDetail());
                nameCardList();
            }

            @Override
            public void Error(String result) {
                showToast(result);
            }

        }, "").isShowMsg(false);
    }
}

/*
 * Prize-draw result screen. initView starts a signed request for the user's draw data. When the
 * reply arrives, its callback fills the two date labels, keeps the exchange URL and hands the
 * status and prize codes to addResultView. addResultView inflates a no-prize or prize layout into
 * the result container, placing up to three codes with copy-to-clipboard controls and a link that
 * opens the URL in CapWebViewActivity.
 */
package com.vellazo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.LuckCdkeysBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckyDrawActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.LuckyDraw_result_rl)
    RelativeLayout LuckyDrawResultRl;

    @BindView(R.id.luckdraw_data1)
    TextView luckdrawData1;

    @BindView(R.id.luckdraw_data2)
    TextView luckdrawData2;

    /**
     * Set from the draw response and read when the exchange link is tapped. It stays null until a
     * reply has been parsed.
     */
    private String url;

    @Override
    protected int initLayout() {
        return R.layout.activity_lucky_draw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The request runs asynchronously. The status bar and title are set right after, and the
        // callback fills the result views later.
        lucky_cdkeys();

        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyDrawActivity.this.finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.luck_bag));

    }


    @Override
    protected void initData() {

    }

    public void lucky_cdkeys() {

        Map<String, String> map = new HashMap<String, String>();

        map.put("app_name", "eidledger_and");

        // Sends only app_name in the body. The user's token, an inherited field, is passed to
        // sign_in_Post separately.
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.lucky_cdkeys, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {
                try {
                    Log.e("lucky_cdkeys", s);
                    LuckCdkeysBean luckCdkeysBean = GsonUtil.GsonToBean(s, LuckCdkeysBean.class);
                    int status = luckCdkeysBean.getData().getStatus();
                    List<LuckCdkeysBean.DataDTO.CodeDTO> code = luckCdkeysBean.getData().getCode();
                    String startTime = luckCdkeysBean.getData().getStartTime();
                    String endTime = luckCdkeysBean.getData().getEndTime();
                    luckCdkeysBean.getData().getRunTime();
                    String deadTime = luckCdkeysBean.getData().getDeadTime();
                    // Stored before addResultView runs, so the exchange link added there opens
                    // this URL.
                    url = luckCdkeysBean.getData().getUrl();

                    // Both labels share startTime. The first ends at endTime and the second ends
                    // at deadTime.
                    luckdrawData1.setText("活动一：" + startTime + "-" + endTime);
                    luckdrawData2.setText("活动二：" + startTime + "-" + deadTime);


                    addResultView(status, code);
                } catch (Exception e) {
                }

            }

            @Override
            public void Error(String s) {
                showToast(s);
            }
        }, "").isShowMsg(false);

    }

    public void addResultView(int status, List<LuckCdkeysBean.DataDTO.CodeDTO> code) {
        // Status 2 shows the no-prize layout and status 1 the prize layout. Any other value adds
        // nothing to the container.
        if (status == 2) {
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied when it is added to the container.
            RelativeLayout luckdraw_nprize = (RelativeLayout) LayoutInflater.from(LuckyDrawActivity.this).inflate(R.layout.luckdraw_noprize, null);
            LuckyDrawResultRl.addView(luckdraw_nprize);
        }
        if (status == 1) {
            RelativeLayout luckdraw_prize = (RelativeLayout) LayoutInflater.from(LuckyDrawActivity.this).inflate(R.layout.luckdraw_prize, null);
            TextView luckprize_tv2 = (TextView) luckdraw_prize.findViewById(R.id.luckprize_tv2);
            TextView luckprize_prizecode1 = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode1);
            TextView luckprize_prizecode1_copy = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode1_copy);

            TextView luckprize_prizecode_left = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode_left);
            TextView luckprize_prizecode_left_copy = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode_left_copy);

            TextView luckprize_prizecode_right = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode_right);
            TextView luckprize_prizecode_right_copy = (TextView) luckdraw_prize.findViewById(R.id.luckprize_prizecode_right_copy);

            RelativeLayout luckprize_code_left = (RelativeLayout) luckdraw_prize.findViewById(R.id.luckprize_code_left);
            RelativeLayout luckprize_code_right_rl = (RelativeLayout) luckdraw_prize.findViewById(R.id.luckprize_code_right_rl);


            ImageView luckprize_bag_left = (ImageView) luckdraw_prize.findViewById(R.id.luckprize_bag_left);
            ImageView luckprize_bag_right = (ImageView) luckdraw_prize.findViewById(R.id.luckprize_bag_right);
            ImageView luckprize_bag_middle = (ImageView) luckdraw_prize.findViewById(R.id.luckprize_bag_middle);

            TextView luckprize_exchange_tv = (TextView) luckdraw_prize.findViewById(R.id.luckprize_exchange_tv);

            // Each copy control copies its slot's trimmed text only when it is non-empty, then
            // confirms with a toast.
            luckprize_prizecode1_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cdkey1 = luckprize_prizecode1.getText().toString().trim();
                    if (!TextUtils.isEmpty(cdkey1)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", cdkey1);
                        cm.setPrimaryClip(mClipData);
                        showToast(getString(R.string.copy_success));
                    }

                }
            });
            luckprize_prizecode_left_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cdkey_left = luckprize_prizecode_left.getText().toString().trim();
                    if (!TextUtils.isEmpty(cdkey_left)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", cdkey_left);
                        cm.setPrimaryClip(mClipData);
                        showToast(getString(R.string.copy_success));
                    }
                }
            });
            luckprize_prizecode_right_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cdkey_right = luckprize_prizecode_right.getText().toString().trim();
                    if (!TextUtils.isEmpty(cdkey_right)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", cdkey_right);
                        cm.setPrimaryClip(mClipData);
                        showToast(getString(R.string.copy_success));
                    }
                }
            });


            // Fills slots by count. With 1 code, only the middle slot is filled. With 2, the first
            // code goes to the middle and the second to the right, and the middle bag is swapped
            // for the right one. With 3 or more, the first three go to middle, right and left. A
            // null or empty list leaves the count and all slots unset.
            if (null != code && code.size() > 0) {
                // The count shows the full list size even beyond three. With 5 codes it shows 5,
                // but only codes 0 to 2 appear.
                luckprize_tv2.setText(String.format(getResources().getString(R.string.prize_num), code.size()));
                if (code.size() == 1) {
                    luckprize_prizecode1.setText(code.get(0).getCode());
                } else if (code.size() == 2) {

                    luckprize_code_right_rl.setVisibility(View.VISIBLE);
                    luckprize_bag_right.setVisibility(View.VISIBLE);
                    luckprize_bag_middle.setVisibility(View.GONE);

                    luckprize_prizecode1.setText(code.get(0).getCode());
                    luckprize_prizecode_right.setText(code.get(1).getCode());


                } else if (code.size() > 2) {

                    luckprize_code_right_rl.setVisibility(View.VISIBLE);
                    luckprize_code_left.setVisibility(View.VISIBLE);

                    luckprize_bag_left.setVisibility(View.VISIBLE);
                    luckprize_bag_right.setVisibility(View.VISIBLE);
                    luckprize_bag_middle.setVisibility(View.GONE);


                    luckprize_prizecode1.setText(code.get(0).getCode());
                    luckprize_prizecode_right.setText(code.get(1).getCode());
                    luckprize_prizecode_left.setText(code.get(2).getCode());
                }
            }

            // Opens CapWebViewActivity with the stored url, an empty title and flag "2". url is
            // read when tapped, not when the listener is set.
            luckprize_exchange_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(LuckyDrawActivity.this, CapWebViewActivity.class);

                    intent.putExtra("myUrl", url);
                    intent.putExtra("title", "");
                    intent.putExtra("flag", "2");
                    startActivity(intent);

                }
            });
            // Appended to the result container, so every call adds another child rather than
            // replacing the previous one.
            LuckyDrawResultRl.addView(luckdraw_prize);
        }

    }


}

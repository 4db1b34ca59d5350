/*
 * Shows a summary of two message categories, application and certificate track messages (type "1")
 * and system messages (type "2"). Each row has its own red dot, unread count, date and latest
 * content, and tapping a row opens that category's list screen. The summary is fetched with a GET
 * on every resume. Each entry in the response's data list is routed by msgType to one of the two
 * sets of row views, and entries of any other type are ignored.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.MsgTypeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;

    @BindView(R.id.msg_reddot_tv)
    TextView msgReddotTv;
    @BindView(R.id.msg_num_tv)
    TextView msgNumTv;
    @BindView(R.id.msg_date_tv)
    TextView msgDateTv;
    @BindView(R.id.msg_content_tv)
    TextView msgContentTv;
    @BindView(R.id.msg_apply_rl)
    RelativeLayout msgApplyRl;
    @BindView(R.id.msg_reddot_tv2)
    TextView msgReddotTv2;
    @BindView(R.id.msg_num_tv2)
    TextView msgNumTv2;
    @BindView(R.id.msg_date_tv2)
    TextView msgDateTv2;
    @BindView(R.id.msg_content_tv2)
    TextView msgContentTv2;
    @BindView(R.id.msg_system_rl)
    RelativeLayout msgSystemRl;

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        isshowmsg=false;
        // Gives the status bar the blue title colour with light icons and makes the layout fit
        // below the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.message));
    }

    @Override
    protected void initData() {
        // Each row only starts its list activity, and this screen stays underneath it.
        msgApplyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this,ApplyMsgListActivity.class);
                startActivity(intent);
            }
        });
        msgSystemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this,SystemMsgListActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the counts and dots after the user comes back from a
        // list screen.
        msgType();
    }

    /**
     * 消息列表
     */
    public void msgType() {
        HashMap<String, String> map = new HashMap<>();

        PostUtils.OnPostListener responseUtils = new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {

                // This parse has no catch, so a response whose data list is missing throws out of
                // Success.
                MsgTypeBean msgTypeBean = GsonUtil.GsonToBean(result,MsgTypeBean.class);
                List<MsgTypeBean.DataBean> dataBeans = msgTypeBean.getData();
                // If the list holds several entries of the same type, the last one decides what
                // its row shows.
                for (MsgTypeBean.DataBean data : dataBeans) {
                    String msgType = data.getMsgType();
                    String msgTime = data.getMsgTime();
                    String msgContext = data.getMsgContext();
                    int msgNum = data.getMsgNum();
                    //申证面证轨迹
                    if ("1".equals(msgType)) {
                        // For example, msgNum 3 shows the dot and formats 3 into the new_message
                        // string, and msgNum 0 hides the dot. A negative count leaves the dot as
                        // it was.
                        if(msgNum ==0){
                            msgReddotTv.setVisibility(View.GONE);
                        }
                        if(msgNum >0){
                            msgReddotTv.setVisibility(View.VISIBLE);
                        }
                        String messageNumber = String.format(getResources().getString(R.string.new_message), msgNum);
                        msgNumTv.setText(messageNumber);
                        // Concatenating with "" turns a null time or content into the literal text
                        // "null" rather than throwing.
                        msgDateTv.setText(msgTime + "");
                        msgContentTv.setText(msgContext + "");
                    }
                    //系统消息
                    if ("2".equals(msgType)) {
                        if(msgNum ==0){
                            msgReddotTv2.setVisibility(View.GONE);
                        }
                        if(msgNum >0){
                            msgReddotTv2.setVisibility(View.VISIBLE);
                        }
                        String messageNumber = String.format(getResources().getString(R.string.new_message), msgNum);
                        msgNumTv2.setText(messageNumber);
                        msgDateTv2.setText(msgTime + "");
                        msgContentTv2.setText(msgContext + "");
                    }
                }
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        };


        PostUtils.getInstance().doget(MessageActivity.this, CommonUrl.certificate_msg, token, map, responseUtils, "").isShowMsg(false);
    }
}

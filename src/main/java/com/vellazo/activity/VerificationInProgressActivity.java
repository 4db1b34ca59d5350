/*
 * Shows a waiting screen while a certificate or business verification is pending, polls the server
 * for its result, and moves to a success or error screen once a final answer arrives. initView
 * reads certId, dataCertId and type from the launching intent and picks the title. onStart starts
 * a Timer whose task posts a message to handler, which calls checkresult on the main thread, and
 * onStop cancels that timer. checkresult sends certId and the device id to the check endpoint. On
 * the first reply that is not "wait", it starts the next screen and finishes this one.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CheckresultBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VerificationInProgressActivity extends BaseActivity {


  @BindView(R.id.title_back_rl_blue)
  RelativeLayout titleBackRlBlue;
  @BindView(R.id.title_name_blue)
  TextView titleNameBlue;
  @BindView(R.id.gif_imv)
  GifImageView gifImv;
  @BindView(R.id.verProgress_imv)
  ImageView progress_Imv;

  /**
   * The progress image's frame animation, taken from progress_Imv in onResume and stopped in
   * onDestroy.
   */
  private AnimationDrawable animationDrawable;
  private String certId;
  private String dataCertId;
  /**
   * "business" selects the business title and success screen; any other value, null included,
   * takes the certificate path.
   */
  private String type;

  /**
   * Replaced by a new Timer on each onStart, because a cancelled Timer cannot schedule further
   * tasks.
   */
  private Timer timer;
  private GifDrawable gifDrawable;
  /**
   * Set by the first reply whose result is not "wait", so replies from later polls still in flight
   * cannot open a second result screen.
   */
  private boolean resultHandled;

  /**
   * Created on the main thread, so messages posted from the timer thread are handled there, where
   * checkresult can touch views and start activities.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        checkresult();
      }

    }
  };

  @Override
  protected int initLayout() {
    return R.layout.activity_verification_in_progress;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    Intent intent = getIntent();
    // dataCertId is only passed on to the business success screen; certId is the id that is
    // polled.
    certId = intent.getStringExtra("certId");
    dataCertId = intent.getStringExtra("dataCertId");
    type = intent.getStringExtra("type");
    getDevice();
    //沉浸式状态栏
    ImmersionBar.with(this).statusBarColor(R.color.gray_bar)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .init();
    titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VerificationInProgressActivity.this.finish();
      }
    });


    if ("business".equals(type)){
      titleNameBlue.setText(getResources().getString(R.string.business_verification));

    }else{
      titleNameBlue.setText(getResources().getString(R.string.certificate_verification));

    }


  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onStart() {
    super.onStart();
    // poll the verification result every 5 seconds, starting after 1 second
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
      }
    }, 1000, 5*1000);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The cast needs the image's drawable in the layout to be an animation list; the animation
    // restarts on each resume.
    animationDrawable = (AnimationDrawable) progress_Imv.getDrawable();
    animationDrawable.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops polling while the screen is hidden; onStart polls again with a fresh timer, the first
    // request after one second.
    timer.cancel();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (animationDrawable != null){
      if (animationDrawable.isRunning()){
        animationDrawable.stop();
      }
    }
  }

  /**
   * Each call sends one request. With a five second period, a slow reply can still be outstanding
   * when the next poll fires, so replies may overlap. authCode carries deviceId, a field inherited
   * from the base activity.
   */
  public void checkresult(){
    Map<String,String> map = new HashMap<>();
    map.put("certId",certId);
    map.put("authCode",deviceId);
    PostUtils.getInstance().doget(this, CommonUrl.certificate_Checkresult, this.token, map, new PostUtils.OnPostListener() {
      @Override
      public void Success(String s) {
        Log.e("checkresult",s);
        CheckresultBean checkresultBean = GsonUtil.GsonToBean(s, CheckresultBean.class);
        String checkResult = checkresultBean.getData().getCheckResult();
        // Example: polls at 1 s and 6 s both return "success". The first sets resultHandled and
        // opens the success screen; the second returns here without starting another.
        if (!"wait".equals(checkResult)){
          // only the first final reply opens a result screen
          if (resultHandled){
            return;
          }
          resultHandled = true;
        }
        // "wait" changes nothing, so the timer's next tick asks again.
        if ("wait".equals(checkResult)){
          // still pending, keep polling
        }else if ("success".equals(checkResult)){
          if ("business".equals(type)){
            Intent intent = new Intent(VerificationInProgressActivity.this,BusinessCardSuccessActivity.class);
            // The business success screen receives dataCertId under the certId key.
            intent.putExtra("certId",dataCertId);
            startActivity(intent);
            finish();
          }else{
            Intent intent = new Intent(VerificationInProgressActivity.this,VerificationResultsSuccessActivity.class);
            startActivity(intent);
            finish();
          }
        }else{
          // Any other result, such as "refuse", "expire" or "false", goes to the error screen,
          // which picks its message from this value.
          Intent intent = new Intent(VerificationInProgressActivity.this,VerificationResultsErrorActivity.class);
          intent.putExtra("checkResult",checkResult);
          startActivity(intent);
          finish();
        }
      }

      // A failed request only shows a toast; resultHandled stays false and polling continues on
      // the next tick.
      @Override
      public void Error(String s) {
        showToast(s);
      }
    },"").isShowMsg(false);

  }
}

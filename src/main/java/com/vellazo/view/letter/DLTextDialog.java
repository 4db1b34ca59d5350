/*
 * Shows a floating dialog with one text label at a set position and size, and hides it either at
 * once or after a delay. The constructor builds the dialog once from a layout on a transparent
 * background. showD always updates the text, but it sizes, places and shows the window only when
 * the dialog is hidden.
 */
package com.vellazo.view.letter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellazo.R;

import java.util.Timer;
import java.util.TimerTask;

public class DLTextDialog {
    private Dialog select_dialog;
    private RelativeLayout RL;
    private TextView TXT;
    /**
     * 移除dialog
     */
    public void dismissD(){
        final Timer timer = new Timer();
        // Each call makes its own Timer, and the task cancels that timer itself, so the timer
        // stops after its one run 300 ms later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(select_dialog!=null&&select_dialog.isShowing()){
                    select_dialog.dismiss();
                }
            }
        }, 300);
    }
    /**
     * 移除dialog
     */
    public void dismissD1(){
        if(select_dialog!=null&&select_dialog.isShowing()){
            select_dialog.dismiss();
        }
    }
    public void showD(String str,int x,int y,int weight,int hight,int barheigth){
        if(TXT!=null){
            TXT.setText(str);
        }
        // When the dialog is already showing, a call only changes the text and leaves the position
        // and size as they were.
        if(select_dialog!=null&&!select_dialog.isShowing()){
            Window window = select_dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            int screen = window.getWindowManager().getDefaultDisplay().getHeight();
            Log.e("sidebar-window",screen+"");
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = x;
            // This centres a bar of height barheigth on the screen and adds y. For example, a
            // screen of 1920 and a bar of 1000 with y=50 give (1920-1000)/2+50 = 510.
            lp.y = (screen-barheigth)/2+y;
            lp.width = weight;
            lp.height = hight;
            // With RIGHT gravity, lp.x is an offset from the right edge of the screen, not the
            // left.
            lp.gravity=Gravity.RIGHT | Gravity.TOP ;
            window.setAttributes(lp);
            select_dialog.show();
        }
    }
    public DLTextDialog(Context context) {
        select_dialog = new Dialog(context,R.style.letter_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.letter_dialog, null);
        RL = (RelativeLayout) view.findViewById(R.id.rl);
        TXT = (TextView) view.findViewById(R.id.txt);
        select_dialog.getWindow().setGravity(Gravity.CENTER);
        select_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        select_dialog.setContentView(view);
    }
}

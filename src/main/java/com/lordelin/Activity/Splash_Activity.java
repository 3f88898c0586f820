/*
 * Shows the splash layout for up to three seconds, then opens the screen for the furthest
 * registration step that MyPrefrence reports as done. A background thread sleeps and then posts
 * message 0 to a Handler created with the activity, so routing runs on the main thread. A touch
 * skips the wait. The isFinish flag lets routing happen once, whichever of the timer or the touch
 * comes first.
 */
package com.lordelin.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.lordelin.R;
import com.lordelin.other.MyPrefrence;

public class Splash_Activity extends AppCompatActivity {


    private Context appContext;
    private Thread mThread;
    private boolean isFinish=false;
    public MyPrefrence prefrence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_splash_);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        appContext=this;
        prefrence= new MyPrefrence(appContext);
        mThread=new Thread(mRunnable);
        mThread.start();
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there; it also skips
     * routing if the activity is already finishing.
     */
    private Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what==0)
            {
                if (!isFinish && !isFinishing())
                {
                    stop();
                }
            }
            super.handleMessage(msg);
        }
    };

    // Opens the screen matching the furthest completed registration step
    private void stop()
    {
        // Set first, so a later timer message or a second touch does nothing. Steps are checked
        // from the latest down; for example, with steps one and two done but not three,
        // ProfileActivity opens with profileindiactor 1.
        isFinish=true;
        if(prefrence.isRegisterStepThreeClear()){
            startActivity(new Intent(appContext, HomeActivity.class));
        }
        else if((prefrence.isRegisterStepTwoClear())){
            Intent intent= new Intent(appContext, ProfileActivity.class);
            intent.putExtra("profileindiactor",1);
            startActivity(intent);
        }
        else if((prefrence.isRegisterStepOneClear())){
            startActivity(new Intent(appContext, VerificationActivity.class));
        }
        else {
            startActivity(new Intent(appContext, Welcome_Activity.class));
        }
       finish();
    }

    private Runnable mRunnable=new Runnable() {
        @Override
        public void run()
        {
            // SystemClock.sleep does not end early on interrupt, so the interrupt in onDestroy
            // does not stop this message; handleMessage decides whether it still routes.
            SystemClock.sleep(3000);
            mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onDestroy() {

        try{
            mThread.interrupt();
            mThread=null;
        }catch (Exception e)
        {

        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && !isFinish) {
            stop();
        }
        return super.onTouchEvent(event);
    }

    int finishFlag=0;

    @Override
    public void finish() {
        finishFlag=1;
        super.finish();
        // Plays the reverse slide on every finish, including the one at the end of stop.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}

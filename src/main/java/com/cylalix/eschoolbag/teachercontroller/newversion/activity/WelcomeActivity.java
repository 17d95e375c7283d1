/*
 * Splash screen that starts NetManagerService in onCreate, then after 3000 ms opens LoginActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes. The delayed runnable is posted in every onResume and
 * removed in onPause, so leaving the screen cancels the navigation and coming back restarts the
 * full wait. onResume also stores the display's pixel width and height in GlobalApplication.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptView;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;

public class WelcomeActivity extends Activity {
    /**
     * Delay in milliseconds before moving to the login screen.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;
    public Context mContext;
    public OptView opDemo, opRandom, opVie;
    public OptView opPic, opScore, opVideo, opTimer, opAnswer, opView;
    public View rootView;
    private final Handler mSplashHandler = new Handler();
    private Runnable mSplashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Intent netmanagerIntent = new Intent(this, NetManagerService.class);
        // Started rather than bound, so the service's life is not tied to this short-lived
        // activity.
        startService(netmanagerIntent);

        mSplashRunnable = new Runnable() {
            @Override
            public void run() {
            	Intent mainIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
            	mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WelcomeActivity.this.startActivity(mainIntent);
                WelcomeActivity.this.finish();
            }

        };
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending post keeps navigation from firing in the background and keeps the
        // next onResume from queuing a second copy.
        mSplashHandler.removeCallbacks(mSplashRunnable);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        mSplashHandler.postDelayed(mSplashRunnable, SPLASH_DISPLAY_LENGHT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels; // 屏幕宽度
        int screenHeight = dm.heightPixels; // 屏幕高度

        // Pixel sizes of the default display in its current orientation, stored before the login
        // screen opens.
        GlobalApplication.WIDTH = screenWidth;
        GlobalApplication.HEIGHT = screenHeight;
        LogUtil.lsw("手机屏幕宽高  :" + screenWidth + "~~~~~~~" + screenHeight);
        
    }

}

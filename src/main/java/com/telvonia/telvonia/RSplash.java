/*
 * Shows a full-screen Baidu splash ad in a nested layout, with a small image in the top-right
 * corner that lets the user skip it. Both the ad's dismissal callback and a tap on that image go
 * through jumpWhenCanClick, which opens StartActivity and finishes this activity. If the window
 * lacks focus at that moment, it only sets waitingOnRestart, and onRestart completes the jump
 * later. The first press of the back or home key is swallowed.
 */
package com.telvonia.telvonia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.talvavia.snake.activity.StartActivity;

import java.io.InputStream;

public class RSplash extends Activity {

    /**
     * layout is the content root and layout2 holds the ad; the close image is added to layout
     * after layout2, so it draws above the ad.
     */
    RelativeLayout layout;
    RelativeLayout layout2;
    ImageView imageView;

    /**
     * Set when a jump is requested without window focus. Once set, the next jumpWhenCanClick
     * navigates whether or not the window has focus.
     */
    public boolean waitingOnRestart = false;

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout.LayoutParams lp;
        
        // primary view
        layout = new RelativeLayout(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);


        // view for splash
        ViewGroup.LayoutParams vlp;
        layout2 = new RelativeLayout(this);
        vlp = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout2.setLayoutParams(vlp);
        layout.addView(layout2);

        SplashAd.setAppSid(this, "YOUR_APP_SID");
        // onAdDismissed is the only callback that navigates; the other three only log.
        new SplashAd(this, layout2, new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                Log.e("RSplashActivity", "onAdDismissed");
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.e("RSplashActivity", "onAdFailed");
            }

            @Override
            public void onAdPresent() {
                Log.e("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.e("RSplashActivity", "onAdClick");
            }
        }, "YOUR_AD_PLACE_ID", true, SplashAd.SplashType.REAL_TIME);

        setContentView(layout);

        addCloseButton();
    }

    private void addCloseButton() {
        imageView = new ImageView(getApplicationContext());
        imageView.setBackgroundColor(Color.WHITE);

        AssetManager assets = getApplication().getResources().getAssets();
        // A missing or unreadable asset is only printed, and the view still shows its white
        // background and stays clickable.
        try {
            InputStream is = assets.open("xxxxx.png");
            Bitmap image = BitmapFactory.decodeStream(is);

            imageView.setImageBitmap(image);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpWhenCanClick();
            }
        });

        // RelativeLayout.LayoutParams takes raw pixels, so the image is 30 by 30 pixels and not
        // scaled to density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(30, 30);


        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(imageView, layoutParams);
    }

    private void jumpWhenCanClick() {
        // For example, a dismissal while focus is lost sets the flag. onRestart then calls back
        // in, and the flag alone lets the jump proceed.
        if (this.hasWindowFocus() || waitingOnRestart) {
            Intent intent = new Intent(RSplash.this, StartActivity.class);
            startActivity(intent);
            // finish removes the splash from the back stack, so going back from StartActivity does
            // not show it again.
            finish();
        } else {
            waitingOnRestart = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingOnRestart) {
            jumpWhenCanClick();

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips super.onKeyDown for a first press; repeats from a held key still
        // fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 禁止返回图标
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME
                && event.getRepeatCount() == 0) {
            // 禁止home图标
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}

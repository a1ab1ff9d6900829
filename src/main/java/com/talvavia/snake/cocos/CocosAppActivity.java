/*
 * Hosts the Cocos game screen. It reads the game id and resource path from the launching intent
 * and builds a CocosGameView, whose container is returned from getCocosContentLay. It also binds
 * to CocosGameService. Once the binder connects, it registers a callback listener. Results the
 * service publishes for buy and ad actions come back through onComplete and go to the script side
 * via Java2Js. An account-change result instead shows a dialog that asks the service to restart
 * the game and then ends this process. The service proxy, view, game id and path are static so
 * that static helpers such as hideLoading can reach them.
 */
package com.talvavia.snake.cocos;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.ViewGroup;

import com.tracker.lifecycle.LifecycleTracker;
import com.talvavia.snake.CocosCallbackListener;
import com.talvavia.snake.ICocosGameService;
import com.talvavia.snake.helper.dialog.ui.DoubleButtonDialog;
import com.talvavia.snake.helper.dialog.ui.callback.DialogClickListener;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.module.ad.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的Activity
 */

public class CocosAppActivity extends Cocos2dxActivity implements ServiceConnection {

    /**
     * Set in onServiceConnected and cleared on disconnect or destroy, so it stays null from
     * onCreate until the asynchronous bind completes.
     */
    public static ICocosGameService cocosGameService;
    /**
     * Static so that the static hideLoading can reach the current view; it is assigned in
     * initContentView.
     */
    private static CocosGameView cocosGameView;
    public static int game_id;
    public static String res_path;
    /**
     * The service calls this listener once for each result it broadcasts, passing back the action
     * and the seq from the original request.
     */
    private CocosCallbackListener listener = new CocosCallbackListener.Stub() {
        @Override
        public void onComplete(boolean status, String action, int seq, String extra) throws RemoteException {
            switch (action) {
                case CocosGameService.ACTION_BUY_APPLE:
                    // The change_account extra replaces the normal purchase reply. The user only
                    // gets a non-cancelable confirm dialog whose sure button restarts the game,
                    // and the script's pending seq gets no answer.
                    if (extra.equals(CocosGameService.EXTRA_CHANGE_ACCOUNT)) {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                DoubleButtonDialog.create(CocosAppActivity.this)
                                        .setTitle("提示")
                                        .setMessage("检测到用户切换，将要重新开启游戏")
                                        .setSureText("确定")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setClickListener(new DialogClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                restart();
                                            }

                                            @Override
                                            public void onClickCancel() {

                                            }
                                        })
                                        .show();
                            }
                        });
                    } else {
                        // Echoes the request's seq with the outcome, so the script can match this
                        // reply to the purchase call that started it.
                        Java2Js.CallBuyAppleRsp(seq, status);
                    }
                    break;
                case CocosGameService.ACTION_SHOW_AD:
                    // Ad results reuse the same seq-echo pattern as purchases.
                    Java2Js.CallWatchAdRsp(seq, status);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends ACTION_RESTART with a payload such as {"game_id":1}. The service parses it and
     * schedules restartGame 1500 ms later, while this method ends the current process right away.
     */
    public void restart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", CocosAppActivity.game_id);
            CocosAppActivity.cocosGameService.asynchronousCall(CocosGameService.ACTION_RESTART, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached even when the JSON or remote call failed, so the game always exits here, and any
        // relaunch depends on the service having received the call first.
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleTracker.setDebug(false);
        // Falls back to 1 when the extra is missing. The path is null when absent, and
        // getSearchPath returns it unchanged.
        game_id = getIntent().getIntExtra("game_id", 1);
        res_path = getIntent().getStringExtra("path");
        Log.e("999", "--------->CocosAppActivity game_id=" + game_id + " path=" + res_path);
        // BIND_AUTO_CREATE starts the service if it is not running; the proxy arrives later in
        // onServiceConnected.
        bindService(new Intent(this, CocosGameService.class), this, BIND_AUTO_CREATE);
        // Ad registration is deferred by 10 * 1000 = 10000 ms after creation.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.register(CocosAppActivity.this);
            }
        }, 10 * 1000);
    }


    @Override
    public void initContentView(){
        cocosGameView = new CocosGameView(this);
        setContentView(cocosGameView);
    }

    @Override
    public ViewGroup getCocosContentLay() {
        return cocosGameView.getGameContainer();
    }

    @Override
    public String getSearchPath() {
        return res_path;
    }

    /**
     * Posting to the main looper lets any thread call this method; the null check covers calls
     * made before initContentView has built the view.
     */
    public static void hideLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cocosGameView != null) {
                    cocosGameView.hideLoading();
                }
            }
        });
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB 5/6/5 bits, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LifecycleTracker.isEnabled()) {
            LifecycleTracker.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LifecycleTracker.isEnabled()) {
            LifecycleTracker.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering before dropping the proxy stops the service from delivering results to
            // this destroyed activity.
            if (cocosGameService != null) {
                cocosGameService.unregisterListener(listener);
            }
            cocosGameService = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        unbindService(this);
        if (LifecycleTracker.isEnabled()) {
            LifecycleTracker.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the same exit confirmation as the on-screen back button instead of
        // finishing the activity.
        cocosGameView.showCloseConfirm();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cocosGameService = ICocosGameService.ServiceStub.asInterface(service);
        try {
            // Removing the listener first clears any earlier registration of the same object on a
            // reconnect, so it ends up registered once.
            cocosGameService.unregisterListener(listener);
            cocosGameService.registerListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that onDestroy skips unregistering with a service that is no longer
        // connected.
        cocosGameService = null;
    }
}

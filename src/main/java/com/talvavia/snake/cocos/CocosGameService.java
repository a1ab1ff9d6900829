/*
 * Bound service that receives string-keyed action requests with JSON payloads from the game
 * activity and reports outcomes to the registered listeners. asynchronousCall dispatches show_ad,
 * buy and restart, and synchronousCallWithBoolean answers only check. An ad request runs the ad,
 * then sends the reward, then broadcasts success or failure with the request's seq. A buy request
 * starts CocosWrapperActivity and replies to nothing itself. Results posted elsewhere as
 * CocosTaskEvent on the EventBus are rebroadcast with their own action, seq and extra. Each step
 * that needs an Activity uses HomeActivity.currentActivity.
 */
package com.talvavia.snake.cocos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvavia.ad.callback.AdCallback;
import com.talvavia.snake.CocosCallbackListener;
import com.talvavia.snake.ICocosGameService;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.ad.AdManager;
import com.talvavia.snake.module.net.api.RewardSender;
import com.talvavia.snake.module.net.callback.base.reward.RewardListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosGameService extends Service {
    /**
     * These action strings are matched by the activity listener's switch as well as by this
     * service, so a renamed value must change in both places.
     */
    public static final String ACTION_SHOW_AD = "show_ad";
    public static final String ACTION_BUY_APPLE = "buy";
    public static final String ACTION_CHECK = "check";
    public static final String ACTION_RESTART = "restart";
    public static final String EXTRA_CHANGE_ACCOUNT = "change_account";

    /**
     * RemoteCallbackList keys listeners by their binder and drops any whose hosting process dies,
     * so dead clients need no manual cleanup.
     */
    final RemoteCallbackList<CocosCallbackListener> listenerRemoteCallbackList = new RemoteCallbackList<>();

    ICocosGameService.ServiceStub iCocosGameService = new ICocosGameService.ServiceStub() {
        @Override
        public void registerListener(CocosCallbackListener cb) throws RemoteException {
            // The lock is on the stub object rather than the service; RemoteCallbackList does its
            // own internal locking as well.
            synchronized (this) {
                listenerRemoteCallbackList.register(cb);
            }
        }

        @Override
        public void unregisterListener(CocosCallbackListener cb) throws RemoteException {
            synchronized (this) {
                listenerRemoteCallbackList.unregister(cb);
            }
        }

        @Override
        public void asynchronousCall(String action, String data) throws RemoteException {

            // Unknown actions are ignored without any reply. show_ad is posted through ThreadUtil,
            // while buy and restart run directly on the calling thread.
            switch (action) {
                case ACTION_SHOW_AD:
                    ThreadUtil.post(() -> showAd(action, data));
                    break;
                case ACTION_BUY_APPLE:
                    doWithWrapperActivity(action, data);
                    break;
                case ACTION_RESTART:
                    //重启游戏进程
                    restartCocos(data);
                    break;
            }

        }

        @Override
        public boolean synchronousCallWithBoolean(String action, String data) throws RemoteException {
            // Only check is handled; every other action returns false.
            boolean isOk = false;
            switch (action) {
                case ACTION_CHECK:
                    isOk = checkAd(action, data);
                    break;
            }
            return isOk;
        }
    };

    /**
     * A payload without an integer game_id is only logged, and no restart happens. The caller ends
     * its own process right after sending this call, which is why the relaunch is scheduled 1500
     * ms later rather than immediately.
     */
    final void restartCocos(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int gameId = jsonObject.getInt("game_id");
            ThreadUtil.postDelayed(() -> {
                GameDataManager.getInstance().restartGame(HomeActivity.currentActivity, gameId);
            }, 1500);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns AdManager.canShowAd for the payload's upload_type. Missing keys or bad JSON yield
     * false.
     */
    final boolean checkAd(String action, String data) {
        boolean isOk = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int rewardType = jsonObject.getInt("reward_type");
            int uploadType = jsonObject.getInt("upload_type");
            isOk = AdManager.canShowAd(HomeActivity.currentActivity, uploadType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Requires reward_type, upload_type and seq in the payload. If any is missing, the exception
     * is logged and the script never gets a reply for that seq.
     */
    final void showAd(final String action, String data) {
        Log.e("999", "---------> Js2Java WatchAd data=" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            final int rewardType = jsonObject.getInt("reward_type");
            int uploadType = jsonObject.getInt("upload_type");
            final int seq = jsonObject.getInt("seq");

            AdManager.showAd(HomeActivity.currentActivity, uploadType, rewardType,
                    new AdCallback() {
                                /**
                                 * 获取奖励
                                 * @param role
                                 */
                                @Override
                        public void onSuccess(final String role) {
                            // Ad success alone does not count; true is published only after
                            // RewardSender reports that the reward was granted.
                            ThreadUtil.post(() -> {
                                RewardSender.send(rewardType, role, new RewardListener() {
                                    @Override
                                    public void onSuccess(int rewardNum) {
                                        publishResult(true, action, seq);
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // A reward-send failure is reported as false with the same
                                        // seq, and its message is shown to the user.
                                        publishResult(false, action, seq);
                                        ToastUtil.showToast(msg);
                                    }
                                });
                            });

                                }

                                /**
                                 * 失败
                                 * @param role error msg
                                 */
                                @Override
                        public void onFail(final String role) {
                            // Ad failure publishes false for the same seq and shows the role
                            // string as the error text.
                            publishResult(false, action, seq);
                            ToastUtil.showToast(role);
                                }

                    }, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The action and raw JSON are passed as extras. This method publishes no result; any reply for
     * this request has to arrive later, for example as a CocosTaskEvent.
     */
    final void doWithWrapperActivity(String action, String data) {
        Intent start = new Intent(HomeActivity.currentActivity, CocosWrapperActivity.class);
        start.putExtra("cocos_data", data);
        start.putExtra("action", action);
        HomeActivity.currentActivity.startActivity(start);
    }

    public void publishResult(boolean status, String action, int seq) {
        // Callers without extra data send an empty string, which never matches change_account in
        // the activity's listener.
        publishResult(status, action, seq, "");
    }

    public void publishResult(boolean status, String action, int seq, String extra) {
        try {
            // beginBroadcast returns a snapshot count of live listeners, and getBroadcastItem
            // indexes into that snapshot.
            int total = listenerRemoteCallbackList.beginBroadcast();
            for (int i = 0; i < total; i++) {
                CocosCallbackListener listener = this.listenerRemoteCallbackList.getBroadcastItem(i);
                try {
                    listener.onComplete(status, action, seq, extra);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Must pair with beginBroadcast; RemoteCallbackList refuses a new broadcast while one
            // is still open.
            this.listenerRemoteCallbackList.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client receives this same stub, so all of them share one listener list.
        return iCocosGameService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The isRegistered check keeps a repeated onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 将任务结果发布给已注册的监听者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTaskResult(CocosTaskEvent event) {
        // ThreadMode.MAIN makes EventBus deliver this on the main thread regardless of which
        // thread posted the event.
        publishResult(event.status, event.action, event.seq, event.extra);
    }
}

/*
 * Resolves user profiles by trying friends, an in-memory cache and the logged-in user, then
 * optionally the local database, before asking UserInfoFetcher over the network. Network results
 * go into userCache, and for the saved variant into the database too. A request for a uid arriving
 * within 500 ms of a fetch started for it is parked in pendingCallbacks and answered when that
 * fetch finishes; loadTimes marks fetches in flight and is cleared when they complete.
 * Online-state updates are written onto users already held in userCache.
 */
package com.talvavia.snake.model.user.cache;

import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.db.baseModel.BaseModel;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.data.entity.UserAttribute;
import com.talvavia.snake.online.core.model.OnlineState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class UserInfoManager {
    private HashMap<String, UserInfo> userCache = new HashMap();
    private static UserInfoManager instance = null;
    /**
     * Start time of the network fetch in flight for each uid. It is removed when the fetch
     * succeeds or fails.
     */
    private HashMap<String, Long> loadTimes = new HashMap();
    /**
     * Callbacks waiting on a fetch in flight, per uid. It may hold null entries, which are skipped
     * when the list is drained.
     */
    private HashMap<String, ArrayList<UserInfoCallback>> pendingCallbacks = new HashMap();
    private Random random = new Random();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }

        return instance;
    }

    /**
     * Fills memory synchronously and leaves the database write to SKStore's async save, so a later
     * getUserInfo sees these users at once.
     */
    public void cacheUserInfos(ArrayList<UserInfo> userInfos) {
        int i = 0;

        for(int size = userInfos.size(); i < size; ++i) {
            UserInfo userInfo = userInfos.get(i);
            this.userCache.put(userInfo.uid, userInfo);
        }

        SKStore.saveListAsync(this.toBaseModels(userInfos));
    }

    public void cacheUserInfo(UserInfo userInfo) {
        this.userCache.put(userInfo.uid, userInfo);
        SKStore.saveAsync(userInfo);
    }

    public UserInfo getUserInfo(String uid) {
        UserInfo userInfo;
        if (LoginManager.getUid().equals(uid)) {
            userInfo = LoginManager.getUserInfo();
        } else {
            userInfo = FriendManager.getInstance().getFriendInfo(uid);
            // An empty uid on the friend info is taken to mean the user is not a friend, so the
            // cache and then a placeholder are tried.
            if (TextUtils.isEmpty(userInfo.uid)) {
                if (this.userCache.containsKey(uid)) {
                    userInfo = this.userCache.get(uid);
                } else {
                    // 未知用户，生成临时用户
                    userInfo = new UserInfo();
                    userInfo.uid = uid;
                    // The placeholder is not stored, so each call for an unknown uid builds a new
                    // one with a fresh suffix from 0 to 99.
                    userInfo.nickname = "snake" + this.random.nextInt(100);
                    userInfo.isTempUser = true;
                }
            }
        }

        return userInfo;
    }

    public void updateOnlineStates(UserOnlineModel onlineModel) {
        // Only users already in userCache are touched. The three lists of the model are read in
        // step by index.
        if (onlineModel.isValid() && this.userCache != null) {
            for(int i = 0; i < onlineModel.states.size(); ++i) {
                this.updateOnlineState(onlineModel.uidList.get(i), onlineModel.states.get(i), onlineModel.statesInfo.get(i));
            }
        }

    }

    public void updateOnlineState(String uid, int online_friend_state, OnlineState onlineState) {
        UserInfo userInfo = this.userCache.get(uid);
        if (userInfo != null) {
            userInfo.online_friend_state = online_friend_state;
            userInfo.onlineState = onlineState;
        }

    }

    public void fetchUserInfo(final String uid, final UserInfoCallback callback) {
        this.loadUserInfo(uid, false, callback);
    }

    /**
     * Does the same lookup as fetchUserInfo, but also reads the database before the network and
     * saves fetched results there.
     */
    public void fetchUserInfoSaved(final String uid, final UserInfoCallback callback) {
        this.loadUserInfo(uid, true, callback);
    }

    /**
     * The names the online match screens use for fetchUserInfo.
     */
    public void getUserInfo(String uid, UserInfoCallback callback) {
        this.loadUserInfo(uid, false, callback);
    }

    public void loadUserInfo(String uid, UserInfoCallback callback) {
        this.loadUserInfo(uid, false, callback);
    }

    /**
     * Lookup order is friend, userCache, logged-in user, database (saveToDb only), then network.
     * The first hit answers the callback synchronously, and a userCache hit is returned whatever
     * its age.
     */
    private void loadUserInfo(final String uid, final boolean saveToDb, final UserInfoCallback callback) {
        UserInfo userInfo;
        if (FriendManager.getInstance().isFriend(uid)) {
            userInfo = FriendManager.getInstance().getFriendInfo(uid);
            if (callback != null) {
                callback.onSuccess(userInfo);
            }

        } else if (this.userCache.containsKey(uid)) {
            if (callback != null) {
                callback.onSuccess(this.userCache.get(uid));
            }

        } else if (LoginManager.getUid().equals(uid)) {
            userInfo = LoginManager.getUserInfo();
            if (callback != null) {
                callback.onSuccess(userInfo);
            }

        } else {
            if (saveToDb) {
                userInfo = new UserInfo();
                // Single quotes in the uid are doubled so it stays inside the quoted SQL literal.
                // String.valueOf turns a null uid into the text null.
                String sql = "select * from " + userInfo.getTableName() + " where " + userInfo.getPrimaryKeyName() + " = '" + String.valueOf(uid).replace("'", "''") + "'";
                BaseModel baseModel = SKStore.querySync(userInfo, sql);
                Log.e("999", "------->getUserInfo from db model=" + baseModel);
                if (baseModel != null) {
                    userInfo = (UserInfo)baseModel;
                    this.userCache.put(uid, userInfo);
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }

                    return;
                }
            }

            // 500 毫秒内已有请求在进行时，先缓存回调
            if (this.loadTimes.containsKey(uid)) {
                long loadTime = this.loadTimes.get(uid);
                if (System.currentTimeMillis() - loadTime < 500L) {
                    Log.e("999", "------->getUserInfo 小于500毫秒, uid=" + uid);
                    if (!this.pendingCallbacks.containsKey(uid)) {
                        this.pendingCallbacks.put(uid, new ArrayList());
                    }

                    ((ArrayList)this.pendingCallbacks.get(uid)).add(callback);
                    return;
                }
            }

            // The time is recorded before the request so calls arriving while it runs are queued
            // instead of sending duplicates.
            this.loadTimes.put(uid, System.currentTimeMillis());
            UserInfoFetcher.getInstance().getUserInfo(uid, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    userInfo.uid = uid;
                    UserInfoManager.this.userCache.put(uid, userInfo);
                    if (saveToDb) {
                        SKStore.saveAsync(userInfo);
                    }

                    // The original caller is answered first, then every queued callback gets the
                    // same UserInfo object.
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }

                    if (UserInfoManager.this.pendingCallbacks.containsKey(uid)) {
                        ArrayList<UserInfoCallback> callbackList = (ArrayList)UserInfoManager.this.pendingCallbacks.get(uid);
                        int size = callbackList.size();
                        Log.e("999", "------->getUserInfo 调用缓存回调, uid=" + uid + " size=" + size);

                        for(int x = 0; x < size; ++x) {
                            UserInfoCallback callb = callbackList.get(x);
                            if (callb != null) {
                                callb.onSuccess(userInfo);
                            }
                        }

                        UserInfoManager.this.pendingCallbacks.remove(uid);
                    }

                    // Clearing the start time ends the in-flight window. Later calls for this uid
                    // are answered from userCache.
                    UserInfoManager.this.loadTimes.remove(uid);
                }

                @Override
                public void onFail(String msg) {
                    if (callback != null) {
                        callback.onFail(msg);
                    }

                    // Queued callbacks share the failure, and the uid is cleared so the next call
                    // tries the network again.
                    ArrayList<UserInfoCallback> callbackList = UserInfoManager.this.pendingCallbacks.remove(uid);
                    UserInfoManager.this.loadTimes.remove(uid);
                    if (callbackList != null) {
                        for (UserInfoCallback callb : callbackList) {
                            if (callb != null) {
                                callb.onFail(msg);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Warms userCache for each listed uid with a no-op callback. Results are kept in memory only,
     * not saved to the database.
     */
    public void prefetchUserInfos(ArrayList<UserAttribute> user_list) {
        Iterator iterator = user_list.iterator();

        while(iterator.hasNext()) {
            UserAttribute userAttribute = (UserAttribute)iterator.next();
            this.fetchUserInfo(userAttribute.uid, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }

    }

    /**
     * Copies the users into a list typed as BaseModel for SKStore.saveListAsync.
     */
    private ArrayList<BaseModel> toBaseModels(ArrayList<UserInfo> userInfos) {
        ArrayList<BaseModel> list = new ArrayList();
        list.addAll(userInfos);
        return list;
    }
}

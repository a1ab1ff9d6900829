/*
 * Caches the player's friend list, the uids of friends not yet seen ("unread"), and the block and
 * best-friend uid sets. The list and its version number are saved to a per-user cache file through
 * BaseManager's save2File and getLocalJson, and the unread uids go to a separate file. Both files
 * are loaded in the constructor. updateFriendInfos then asks the server using the cached version
 * and replaces the list only when a higher version comes back. Follow, delete and block requests
 * go through FriendApi and change local state only in their success callbacks, and clear() drops
 * the singleton so the next getInstance reloads for the current uid.
 */
package com.talvavia.snake.module.home.friend;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvavia.snake.base.BaseManager;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.other.FileCacheUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.event.FriendStatusChangedEvent;
import com.talvavia.snake.module.net.api.FriendApi;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.handler.friend.DeleteFriendHandler;
import com.talvavia.snake.module.net.handler.friend.FriendListHandler;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendManager extends BaseManager {

    /**
     * Created on the first getInstance call and set back to null by clear().
     */
    private static FriendManager instance;

    /**
     * getFiendInfos, getFocusList, getFriendList and the success callback of updateFriendInfos all
     * hand out this list itself, so callers see later changes to it.
     */
    private ArrayList<UserInfo> mFiendInfos = new ArrayList<>();

    /**
     * Stays -1 until the cache file or the server supplies a version; it is sent with each list
     * request and compared with the version in the reply.
     */
    private int mFriendInfoVersion = -1;

    /**
     * Kept in order without duplicates, because addUnReadFriend scans it first and
     * refreshUnreadUids rebuilds it from the friend list.
     */
    private ArrayList<String> mUnReadUids = new ArrayList<>();

    /**
     * Held in memory only; filled by setRelations or by a successful setBlocked.
     */
    private HashSet<String> mBlockUids = new HashSet<>();

    private HashSet<String> mBestUids = new HashSet<>();

    /**
     * Fixed at construction from the uid logged in at that time; clear() followed by getInstance
     * rebuilds it for a new uid.
     */
    private String unReadPath = "user" + LoginHelper.getUid() + "/un_read_friend.a";

    private FriendManager() {
        initLocalData();
    }

    public static FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
    }

    public ArrayList<UserInfo> getFiendInfos() {
        return mFiendInfos;
    }


    /**
     * Example: the cached version is 5 and the server answers 7, so the unread set is recomputed,
     * the list is replaced, 7 is stored and both files are saved; an answer of 5 keeps the cached
     * list, and the callback still receives it.
     */
    public void updateFriendInfos(final FriendListHandler.FriendInfoCallback callback) {
        FriendApi.getFriendList(mFriendInfoVersion, new FriendListHandler.FriendInfoCallback() {

            @Override
            public void onSuccess(final ArrayList<UserInfo> friends, int friendListVersion) {
                if (friendListVersion > mFriendInfoVersion) {
                    // Has to run before the list is cleared, because isInLocal checks the old list
                    // to find newly added uids.
                    refreshUnreadUids(friends);
                    mFiendInfos.clear();
                    mFiendInfos.addAll(friends);
                    mFriendInfoVersion = friendListVersion;
                    saveFriends2Disk();
                }
                if (callback != null) {
                    callback.onSuccess(mFiendInfos, mFriendInfoVersion);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * A uid counts as unread if it was missing from the old list or was already unread, and unread
     * uids absent from the new list drop out. Example: old list {a,b}, unread {b}, new list {b,c}
     * gives unread {b,c}.
     */
    private void refreshUnreadUids(ArrayList<UserInfo> friends) {
        ArrayList<String> array = new ArrayList<>();
        int size = friends.size();
        for (int i = 0; i < size; i++) {
            String uid = friends.get(i).uid;
            if (!isInLocal(uid)) { //新增未读
                array.add(uid);
            } else if (isInUnread(uid)) {//原本未读追加
                array.add(uid);
            }
        }
        mUnReadUids.clear();
        mUnReadUids.addAll(array);
        saveUnReadUids();
    }

    private boolean isInLocal(String uid) {
        int size = mFiendInfos.size();
        for (int j = 0; j < size; j++) {
            if (mFiendInfos.get(j).uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInUnread(String uid) {
        int size = mUnReadUids.size();
        for (int j = 0; j < size; j++) {
            if (mUnReadUids.get(j).equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A uid already in the list is ignored. Otherwise the new entry gets a time one above the
     * current maximum, so it sorts as the newest friend: times 10 and 42 give 43, and an empty
     * list gives 1.
     */
    public void addFriend(UserInfo userInfo) {
        String addUid = userInfo.uid;
        int size = mFiendInfos.size();
        for (int i = 0; i < size; i++) {
            if (mFiendInfos.get(i).uid.equals(addUid)) {
                return;
            }
        }

        long maxFriendTime = 0;
        for (int i = 0; i < size; i++) {
            long time = mFiendInfos.get(i).time;
            if (time > maxFriendTime) {
                maxFriendTime = time;
            }
        }
        userInfo.time = maxFriendTime + 1;
        mFiendInfos.add(userInfo);
        saveFriends2Disk();
    }


    /**
     * Adding a uid that is already unread changes nothing and writes nothing to disk.
     */
    public void addUnReadFriend(String addUid) {
        int size = mUnReadUids.size();
        for (int i = 0; i < size; i++) {
            if (mUnReadUids.get(i).equals(addUid)) {
                return;
            }
        }
        mUnReadUids.add(addUid);
        saveUnReadUids();
    }

    public int getNewFriendCount() {
        return mUnReadUids.size();
    }

    public void clearUnreadFriends() {
        mUnReadUids.clear();
        saveUnReadUids();
    }

    /**
     * A miss returns a fresh UserInfo rather than null, so callers can read fields without a null
     * check; uid must not be null, because uid.equals is called on it.
     */
    public UserInfo getFriendInfo(String uid) {
        int size = mFiendInfos.size();
        for (int i = 0; i < size; i++) {
            UserInfo info = mFiendInfos.get(i);
            if (uid.equals(info.uid)) {
                return info;
            }
        }
        return new UserInfo();
    }

    /**
     * A miss counts as not a friend through the uid of the fresh UserInfo that getFriendInfo
     * returns.
     */
    public boolean isFriend(String uid) {
        return !TextUtils.isEmpty(getFriendInfo(uid).uid);
    }

    /**
     * Puts the online states of an answer (UserOnlineCache) on the friends it names.
     */
    public void updateOnlineStates(com.talvavia.snake.entity.UserOnlineModel onlineModel) {
        // uidList, states and statesInfo are parallel lists matched by index; friends not named in
        // the answer keep their previous state.
        for (UserInfo friend : mFiendInfos) {
            int index = onlineModel.uidList.indexOf(friend.uid);
            if (index >= 0) {
                friend.online_friend_state = onlineModel.states.get(index);
                friend.onlineState = onlineModel.statesInfo.get(index);
            }
        }
    }

    /**
     * delete_uids is what the server receives, while deleteFriends is what gets removed locally,
     * and only after the server reports success; the unread list is left alone.
     */
    public void deleteFriends(final ArrayList<UserInfo> deleteFriends, String delete_uids
            , final DeleteFriendHandler.Callback callback) {
        FriendApi.deleteFriend(delete_uids, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                doDeleteFriendSuccess(deleteFriends);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    private void doDeleteFriendSuccess(ArrayList<UserInfo> userInfos) {
        // Removal matches entries by UserInfo.equals against the objects passed in.
        mFiendInfos.removeAll(userInfos);
        saveFriends2Disk();
    }

    private void saveUnReadUids() {
        try {
            JSONObject json = new JSONObject();
            // Gson turns the list into a JSON array string, which is reparsed into an org.json
            // array so it can sit under "un_reads", the key initLocalUnReadUids reads back.
            JSONArray jsonArray = new JSONArray(new Gson().toJson(mUnReadUids));
            json.put("un_reads", jsonArray);
            FileCacheUtil.writeFile(unReadPath, json.toString());
            Log.i("999", "------->FriendManager saveUnReadUids json=" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFriends2Disk() {
        try {
            JSONObject json = new JSONObject();
            // The version is saved alongside the list, so after a restart updateFriendInfos sends
            // the cached version rather than -1.
            json.put("friend_version_code", mFriendInfoVersion);
            JSONArray jsonArray = new JSONArray(new Gson().toJson(mFiendInfos));
            json.put("friend_list", jsonArray);
            save2File(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCacheFilePath() {
        return "user" + LoginHelper.getUid() + "/friend_info.a";
    }

    @Override
    public void initLocalData() {
        // Unread uids are loaded first. If the friend cache is missing or fails to parse, the list
        // stays empty and the version stays at -1, so the next server reply replaces the list.
        initLocalUnReadUids();
        try {
            FriendListHandler.parseFriendInfo(getLocalJson(), new FriendListHandler.FriendInfoCallback() {

                @Override
                public void onSuccess(ArrayList<UserInfo> friendList, int friendVersionCode) {
                    mFiendInfos.clear();
                    mFiendInfos.addAll(friendList);
                    mFriendInfoVersion = friendVersionCode;
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("999", "------->FriendManager initLocalData unread size: " + mUnReadUids.size()
                + " total size=" + mFiendInfos.size());
        Log.i("999", "FriendManager initLocalData: CacheFilePath: " + getCacheFilePath());
    }

    private void initLocalUnReadUids() {
        try {
            String json = FileCacheUtil.readFile(unReadPath);
            Log.i("999", "------->FriendManager initLocalUnReadUids json=" + json);

            // An empty or missing file leaves mUnReadUids unchanged; a file without "un_reads"
            // throws, and the exception is logged.
            if (!TextUtils.isEmpty(json)) {
                JsonParser parser = new JsonParser();
                JsonArray reads = parser.parse(json).getAsJsonObject().get("un_reads").getAsJsonArray();
                mUnReadUids.clear();
                for (JsonElement element : reads) {
                    mUnReadUids.add(element.getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HomeActivity start: the cached list is already loaded, so this only asks the server for a
     * newer version.
     */
    public void load() {
        updateFriendInfos(null);
    }

    /**
     * The users this player follows (the friend list). Same live list as getFiendInfos.
     */
    public ArrayList<UserInfo> getFocusList() {
        return mFiendInfos;
    }

    public ArrayList<UserInfo> getFriendList() {
        return mFiendInfos;
    }

    public boolean isFollowing(String uid) {
        return isFriend(uid);
    }

    /**
     * Friends the server marks as best friends in the list reply. None are known until it does.
     */
    public boolean isBestFriend(String uid) {
        return mBestUids.contains(uid);
    }

    /**
     * This is the count of unread friends from this manager, not the count of pending requests
     * held by FriendRequestManager.
     */
    public int getRequestCount() {
        return getNewFriendCount();
    }

    /**
     * Follows uid on the server; the answered user joins the local list as the newest friend.
     */
    public void follow(String uid, final FollowCallback callback) {
        // The local list changes only on success. The event is posted after addFriend, so
        // listeners already see the new entry when they refresh.
        FriendApi.follow(uid, new FollowCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                addFriend(userInfo);
                EventBus.getDefault().post(new FriendStatusChangedEvent());
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public void unfollow(String uid, final DeleteFriendHandler.Callback callback) {
        // The uid is sent as the delete string, and the matching local entry, or an empty UserInfo
        // on a miss, is what gets removed on success.
        ArrayList<UserInfo> removed = new ArrayList<>();
        removed.add(getFriendInfo(uid));
        deleteFriends(removed, uid, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new FriendStatusChangedEvent());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public boolean isInBlockList(String uid) {
        return mBlockUids.contains(uid);
    }

    public void addToBlockList(String uid, DeleteFriendHandler.Callback callback) {
        setBlocked(uid, true, callback);
    }

    public void removeFromBlockList(String uid, DeleteFriendHandler.Callback callback) {
        setBlocked(uid, false, callback);
    }

    private void setBlocked(final String uid, final boolean block, final DeleteFriendHandler.Callback callback) {
        FriendApi.setBlock(uid, block, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                // The local set changes only after the server has accepted the change, so a
                // failure leaves isInBlockList as it was.
                if (block) {
                    mBlockUids.add(uid);
                } else {
                    mBlockUids.remove(uid);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Called by FriendListHandler with the block list and best friends of each list reply.
     */
    public void setRelations(ArrayList<String> blockUids, ArrayList<String> bestUids) {
        // Both sets are replaced as a whole on each reply, not merged.
        mBlockUids.clear();
        mBlockUids.addAll(blockUids);
        mBestUids.clear();
        mBestUids.addAll(bestUids);
    }

    /**
     * The next getInstance builds a new manager, which rereads both cache files under the uid
     * logged in at that time.
     */
    public static void clear() {
        instance = null;
    }
}

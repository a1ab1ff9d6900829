/*
 * Tracks online status for lists of users by pairing each request with the server's reply through
 * a checksum. submitUidList signs the concatenated uids, keeps the list under that checksum and
 * sends it. parseOnlineModel then matches a reply by checksum, rebuilds a UserOnlineModel and
 * pushes it to the per-uid state cache, the dispatcher, friends, UserInfoManager and the
 * nearby-people list. Both caches hold soft references, so entries can vanish under memory
 * pressure; lookups then fall back to null or an unknown entry.
 */
package com.talvavia.snake.model.user.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvavia.snake.lib.util.crypto.SignUtil;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.model.manager.social.clan.OnlineModelDispatcher;
import com.talvavia.snake.module.social.nearPeople.NearPeopleManager;
import com.talvavia.snake.online.data.entity.OnlineStateEvent;
import com.talvavia.snake.online.core.model.OnlineState;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聚合用户的在线状态
 */
public class UserOnlineCache {

    /**
     * Submitted uid lists keyed by checksum, kept until the matching reply is parsed.
     */
    public static HashMap<String, SoftReference<List<String>>> stateListCache = new HashMap<>();
    /**
     * Latest known state per uid, filled by applyStates and read by getOnlineState.
     */
    public static HashMap<String, SoftReference<StateEntry>> stateCache = new HashMap<>();

    private static String computeChecksum(@NonNull List<String> uids) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uids.size(); i++) {
            builder.append(uids.get(i));
        }
        String sign = SignUtil.sign(builder.toString());
        // An empty signature becomes null so submitUidList skips sending.
        return TextUtils.isEmpty(sign) ? null : sign;
    }

    public static void submitUsers(@NonNull List<? extends UserInfo> friends) {
        List<String> uids = new ArrayList<>();
        for (UserInfo user : friends) {
            uids.add(user.uid);
        }
        submitUidList(uids);
    }

    public static void submitUidList(@NonNull List<String> uids) {
        String checksum = computeChecksum(uids);
        // Without a checksum the reply could not be matched, so nothing is stored or sent.
        if (!TextUtils.isEmpty(checksum)) {
            stateListCache.put(checksum, new SoftReference<List<String>>(uids));
            GameManager.getInstance().sendUidList(uids, new WriteCallback() {
                @Override
                public void onWriteSuccess() {
                }

                @Override
                public void onWriteFailed() {

                }
            });
        }
    }

    public static UserOnlineModel parseOnlineModel(OnlineStateEvent result) {
        if (result != null && !TextUtils.isEmpty(result.checksum) && result.states != null) {
            UserOnlineModel MODEL = null;
            if (stateListCache.containsKey(result.checksum)) {
                List<String> uid_list = stateListCache.get(result.checksum).get();
                if (uid_list != null) {
                    // Reply states line up with uids by position, so a count mismatch discards the
                    // reply.
                    if (uid_list.size() != result.states.size()) {
                        return null;
                    }
                    MODEL = new UserOnlineModel();
                    MODEL.states.addAll(result.states);
                    MODEL.statesInfo.addAll(result.statesInfo);
                    MODEL.checksum = result.checksum;
                    MODEL.uidList = uid_list;
                    stateListCache.remove(MODEL.checksum);

                    applyOnlineModel(MODEL);
                }
            }

            // Also drops the entry when the list was already collected, so a stale checksum does
            // not linger.
            stateListCache.remove(result.checksum);
            return MODEL;
        }
        return null;
    }

    private static void applyOnlineModel(UserOnlineModel model) {
        // Fills stateCache before notifying anyone, so listeners that call getOnlineState already
        // see the new values.
        applyStates(model);

        // 分发在线状态
        OnlineModelDispatcher.getInstance().dispatch(model);

        FriendManager.getInstance().updateOnlineStates(model);
        UserInfoManager.getInstance().updateOnlineStates(model);
        // 附近的人
        NearPeopleManager.getInstance().updateOnlineModel(model);
    }

    public static void applyOnlineStates(List<? extends UserInfo> friends, UserOnlineModel onlineModel) {
        if (friends == null || onlineModel == null) return;
        for (UserInfo friend : friends) {
            // indexOf scans uidList for each friend. Friends absent from the reply keep their old
            // state.
            int index = onlineModel.uidList.indexOf(friend.uid);
            if (index >= 0) {
                friend.online_friend_state = onlineModel.states.get(index);
                friend.onlineState = onlineModel.statesInfo.get(index);
            }
        }
    }

    /**
     * Never returns null. An empty uid, a missing entry or a collected reference each give a fresh
     * entry with isUnknown set.
     */
    public static StateEntry getOnlineState(String uid) {
        StateEntry entry;
        if (TextUtils.isEmpty(uid)) {
            entry = StateEntry.unknown();
        } else {
            SoftReference<StateEntry> entryRef = stateCache.get(uid);
            if (entryRef != null && (entry = entryRef.get()) != null) {
                return entry;
            }
            entry = StateEntry.unknown();
        }
        return entry;
    }

    public static void applyStates(UserOnlineModel onlineModel) {
        // An invalid model is ignored; otherwise the three lists are read in step by index.
        if (!onlineModel.isValid()) return;
        for (int i = 0; i < onlineModel.states.size(); i++) {
            putOnlineState(onlineModel.uidList.get(i), onlineModel.states.get(i), onlineModel.statesInfo.get(i));
        }
    }

    public static void putOnlineState(String uid, int state, OnlineState onlineState) {
        stateCache.put(uid, new SoftReference<>(new StateEntry(state, onlineState)));
    }

    /**
     * Snapshot of one user's state. isUnknown marks a placeholder with no data, whose state is 0
     * and whose onlineState is null.
     */
    public static class StateEntry {
        public boolean isUnknown;
        public int state;
        public OnlineState onlineState;

        public StateEntry() {
            isUnknown = false;
        }

        StateEntry(int state, OnlineState onlineState) {
            this.state = state;
            this.onlineState = onlineState;
        }

        public static StateEntry unknown() {
            StateEntry entry = new StateEntry();
            entry.isUnknown = true;
            return entry;
        }
    }
}

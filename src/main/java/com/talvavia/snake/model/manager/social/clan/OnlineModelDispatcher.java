package com.talvavia.snake.model.manager.social.clan;

import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.UserOnlineModel;

import java.util.HashMap;
import java.util.List;

/**
 * The members of the player's clan as last loaded, kept by uid, with the online states that
 * UserOnlineCache hands on as they arrive.
 */
public class OnlineModelDispatcher {
    private static OnlineModelDispatcher instance;
    private final HashMap<String, ClanMember> clanMembers = new HashMap<>();

    public static synchronized OnlineModelDispatcher getInstance() {
        if (instance == null) {
            instance = new OnlineModelDispatcher();
        }
        return instance;
    }

    public synchronized void setClanMembers(List<ClanMember> members) {
        clanMembers.clear();
        for (ClanMember member : members) {
            clanMembers.put(member.uid, member);
        }
    }

    /** Null when the uid is no member of the loaded clan. */
    public synchronized java.util.ArrayList<ClanMember> getClanMembers() {
        return new java.util.ArrayList<>(clanMembers.values());
    }

    public synchronized ClanMember getClanMember(String uid) {
        return clanMembers.get(uid);
    }

    /** Puts the states of an answer on the members it names. */
    public synchronized void dispatch(UserOnlineModel model) {
        for (int i = 0; i < model.uidList.size() && i < model.states.size(); i++) {
            ClanMember member = clanMembers.get(model.uidList.get(i));
            if (member != null) {
                member.online_friend_state = model.states.get(i);
                member.onlineState = model.statesInfo.get(i);
            }
        }
    }
}

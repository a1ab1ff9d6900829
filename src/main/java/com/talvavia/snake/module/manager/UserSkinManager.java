package com.talvavia.snake.module.manager;

import com.talvavia.snake.helper.pref.UserPrefUtil;

import java.util.LinkedHashSet;

/**
 * The skins the player owns, kept in the player's preferences.
 */
public class UserSkinManager {

    private static final String KEY_SKINS = "user_skin_ids";

    private static UserSkinManager instance;

    public static UserSkinManager getInstance() {
        if (instance == null) {
            instance = new UserSkinManager();
        }
        return instance;
    }

    /** Ids of the owned skins, in the order they were gained. */
    public LinkedHashSet<Integer> getSkinIds() {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (String id : UserPrefUtil.getInstance().getString(KEY_SKINS).split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /** A skin gained (e.g. from a mail); an id of 0 or less is no skin. */
    public void addSkinId(int skinId) {
        if (skinId <= 0) {
            return;
        }
        LinkedHashSet<Integer> ids = getSkinIds();
        ids.add(skinId);
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        UserPrefUtil.getInstance().setString(KEY_SKINS, builder.toString());
    }
}

package com.talvavia.snake.module.manager.icon;

import android.text.TextUtils;

import com.talvavia.snake.R;

import java.util.HashMap;

/**
 * A clan's logo: logo_id is either the URL of an uploaded image (customUrl) or the id of a
 * preset logo, which shows the bundled default image (defaultUrl).
 */
public class ClanIconLoader {
    private static ClanIconLoader instance;
    private final HashMap<String, ClanIconData> cache = new HashMap<>();

    public static class ClanIconData {
        public String logoId;
        public String customUrl;
        public String defaultUrl;
    }

    public static ClanIconLoader getInstance() {
        if (instance == null) {
            instance = new ClanIconLoader();
        }
        return instance;
    }

    /**
     * Null for an empty logo id.
     */
    public ClanIconData getIconData(String logoId) {
        if (TextUtils.isEmpty(logoId)) {
            return null;
        }
        ClanIconData data = cache.get(logoId);
        if (data == null) {
            data = new ClanIconData();
            data.logoId = logoId;
            data.defaultUrl = "drawable://" + R.drawable.clan_default_icon;
            if (logoId.startsWith("http://") || logoId.startsWith("https://")) {
                data.customUrl = logoId;
            }
            cache.put(logoId, data);
        }
        return data;
    }
}

package com.talvavia.snake.module.home.rank.rankAll.data;

import android.text.TextUtils;

/**
 * Which rank the rank page shows. scope: 0 friends, 1 players, 2 clans. region: 0 the whole
 * server, 1 one province (province, or the player's own when null). category: 0 grade, 1 endless
 * length, 2 timed length.
 */
public class RankQuery {
    public int scope;
    public int region;
    public int category;
    public String province;

    public void copyFrom(RankQuery other) {
        scope = other.scope;
        region = other.region;
        category = other.category;
        province = other.province;
    }

    public RankQuery copy() {
        RankQuery query = new RankQuery();
        query.copyFrom(this);
        return query;
    }

    /** Kind of rank row for RankItemView: 1 friends, 2 whole server, 3 province. */
    public int getSubType() {
        return scope == 0 ? 1 : region == 1 ? 3 : 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RankQuery)) {
            return false;
        }
        RankQuery q = (RankQuery) o;
        return scope == q.scope && region == q.region && category == q.category
                && TextUtils.equals(province, q.province);
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    public String key() {
        return scope + "_" + region + "_" + category + "_" + province;
    }
}

package com.talvavia.snake.module.clan.model;

/**
 * How a player may join a clan (join_type).
 */
public enum ClanJoinType {
    FREE(0),      // 直接加入
    VERIFY(1),    // 需要审核
    CLOSED(2);    // 不允许加入

    public final int value;

    ClanJoinType(int value) {
        this.value = value;
    }

    /**
     * An unknown value reads as VERIFY.
     */
    public static ClanJoinType fromValue(int value) {
        for (ClanJoinType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return VERIFY;
    }
}

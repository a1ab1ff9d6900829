package com.talvavia.snake.online.model.invite;

/**
 * A friend's invite to a team room (pu_inviteFriend).
 */
public class GameInvite {
    public String inviteUid;
    public int groupId;
    public int gameMode;

    public GameInvite(String inviteUid, int groupId, int gameMode) {
        this.inviteUid = inviteUid;
        this.groupId = groupId;
        this.gameMode = gameMode;
    }
}

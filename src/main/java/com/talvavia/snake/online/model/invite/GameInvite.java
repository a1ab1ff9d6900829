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

    /**
     * A screen that shows friends' invites itself (the home screen: HomeActivity.showDialog).
     * ConnectionManager hands an invite to the resumed activity when it is one of these.
     */
    public interface Host {
        void showDialog(GameInvite invite);
    }
}

/*
 * OGameActivity hands inviteUid, groupId and gameMode to its invite dialog.
 */
package com.talvavia.snake.online.entity.game;

public class InviteFriendEvent {
    public int groupId;
    public String inviteUid;
    public int gameMode;
    public int source;
    public int modeVersion;
}

/*
 * A relay bind reply; startInfo starts as an empty GameStartInfo rather than null.
 */
package com.talvavia.snake.online.entity.game;

public class BindRelayResult {
    public int code;
    public String desc;
    public int playerUid;
    public int playerSid;
    public int state;
    public GameStartInfo startInfo = new GameStartInfo();
}

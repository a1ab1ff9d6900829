/*
 * A plain timing holder whose fields stay zero until filled, as GameStartInfo.fillFrom does.
 */
package com.talvavia.snake.online.eventbus;

public class StartInfo {
    public long start_time;     // 服务器时间，毫秒
    public int turn_time;       // 每帧时长，毫秒
    public int render_delay;
}

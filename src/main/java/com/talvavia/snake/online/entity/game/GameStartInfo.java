/*
 * A StartInfo that fills its three timing fields from a protobuf startInfo; fillFrom overwrites
 * them and touches nothing else.
 */
package com.talvavia.snake.online.entity.game;

import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

public class GameStartInfo extends StartInfo {

    public void fillFrom(GamePackets.startInfo info) {
        start_time = info.getStartTime();
        turn_time = info.getTurnTime();
        render_delay = info.getRenderDelay();
    }
}

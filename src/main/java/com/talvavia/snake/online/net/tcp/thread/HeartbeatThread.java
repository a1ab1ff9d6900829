/*
 * Runs a daemon loop that sleeps for the interval, then sends one heartbeat to the match server
 * and one to the relay. The first heartbeat goes out only after a full interval, and the rate is
 * read again each round. stopHeartBeat ends the loop.
 */
package com.talvavia.snake.online.net.tcp.thread;

import com.talvavia.snake.online.main.controller.GameConnect;

/**
 * Sends a heartbeat to the match server and the relay every GameConnect.getHeartBeatRate() seconds
 * until stopHeartBeat.
 */
public class HeartbeatThread extends Thread {
    private volatile boolean running = true;

    public HeartbeatThread() {
        setName("HeartbeatThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(GameConnect.getInstance().getHeartBeatRate() * 1000L);
            } catch (InterruptedException e) {
                break;
            }
            // Catches a stop that arrives just as the sleep ends, so no heartbeat goes out after
            // stopHeartBeat.
            if (!running) {
                break;
            }
            GameConnect.getInstance().ms_heartbeat();
            GameConnect.getInstance().re_heartbeat();
        }
    }

    public void stopHeartBeat() {
        running = false;
        // The interrupt wakes the sleep at once instead of waiting out the interval.
        interrupt();
    }
}

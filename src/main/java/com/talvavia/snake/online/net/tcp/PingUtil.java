/*
 * Measures latency to each configured ping address on one background daemon thread, then uploads
 * the round trips to the match server through GameConnect. ping starts at most one run at a time.
 * reset interrupts the run and clears the results, and a run that finds it has been replaced drops
 * both its results and its upload. The class lock guards pingThread and results between callers
 * and the worker, and getPingResultIpInfos hands out a copy.
 */
package com.talvavia.snake.online.net.tcp;

import android.util.Log;

import com.talvavia.snake.config.PingConfig;
import com.talvavia.snake.helper.config.ConfigInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.online.main.controller.GameConnect;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Measures the round trip to each ping address of the config (ping_count times; average and
 * minimum kept) on a worker thread, then uploads the results to the match server, which picks
 * the relay nearest to the player from them.
 */
public class PingUtil {
    /**
     * In milliseconds: the wait for each reachability check, and the rtt recorded for an
     * unreachable or failed attempt.
     */
    private static final int TIMEOUT = 1000;
    private static ArrayList<PingConfig.IpInfo> results = new ArrayList<>();
    private static Thread pingThread;

    public static synchronized void ping() {
        // A run still in progress is left alone rather than started a second time.
        if (pingThread != null && pingThread.isAlive()) {
            return;
        }
        final ArrayList<PingConfig.IpInfo> ips = AccountManager.getInstance().getPingIps();
        final PingConfig config = AccountManager.getInstance().config == null ? null : AccountManager.getInstance().config.pingConfig;
        if (ips == null || ips.isEmpty()) {
            return;
        }
        // Uses one attempt per address when there is no config or its count is zero or negative,
        // which also keeps measure from dividing by zero.
        final int count = config == null || config.ping_count <= 0 ? 1 : config.ping_count;
        pingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PingConfig.IpInfo> measured = new ArrayList<>();
                ArrayList<ConfigInfo.IpInfo> upload = new ArrayList<>();
                for (PingConfig.IpInfo ip : ips) {
                    // The interrupt from reset is checked only between addresses, so an address
                    // already being measured is finished first.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    PingConfig.IpInfo result = measure(ip, count);
                    measured.add(result);
                    ConfigInfo.IpInfo info = new ConfigInfo.IpInfo();
                    info.location = result.location;
                    info.ip = result.ip;
                    info.rtt = result.rtt;
                    upload.add(info);
                }
                synchronized (PingUtil.class) {
                    // After reset, or reset followed by a new ping, pingThread no longer points at
                    // this thread, so this stale run neither replaces results nor uploads.
                    if (pingThread != Thread.currentThread()) {
                        return;
                    }
                    results = measured;
                }
                Log.i("999", "------>PingUtil ping done size=" + measured.size());
                GameConnect.getInstance().ms_rq_uploadPing(upload);
            }
        }, "PingUtil");
        pingThread.setDaemon(true);
        pingThread.start();
    }

    /**
     * rtt is the configured strategy's value: the average or the minimum (TIMEOUT when
     * unreachable).
     */
    static PingConfig.IpInfo measure(PingConfig.IpInfo ip, int count) {
        PingConfig.IpInfo result = new PingConfig.IpInfo();
        result.location = ip.location;
        result.ip = ip.ip;
        long sum = 0;
        // min starts at TIMEOUT, so minValue never exceeds it, even if a reachable attempt took
        // longer because its time includes the name lookup.
        int min = TIMEOUT;
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            int rtt;
            try {
                boolean reachable = InetAddress.getByName(ip.ip).isReachable(TIMEOUT);
                rtt = reachable ? (int) (System.currentTimeMillis() - start) : TIMEOUT;
            } catch (Exception e) {
                rtt = TIMEOUT;
            }
            sum += rtt;
            min = Math.min(min, rtt);
        }
        // Integer division: with count 3 and attempts of 40, 60 and one unreachable attempt, sum
        // is 1100, average 366 and minimum 40.
        result.average = (int) (sum / count);
        result.minValue = min;
        PingConfig config = AccountManager.getInstance().config == null ? null : AccountManager.getInstance().config.pingConfig;
        // Without a config the average is used.
        result.rtt = config == null || config.isUseAveragePing() ? result.average : result.minValue;
        return result;
    }

    /**
     * Stops a running ping and forgets the results.
     */
    public static synchronized void reset() {
        if (pingThread != null) {
            pingThread.interrupt();
            pingThread = null;
        }
        results = new ArrayList<>();
    }

    public static synchronized ArrayList<PingConfig.IpInfo> getPingResultIpInfos() {
        return new ArrayList<>(results);
    }
}

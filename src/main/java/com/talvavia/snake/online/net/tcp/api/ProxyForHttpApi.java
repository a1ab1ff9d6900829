/*
 * Tunnels an HTTP-style request through the game's TCP connection and reports the result to a
 * BaseCallbackHandler as if it came over HTTP. postHttpRequest registers a pid callback, then
 * sends rq_httpProxy with the url and with headers and params flattened to keyValPair lists. A
 * successful reply carries compressed bytes, which are decompressed and handed on with status 200;
 * a failure becomes code 601 or 600. Both paths log a stats event with timing taken from the
 * handler's start time, swallowing any logging error.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.google.protobuf.ByteString;
import com.talvavia.snake.helper.stats.event.StatsLogger;
import com.talvavia.snake.lib.error.ErrorReporter;
import com.talvavia.snake.lib.util.compress.ByteCompressor;
import com.talvavia.snake.lib.util.common.NetworkUtil;
import com.talvavia.snake.module.http.handler.BaseCallbackHandler;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.keyValPair;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_httpProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProxyForHttpApi {

    /**
     * Only reports GameManager.isReady(); postHttpRequest does not check it itself.
     */
    public static boolean isTCPThreadReady() {
        return GameManager.getInstance().isReady();
    }

    public static void postHttpRequest(String url, Map<String, String> headers, Map<String, String> params, final BaseCallbackHandler baseCallbackHandler) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, new PidCallbackManager.Callback<ByteString>() {
            @Override
            public void onSuccess(ByteString value) {
                byte[] bytesData = value.toByteArray();
                // This try covers only decompression, so the handler's onSuccess runs outside it.
                byte[] out;
                try {
                    out = ByteCompressor.decompress(bytesData);
                } catch (Throwable e) {
                    TCPError tcpError = new TCPError();
                    tcpError.obj = e;
                    // A decompression failure is routed through this callback's own onFail, with
                    // the Throwable stored in obj. The handler's onSuccess is then skipped and it
                    // gets the same error path as a server failure.
                    onFail(tcpError);
                    return;
                }
                if (baseCallbackHandler != null) {
                    // The status is always 200 and the headers null; out is the decompressed body.
                    baseCallbackHandler.onSuccess(200, null, out);
                }

                // Stats logging runs after the handler call and its exceptions are swallowed, so a
                // logging problem cannot turn a delivered success into a failure.
                try {
                    StatsLogger.EventBuilder eventBuilder = new StatsLogger.EventBuilder()
                            .setEventName("tcp_success_v2");
                    if (baseCallbackHandler != null) {
                        // "time" is the number of milliseconds since the handler's start time. For
                        // example, a start of 1000 and a current time of 1350 log "350".
                        eventBuilder.addParam("url", baseCallbackHandler.requestUrl)
                                .addParam("start_time", String.valueOf(baseCallbackHandler.getStartTime()))
                                .addParam("time", String.valueOf(System.currentTimeMillis() - baseCallbackHandler.getStartTime()));
                    }

                    eventBuilder.log();
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onFail(TCPError tcpError) {
                int errorCode;
                // Only server error 1050 maps to 601. A null tcpError, or any other code,
                // including a decompression failure whose error is not 1050, maps to 600.
                if (tcpError != null && tcpError.error == 1050) {
                    errorCode = 601;
                } else {
                    errorCode = 600;
                }

                if (baseCallbackHandler != null) {
                    // With a non-null tcpError the message reads "code:<error>,desc:<desc>"; with
                    // null it stays empty. Both branches then call onFail and afterwards
                    // onError(errorCode, 600).
                    StringBuilder errorMsg = new StringBuilder();
                    if (tcpError != null) {
                        errorMsg.append("code:" + tcpError.error + ",desc:" + tcpError.desc);
                        baseCallbackHandler.onFail(errorMsg.toString(), null);
                        baseCallbackHandler.onError(errorCode, 600);
                    } else {
                        baseCallbackHandler.onFail(errorMsg.toString(), null);
                        baseCallbackHandler.onError(errorCode, 600);
                    }
                }

                //log
                try {
                    StatsLogger.EventBuilder eventBuilder = new StatsLogger.EventBuilder()
                            .setEventName("tcp_failed_v2");

                    // network_access records whether the network was available when the failure
                    // was handled, not when the request was sent.
                    eventBuilder.addParam("code", String.valueOf(errorCode))
                            .addParam("network_access", String.valueOf(NetworkUtil.isNetworkAvailable()));

                    // In this file, obj is set to the Throwable caught around decompression.
                    if (tcpError != null && tcpError.obj instanceof Throwable) {
                        Throwable t = (Throwable) tcpError.obj;
                        eventBuilder.addParam("error", String.valueOf(t.getMessage()));
                    }

                    if (baseCallbackHandler != null) {
                        eventBuilder.addParam("url", String.valueOf(baseCallbackHandler.requestUrl));
                        eventBuilder.addParam("start_time", String.valueOf(baseCallbackHandler.getStartTime()));
                        eventBuilder.addParam("time", String.valueOf(System.currentTimeMillis() - baseCallbackHandler.getStartTime()));
                    }

                    eventBuilder.log();
                } catch (Throwable throwable) {
                }
            }
        });

        // Headers and params are converted separately, and a null map becomes an empty list.
        rq_httpProxy rqHttpProxy = rq_httpProxy.newBuilder()
                .setPid(pid)
                .setUri(url)
                .addAllHeaders(convertMapToParam(headers))
                .addAllParams(convertMapToParam(params))
                .build();

        GameManager.getInstance().send(rqHttpProxy, pid);
    }

    /**
     * 转换
     */
    private static Iterable<keyValPair> convertMapToParam(Map<String, String> map) {
        // Builds one keyValPair per map key. An entry whose build throws, such as a null key or
        // value rejected by the protobuf setters, is reported to ErrorReporter and skipped, so the
        // other entries still go out.
        List<keyValPair> keyValPairs = new ArrayList<>();
        if (map != null) {
            for (String key : map.keySet()) {
                try {
                    keyValPair keyValPairTmp = keyValPair.newBuilder()
                            .setKey(key)
                            .setVal(map.get(key)).build();
                    keyValPairs.add(keyValPairTmp);
                } catch (Exception e) {
                    ErrorReporter.report(new Exception("http proxy tcp key:" + key + " value :" + map.get(key), e));
                }
            }
        }
        return keyValPairs;
    }
}

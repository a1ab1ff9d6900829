/*
 * Keeps the server's game-config reply, with one copy for team mode and one for single mode,
 * chosen by `GameStatus.gameInfo.isGameModeTeam()` at each call. The constructor reloads both
 * copies from the byte files that `update` writes. `update` stores a reply, applies its config to
 * `OGameConfig` and, if a version check is waiting, resumes the paused game. `isGameVersionValid`
 * sets that waiting flag before it compares versions, and clears it only when they match.
 */
package com.talvavia.snake.online.main.controller;

import android.util.Log;

import com.talvavia.snake.base.BaseManager;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * 联网pk相关的，需持久化的信息
 */
public class OGameConfigManager extends BaseManager {
    /**
     * Created on the first `getInstance` call, which also runs `initLocalData`.
     */
    private static OGameConfigManager instance;
    /**
     * Single-mode reply. It is null until it is loaded from file or received through `update`.
     */
    public GamePackets.rs_gameConfigAndroid mProtoMsgSingle;
    public GamePackets.rs_gameConfigAndroid mProtoMsgTeam;

    //是否正在等待获取游戏配置参数
    public boolean isGettingGameConfig = false;

    private OGameConfigManager() {
        initLocalData();
    }

    public static OGameConfigManager getInstance() {
        if (instance == null) {
            instance = new OGameConfigManager();
        }
        return instance;
    }

    /**
     * The current mode decides which field and which file the reply replaces, so the mode must
     * already be set when the reply arrives.
     */
    public void update(GamePackets.rs_gameConfigAndroid protoBase) {
        if (GameStatus.gameInfo.isGameModeTeam()) {
            mProtoMsgTeam = protoBase;
            saveBytes(protoBase.toByteArray(), "o_game_config_team.a");
        } else {
            mProtoMsgSingle = protoBase;
            saveBytes(protoBase.toByteArray(), "o_game_config_single.a");
        }

        // Applied on every update, whether or not a version check is pending.
        OGameConfig.initFromProto(protoBase.getGameConfig());

        // The flag is set only by a failed `isGameVersionValid`, so this resumes the game only
        // when that check was waiting for a fresh config.
        if (isGettingGameConfig) {
            isGettingGameConfig = false;
            GameLogic.tryContinuePausedGame();
        }
    }

    /**
     * Returns null when no reply for the current mode has been loaded or received yet.
     */
    public GamePackets.gameConfigAndroid getGameConfig() {

        GamePackets.gameConfigAndroid config = null;
        if (GameStatus.gameInfo.isGameModeTeam()) {
            if (mProtoMsgTeam != null) {
                config = mProtoMsgTeam.getGameConfig();
            }

        } else {
            if (mProtoMsgSingle != null) {
                config = mProtoMsgSingle.getGameConfig();
            }

        }

        return config;
    }

    /**
     * 本地历史参数版本是否和服务器最新一致
     */
    public boolean isGameVersionValid() {
        // Set before the comparison. On a mismatch or a missing config it stays true, so the next
        // `update` clears it and resumes the paused game.
        isGettingGameConfig = true;
        GamePackets.gameConfigAndroid config = getGameConfig();
        boolean result;
        if (config == null) {
            result = false;
        } else {
            // Example: a stored version of 3 against a server version of 4 gives false; equal
            // numbers give true.
            if (config.getOlGameConfigVersion() != GameStatus.gameInfo.game_config_version) {
                result = false;
            } else {
                result = true;
            }

        }

        if (result) {
            isGettingGameConfig = false;
        }


        Log.i("999", "-------->OGameConfigManager isGameVersionValid result=" + result);

        return result;
    }


    @Override
    public String getCacheFilePath() {
        return "";
    }

    @Override
    public void initLocalData() {
        // Any exception while reading or parsing is printed and swallowed, and the field being
        // loaded is left unchanged.
        try {
            byte[] bytes = readBytes("o_game_config_single.a");
            if (bytes != null) {
                // The binary class name, with `$` for the nested class, tells `SnapUtil` which
                // message type to parse. A null result leaves the field as it was.
                Object object = SnapUtil.getProtoMsgFromBytes(bytes, "com.talvavia.snake.online.net.tcp.packet.GamePackets$rs_gameConfigAndroid");
                if (object != null) {
                    mProtoMsgSingle = (GamePackets.rs_gameConfigAndroid) object;
                    Log.e("999","------->OGameConfigManager initLocalData single_version=" + mProtoMsgSingle.getGameConfig().getOlGameConfigVersion());
                }
            }

            // The team file is read even when the single file was missing or failed to parse.
            bytes = readBytes("o_game_config_team.a");
            if (bytes != null) {
                Object object = SnapUtil.getProtoMsgFromBytes(bytes, "com.talvavia.snake.online.net.tcp.packet.GamePackets$rs_gameConfigAndroid");
                if (object != null) {
                    mProtoMsgTeam = (GamePackets.rs_gameConfigAndroid) object;
                    Log.e("999","------->OGameConfigManager initLocalData team_version=" + mProtoMsgTeam.getGameConfig().getOlGameConfigVersion());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

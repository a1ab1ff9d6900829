package com.talvavia.snake.cocos;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Answers to the game's script: each call evaluates the script function of the same name.
 */
public class Java2Js {

    public static void CallBuyAppleRsp(int seq, boolean status) {
        Cocos2dxJavascriptJavaBridge.evalString("Java2Js.CallBuyAppleRsp(" + seq + "," + status + ")");
    }

    public static void CallWatchAdRsp(int seq, boolean status) {
        Cocos2dxJavascriptJavaBridge.evalString("Java2Js.CallWatchAdRsp(" + seq + "," + status + ")");
    }

    public static void CallBeforeExit() {
        Cocos2dxJavascriptJavaBridge.evalString("Java2Js.CallBeforeExit()");
    }
}

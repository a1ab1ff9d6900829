/*
 * Fans out network events to every registered TransmitCallback on the matching thread. Match,
 * relay-bind and time-sync events are posted to the main looper. Start, action and history-frame
 * events are queued onto the GLSurfaceView's render thread, so initGLMessageHandler has to be
 * called first or those events are dropped. The callback list is read when each task runs, so a
 * callback registered after an event is dispatched but before its task runs still receives it.
 */
package com.talvavia.snake.online.main.controller.callback;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.eventbus.SynTimeEvent;

import java.util.ArrayList;

public class TransmitManager {

    private Handler mainHandler;

    private GLSurfaceView surfaceView;

    private java.util.List<TransmitCallback> callbacks;

    private static TransmitManager instance;


    private TransmitManager(){
        mainHandler = new Handler(Looper.getMainLooper());

        // Copy-on-write list, so registering or unregistering on one thread does not disturb a
        // loop running on the main or GL thread; each loop walks a snapshot of the list.
        callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    /**
     * Created on the first call; later calls return the same manager.
     */
    public static TransmitManager getInstance(){
        if (instance == null){
            instance = new TransmitManager();
        }
        return instance;
    }

    /**
     * Until this is given a non-null view, every onGL... event is discarded.
     */
    public void initGLMessageHandler(GLSurfaceView surfaceView){
        this.surfaceView = surfaceView;
    }

    /**
     * 注册一个接收回调
     */
    public void registerCallback(TransmitCallback callback){
        // Duplicates are kept, so registering the same callback twice delivers each event to it
        // twice.
        callbacks.add(callback);
    }

    /**
     * 取消注册接收回调
     */
    public void unRegisterCallback(TransmitCallback callback){
        // Removes only the first matching registration.
        callbacks.remove(callback);
    }

    /**
     * 主线程回调
     */

    public void onMainMatchPush(final MatchInfo event){
        //主线程操作
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TransmitCallback callback : callbacks){
                    callback.onMainMatchPush(event);
                }
            }
        });
    }

    public void onMainBindRelay(final RelayBindInfo event){
        //主线回调
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TransmitCallback callback : callbacks){
                    callback.onMainBindRelay(event);
                }
            }
        });
    }

    public void onMainSyncTime(final SynTimeEvent event){
        //主线回调
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TransmitCallback callback : callbacks){
                    callback.onMainSyncTime(event);
                }
            }
        });
    }

    /**
     * GL线程回调
     */

    public void onGLStart(final StartInfo event){
        //在渲染线程执行
        if (surfaceView != null) {
            // queueEvent runs the task on the GL render thread, so callbacks update game state on
            // the thread that draws it.
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (TransmitCallback callback : callbacks) {
                        callback.onGLStart(event);
                    }
                }
            });
        }
    }

    public void onGLPushAction(final ActionInfo event){
        //在渲染线程执行
        if (surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (TransmitCallback callback : callbacks) {
                        callback.onGLPushAction(event);
                    }
                }
            });
        }
    }

    public void onGLHistoryFrame(final HistoryFrameInfo event){
        //在渲染线程执行
        if (surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (TransmitCallback callback : callbacks) {
                        callback.onGLHistoryFrame(event);
                    }
                }
            });
        }
    }

}

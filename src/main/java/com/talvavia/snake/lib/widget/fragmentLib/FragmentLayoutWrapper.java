/*
 * A full-screen overlay layout that a FragmentHost adds. The host then calls onFragmentEnter,
 * which stores the host so close can later remove the view through it. Both back-press methods and
 * closePage end in close.
 */
package com.talvavia.snake.lib.widget.fragmentLib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavia.snake.lib.widget.fragmentLib.host.FragmentHost;

/**
 * 放进 FragmentHost 的全屏浮层：进入、恢复回调，返回键与关闭
 */
public class FragmentLayoutWrapper extends FrameLayout {

    protected FragmentHost host;

    public FragmentLayoutWrapper(Context context) {
        super(context);
    }

    public FragmentLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面统计名，null 不统计
     */
    protected String getScreenUrl() {
        return null;
    }

    public void onFragmentEnter(FragmentHost fragment) {
        // Until this runs, host is null and close falls back to the view's own parent.
        host = fragment;
    }

    public void onFragmentResume(FragmentHost fragment) {
    }

    /**
     * 返回键：默认关闭自己
     */
    public boolean onBackPressed() {
        // Both this default and handleBackPressed report the key as consumed.
        close();
        return true;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public void closePage() {
        close();
    }

    public void close() {
        // Without a host, the view detaches itself from a ViewGroup parent; with no such parent
        // nothing happens.
        if (host != null) {
            host.removeView(this);
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

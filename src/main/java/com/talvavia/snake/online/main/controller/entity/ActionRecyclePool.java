/*
 * Static pool whose two methods are synchronized on the class: push stores an ActionInfo and calls
 * its recycle(), and pop hands back the oldest stored one, or a new instance when the list is
 * empty.
 */
package com.talvavia.snake.online.main.controller.entity;

import android.util.Log;

import com.talvavia.snake.online.eventbus.ActionInfo;

import java.util.ArrayList;

public class ActionRecyclePool {
    public static ArrayList<ActionInfo> recycleActions = new ArrayList<>();

    public synchronized static void push(ActionInfo actionEvent) {
        recycleActions.add(actionEvent);
        actionEvent.recycle();
    }

    public synchronized static ActionInfo pop() {
        ActionInfo ret;
        if (recycleActions.size() > 0) {
            ret = recycleActions.get(0);
            recycleActions.remove(0);

            // A null entry is logged and replaced with a new object, so pop never returns null.
            if (ret == null) {
                Log.e("999", "------>ActionRecyclePool 出现错误 pop出空对象 size=" + recycleActions.size());
                ret = new ActionInfo();
            }
        } else {
            ret = new ActionInfo();
        }
        return ret;
    }
}

/*
 * Holds spare objects for reuse. popFoodInfo removes and returns the first OFoodInfo it finds,
 * skipping other objects. It returns null when none is left, so the caller must create a new one.
 */
package com.talvavia.snake.online.main.food;

import java.util.ArrayList;

public class ORecyclePool {

    //复用池
    public ArrayList<Object> recycleArray = new ArrayList<Object>();

    /**
     * 弹出一个食物类，可能返回空，空则新生一个
     */
    public Object popFoodInfo(){
        for (int i = 0 ; i < recycleArray.size() ; i++){
            Object obj = recycleArray.get(i);
            if (obj instanceof OFoodInfo){
                recycleArray.remove(obj);
                return obj;
            }
        }

        return null;
    }


    /**
     * 压入新对象
     */
    public void push(Object obj){
        recycleArray.add(obj);
    }


    public void clear(){
        recycleArray.clear();
    }

}

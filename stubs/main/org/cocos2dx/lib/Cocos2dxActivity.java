package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib), in the customised form the game
 * screen extends: the subclass builds its content view, names the container for the engine view
 * and the script search path. The engine is not rebuilt: no native library is loaded and no
 * script runs; the engine view is created and placed, and stays blank.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
        initContentView();
        Log.i("999", "cocos2d-x stand-in: search path " + getSearchPath());
        getCocosContentLay().addView(onCreateView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        if (Cocos2dxHelper.activity == this) {
            Cocos2dxHelper.activity = null;
        }
        super.onDestroy();
    }

    public abstract void initContentView();

    public abstract ViewGroup getCocosContentLay();

    public abstract String getSearchPath();

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}

/*
 * Inflates cocos_game_view and exposes its game container, a loading overlay and a back button.
 * Both the back button and the activity's back press go through showCloseConfirm. That method
 * notifies the script, then asks the user before ending the whole process.
 */
package com.talvavia.snake.cocos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.dialog.ui.callback.DialogClickListener;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CocosGameView extends RelativeLayout {

    private Context mContext;
    private CocosLoadingView loadingView;
    private RelativeLayout gameContainer;
    private ImageView backBt;

    public CocosGameView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
       LayoutInflater.from(mContext).inflate(R.layout.cocos_game_view, this);
       loadingView = (CocosLoadingView) findViewById(R.id.cocos_game_loading_view);
       gameContainer = (RelativeLayout) findViewById(R.id.cocos_game_container);
       backBt = (ImageView) findViewById(R.id.cocos_game_back_bt);
       backBt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showCloseConfirm();
           }
       });

    }

    public RelativeLayout getGameContainer() {
        return gameContainer;
    }

    public void hideLoading() {
        // GONE removes the overlay from layout entirely, so it no longer covers the game
        // container.
        loadingView.setVisibility(View.GONE);
    }

    public void showCloseConfirm() {
        // The script is told about the exit before the dialog opens, even if the user then
        // cancels.
        Java2Js.CallBeforeExit();

        DialogHelper.show(mContext, "提示",
                "确定退出游戏吗？",
                "确定",
                "取消",
                new DialogClickListener() {
                    @Override
                    public void onClickSure() {
                        // Ends the whole process rather than finishing the activity.
                        Cocos2dxHelper.terminateProcess();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }
}

package com.talvavia.snake.online.main.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.online.main.OSnakeSurfaceView;

/**
 * The online game's screen: the GL view, the info layer above it and the loading cover shown
 * from the match push until the game starts.
 */
public class OGameView extends FrameLayout {
    public OSnakeSurfaceView surfaceView;
    public OGameInfoView gameInfoView;
    private View loadingView;

    public OGameView(Context context) {
        this(context, null);
    }

    public OGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_game_view, this);
        surfaceView = (OSnakeSurfaceView) findViewById(R.id.online_game_surface);
        gameInfoView = (OGameInfoView) findViewById(R.id.online_game_info);
        loadingView = findViewById(R.id.online_game_loading);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }
}

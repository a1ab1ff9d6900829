package com.talvavia.wepieadsdk.video;

import android.app.Activity;
import android.os.Bundle;


/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): the screen that plays one
 * video ad (extras "id", "video_path", "play_url") in a PlayingView, and closes once playback
 * fails for good.
 */
public class ADActivity extends Activity {

    private PlayingView playingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playingView = new PlayingView(this, null);
        setContentView(playingView);
        AdInfo info = new AdInfo();
        info.id = getIntent().getStringExtra("id");
        info.videoPath = getIntent().getStringExtra("video_path");
        info.playUrl = getIntent().getStringExtra("play_url");
        playingView.setAdInfo(info);
        playingView.setupPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playingView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playingView.pause();
    }

    @Override
    protected void onDestroy() {
        playingView.release();
        super.onDestroy();
    }

    public void onPlaybackCompleted() {
    }

    public void onPlaybackFailed() {
        finish();
    }
}

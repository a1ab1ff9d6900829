/*
 * A dialog with an album button and a cancel button, for changing the player's own avatar. The
 * album button hands off to PictureUploadLauncher, which picks and uploads the image and returns
 * its URL. updateAvatar then saves that URL on the server. The cached user info, the
 * UserRefreshEvent subscribers and the optional listener are updated, and the dialog closed, only
 * after the server accepts the URL. On error the message is shown and the dialog stays open.
 */
package com.talvavia.snake.module.home.user.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.event.UserRefreshEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.user.picture.PictureUploadLauncher;
import com.talvavia.snake.module.net.api.user.UserScoreApi;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Changes the player's avatar to an image picked from the album.
 */
public class AvatarChangeView extends DialogContainerView {

    public interface AvatarChangeListener {
        void onAvatarChanged(String url);
    }

    private AvatarChangeListener listener;

    public AvatarChangeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_avatar_change, this);
        findViewById(R.id.avatar_change_album_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUploadLauncher.launchForAvatar(getContext(), new PictureUploadLauncher.AvatarCallback() {
                    @Override
                    public void onAvatarUploaded(String url) {
                        updateAvatar(url);
                    }
                });
            }
        });
        findViewById(R.id.avatar_change_cancel_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setAvaterChangeListener(AvatarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The cached avatar is only overwritten inside onSuccess, so a rejected change leaves the
     * local profile as it was.
     */
    private void updateAvatar(final String url) {
        UserScoreApi.updateAvatar(url, new UserScoreApi.ResultCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                UserManager.getUserInfo().avatar = url;
                EventBus.getDefault().post(new UserRefreshEvent());
                ToastUtil.show("头像修改成功");
                // The listener is optional and is only set through setAvaterChangeListener.
                if (listener != null) {
                    listener.onAvatarChanged(url);
                }
                close();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}

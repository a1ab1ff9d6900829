/*
 * Shows clan system notices in chat. MEDIA_TYPE_SYSTEM_EVENT content is shown as given.
 * MEDIA_TYPE_SYSTEM content is parsed as JSON, and its "type" and "uid" pick a fixed sentence.
 * Sentences about another member fetch that member's nickname asynchronously. boundMsg records the
 * row's current message so a late fetch does not overwrite a newer one.
 */
package com.talvavia.snake.module.chat.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemItem extends FrameLayout {

    public SystemItem(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.chat_system_item, this);
        findViews();
    }

    TextView messageView;
    /**
     * The last bound message. setNicknameText compares its captured copy against this by identity.
     */
    private ChatMsg boundMsg;

    private void findViews() {
        messageView = (TextView) findViewById(R.id.sys_msg_tv);
    }

    public void bindMessage(ChatMsg msg) {
        boundMsg = msg;
        // Any other media type leaves the previous text in place.
        if (msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM_EVENT) {
            messageView.setText(msg.getContent());
        } else if (msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM) {
            handleSystemMsg(msg);
        }
    }

    //字典, 1代表创建, 2代表加入, 3代表晋升成副队长，4代表晋升成队长，5代表晋升成精英
    void handleSystemMsg(ChatMsg msg) {
        try {
            JSONObject msgJson = new JSONObject(msg.getContent());
            // Both "type" and "uid" are required. If either is missing, the JSONException is
            // caught and the text stays unchanged. Types outside 1 to 5 also leave it unchanged.
            int type = msgJson.getInt("type");
            String uid = msgJson.getString("uid");

            if (type == 1) {
                messageView.setText("成功创建战队，可以开始聊天了");
            } else if (type == 2) {
                // When the current user is the one who joined, a fixed sentence is shown without a
                // nickname lookup.
                if (LoginManager.getUid().equals(uid)) {
                    messageView.setText("成功加入战队，可以开始聊天了");
                } else {
                    setNicknameText(uid, "加入了战队");
                }
            } else if (type == 3) {
                setNicknameText(uid, "晋升为副队长");
            } else if (type == 4) {
                setNicknameText(uid, "晋升为队长");
            } else if (type == 5) {
                setNicknameText(uid, "晋升为精英");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is set only when the fetch succeeds and the row still shows the same message; on
     * failure the previous text stays.
     */
    void setNicknameText(String uid, final String des) {
        final ChatMsg msg = boundMsg;
        UserInfoManager.getInstance().fetchUserInfo(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (msg != boundMsg) {
                    return;
                }
                String nickName = userInfo.nickname;
                // Names of up to 9 characters are shown whole. Longer names keep 8 characters plus
                // "...". A 12-character name shows its first 8 characters, then "...", then the
                // description.
                if (nickName.length() <= 9) {
                    messageView.setText(nickName + des);
                } else {
                    String shortNickName = nickName.substring(0, 8);
                    messageView.setText(shortNickName + "..." + des);
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }
}

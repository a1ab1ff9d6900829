/*
 * Shows a red packet's description with an open button that asks the server to open the packet. On
 * success the returned status is written back into the caller's RedPacketMsgInfo, the new apple
 * balance goes into the current user's diamond field, the result is shown, the button is hidden
 * and onChanged runs so the caller can redraw the message. On failure the button is re-enabled and
 * the server's message is shown.
 */
package com.talvavia.snake.module.redpacket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.model.entity.social.chat.RedPacketMsgInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

/**
 * 拆红包：服务器回传抢到的苹果数和红包的新状态，抢完后通知消息格刷新
 */
public class RedPacketReceiveDialog extends DialogContainerView {

    /**
     * The outcome line: the grabbed count, the sold-out text or a failure message.
     */
    private final TextView resultText;

    RedPacketReceiveDialog(Context context, String sendUid, final RedPacketMsgInfo info, final Runnable onChanged) {
        super(context);
        inflate(context, R.layout.red_packet_dialog, this);
        ((TextView) findViewById(R.id.red_packet_desc_tx)).setText(info.desc);
        resultText = (TextView) findViewById(R.id.red_packet_result_tx);
        final View openButton = findViewById(R.id.red_packet_open_bt);
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the answer arrives so a second tap can't send another open
                // request; onFail turns it back on for a retry.
                openButton.setEnabled(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("red_packet_id", info.red_packet_id);
                ApiClient.request("redpacket/open", params, new BaseHandler() {
                    @Override
                    public void onOk(JsonObject json) {
                        JsonObject data = json.getAsJsonObject("data");
                        // info is the caller's object, so whoever redraws after onChanged sees the
                        // new status.
                        info.status = data.get("status").getAsInt();
                        int num = data.get("num").getAsInt();
                        UserManager.getUserInfo().diamond = data.get("apple").getAsInt();
                        // A zero num means nothing was left, e.g. num 3 shows 3 apples grabbed,
                        // num 0 shows the sold-out text.
                        resultText.setText(num > 0 ? "抢到" + num + "个苹果" : "红包已被抢完");
                        openButton.setVisibility(GONE);
                        onChanged.run();
                    }

                    @Override
                    public void onFail(String msg, JsonObject json) {
                        openButton.setEnabled(true);
                        resultText.setText(msg);
                    }
                });
            }
        });
        findViewById(R.id.red_packet_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static void show(Context context, String sendUid, String mid, RedPacketMsgInfo info, Runnable onChanged) {
        DialogUtil.showDialog(context, new RedPacketReceiveDialog(context, sendUid, info, onChanged), 1);
    }
}

/*
 * The constructor builds the dialog with its open button hidden and asks the server for the
 * packet's detail straight away. The answer's records become one text line each, and a status that
 * differs from the one in the message is written into info before onChanged runs.
 */
package com.talvavia.snake.module.redpacket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.model.entity.social.chat.RedPacketMsgInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * 红包详情：谁抢到了多少；状态有变（如被抢完）时通知消息格刷新
 */
public class RedPacketDetailDialog extends DialogContainerView {

    RedPacketDetailDialog(Context context, final RedPacketMsgInfo info, final Runnable onChanged) {
        super(context);
        inflate(context, R.layout.red_packet_dialog, this);
        ((TextView) findViewById(R.id.red_packet_desc_tx)).setText(info.desc);
        findViewById(R.id.red_packet_open_bt).setVisibility(GONE);
        final TextView resultText = (TextView) findViewById(R.id.red_packet_result_tx);
        findViewById(R.id.red_packet_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("red_packet_id", info.red_packet_id);
        // The request starts in the constructor, so each show makes one call, and the result text
        // keeps the layout's content until the answer comes.
        ApiClient.request("redpacket/detail", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                StringBuilder text = new StringBuilder();
                for (JsonElement e : data.getAsJsonArray("records")) {
                    JsonObject r = e.getAsJsonObject();
                    // Each record becomes the nickname, two spaces, num and the apple suffix, e.g.
                    // "A  3个苹果"; an empty records array gives the nobody-yet text.
                    text.append(r.get("nickname").getAsString()).append("  ").append(r.get("num").getAsInt()).append("个苹果\n");
                }
                resultText.setText(text.length() == 0 ? "还没有人抢到" : text.toString());
                int status = data.get("status").getAsInt();
                // The new status is written into the passed info before onChanged runs, so
                // whatever onChanged redraws from it sees the new value; an unchanged status skips
                // both steps.
                if (status != info.status) {
                    info.status = status;
                    onChanged.run();
                }
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                resultText.setText(msg);
            }
        });
    }

    public static void show(Context context, String sendUid, String mid, RedPacketMsgInfo info, Runnable onChanged) {
        DialogUtil.showDialog(context, new RedPacketDetailDialog(context, info, onChanged), 1);
    }
}

/*
 * A gift picker for one recipient: a grid of displayable store gifts, a count that cycles through
 * configured values, and a send button. The constructor fills the list and preselects the first
 * gift. bindEvent must then supply the recipient and the source before anything is sent. select
 * resets the count to 1 and redraws the grid so the chosen cell shows as selected. send hands the
 * data to GiftSender, which reports back through onGiftSent, and at once posts a
 * ShowContinuousGiftEvent carrying the same data.
 */
package com.talvavia.snake.module.gift.sendGift;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.main.event.chat.ShowContinuousGiftEvent;
import com.talvavia.snake.module.main.event.jump.OpenSendGiftEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼页：给某个玩家选礼物和数量后送出。礼物取自 store 配置中可展示的礼物。
 */
public class SendGiftView extends LinearLayout implements GiftSender.OnGiftSentListener {

    private TextView titleText;
    private TextView countText;
    /**
     * Holds only gifts that pass canBeDisplayed in the constructor. The adapter reads this list
     * directly.
     */
    private final List<GiftModel> gifts = new ArrayList<>();
    private final GiftAdapter adapter = new GiftAdapter();
    private GiftModel selected;
    private int count = 1;
    private String uid;
    private String nickname;
    private int from;

    public SendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.send_gift_view, this);
        titleText = (TextView) findViewById(R.id.send_gift_title_tx);
        countText = (TextView) findViewById(R.id.send_gift_count_tx);
        ((GridView) findViewById(R.id.send_gift_grid)).setAdapter(adapter);
        // The store config is read once at construction, so gifts added to the config later do not
        // appear in an existing view.
        for (GiftModel gift : AccountManager.getInstance().configHolder.storeConfig.giftConfigs) {
            if (gift.canBeDisplayed()) {
                gifts.add(gift);
            }
        }
        // With no displayable gift nothing is selected, and send then only shows a toast.
        if (!gifts.isEmpty()) {
            select(gifts.get(0));
        }
        countText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCount();
            }
        });
        findViewById(R.id.send_gift_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.send_gift_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void bindEvent(OpenSendGiftEvent event) {
        uid = event.uid;
        nickname = event.nickname;
        from = event.from;
        // The title joins a fixed prefix with the nickname; a null nickname shows as the text
        // null.
        titleText.setText("送给 " + nickname);
    }

    public GiftModel getSelected() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    void select(GiftModel gift) {
        selected = gift;
        // Every newly chosen gift starts at count 1, even if 1 is not in its number list;
        // nextCount then moves to that list's first entry.
        count = 1;
        countText.setText("x" + count);
        adapter.notifyDataSetChanged();
    }

    /**
     * 在礼物配置的数量列表里轮换
     */
    void nextCount() {
        if (selected == null) {
            return;
        }
        // 从世界频道（来源 3）打开时用世界频道的数量列表
        List<Integer> numbers = selected.getNumberList(from == 3 ? 2 : 1);
        // No configured numbers means the count stays where it is.
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        // Worked example: with the list [1, 10, 99], count 10 is at index 1, so the next count is
        // 99, and count 99 wraps round to 1. A count not in the list gives index -1, so the first
        // entry is picked.
        int index = numbers.indexOf(count);
        count = numbers.get((index + 1) % numbers.size());
        countText.setText("x" + count);
    }

    void send() {
        if (selected == null) {
            ToastUtil.show("请选择礼物");
            return;
        }
        // Uses the uid, nickname and source set by bindEvent. If bindEvent was never called, they
        // are null, null and 0.
        GiftSendData data = new GiftSendData(selected, count, uid, nickname, from);
        GiftSender.send(data, this);
        // Posted right after the request is sent, before the server has answered.
        EventBus.getDefault().post(new ShowContinuousGiftEvent(data));
    }

    @Override
    public void onGiftSent(boolean success) {
        // GiftSender already toasts failure reasons, so only success is announced here.
        if (success) {
            ToastUtil.show("赠送成功");
        }
    }

    class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the list is only filled in the constructor.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are inflated without a parent and then reused through convertView.
                convertView = inflate(getContext(), R.layout.send_gift_cell, null);
            }
            final GiftModel gift = gifts.get(position);
            ImageLoader.load(gift.imgUrl, (ImageView) convertView.findViewById(R.id.gift_cell_ic));
            ((TextView) convertView.findViewById(R.id.gift_cell_name_tx)).setText(gift.name);
            ((TextView) convertView.findViewById(R.id.gift_cell_price_tx)).setText(String.valueOf(gift.cost));
            // Comparing by identity with the selected model marks the chosen cell. select calls
            // notifyDataSetChanged, so this check runs again for every cell.
            convertView.setSelected(gift == selected);
            // A new listener is set on each bind, capturing this position's gift and replacing the
            // one left from the cell's previous use.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(gift);
                }
            });
            return convertView;
        }
    }
}

/*
 * Shows a paged dialog of events. show loads the list through EventManager, builds the dialog,
 * fills it with setEvents and hands it to DialogUtil. Each page comes from EventPagerAdapter,
 * which reads the shared events field, so the list must be set before the adapter is attached.
 * Selecting a page marks its event viewed, and setting a non-empty list does the same for the
 * first event. A page's button calls onButtonClick, which either claims a reward through
 * EventManager or closes the dialog and opens the event's link.
 */
package com.talvavia.snake.module.main.event.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.EventInfo;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.jump.JumpHelper;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.event.BannerWebView;
import com.talvavia.snake.module.home.event.EventListIndicator;
import com.talvavia.snake.module.home.event.EventManager;
import com.talvavia.snake.module.home.setting.giftbag.RewardDialog;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动弹框：左右翻页看每个活动，按钮领取奖励或跳转到活动链接
 */
public class EventDialog extends DialogContainerView {

    private ViewPager pager;
    private EventListIndicator indicator;
    private TextView emptyText;
    /**
     * Starts empty so the page listener and adapter have a list before setEvents replaces it.
     */
    private List<EventInfo> events = new ArrayList<>();

    public EventDialog(Context context) {
        super(context);
        inflate(context, R.layout.event_dialog_view, this);
        pager = (ViewPager) findViewById(R.id.event_pager);
        indicator = (EventListIndicator) findViewById(R.id.event_indicator);
        emptyText = (TextView) findViewById(R.id.event_empty_tx);
        // The indicator follows page changes as a listener itself; its page count is set in
        // setEvents.
        pager.addOnPageChangeListener(indicator);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks each event as its page is selected; the first page is marked separately in
                // setEvents.
                EventManager.getInstance().markViewed(events.get(position));
            }
        });
        findViewById(R.id.event_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * The list is kept by reference, not copied, and must not be null, since isEmpty is called on
     * it.
     */
    public void setEvents(List<EventInfo> list) {
        events = list;
        emptyText.setVisibility(list.isEmpty() ? VISIBLE : GONE);
        indicator.setCount(list.size());
        // A fresh adapter on every call makes the pager rebuild its pages from the new list.
        pager.setAdapter(new EventPagerAdapter());
        if (!list.isEmpty()) {
            EventManager.getInstance().markViewed(list.get(0));
        }
    }

    /**
     * @param onlyNew 为真时只在有新活动时弹出（启动时的自动弹框）
     */
    public static void show(final Context context, final boolean onlyNew) {
        EventManager.getInstance().loadEvents(new EventManager.EventListCallback() {
            @Override
            public void onSuccess(List<EventInfo> list) {
                // With onlyNew, the dialog opens only when EventManager reports a new event, and a
                // failed load shows no toast.
                if (onlyNew && !EventManager.getInstance().hasNewEvent()) {
                    return;
                }
                EventDialog dialog = new EventDialog(context);
                dialog.setEvents(list);
                DialogUtil.showDialog(context, dialog, 1);
            }

            @Override
            public void onFail(String msg) {
                if (!onlyNew) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    void onButtonClick(final EventInfo event, final TextView button) {
        // Coin, diamond and skin events are claimed in place; one already received only shows a
        // toast and sends no request.
        if (event.type == EventInfo.TYPE_COIN || event.type == EventInfo.TYPE_DIAMOND || event.type == EventInfo.TYPE_SKIN) {
            if (event.isReceive()) {
                ToastUtil.show("已领取");
                return;
            }
            EventManager.getInstance().receive(event, new LoginCallbackHolder.Callback<ArrayList<RewardInfo>>() {
                @Override
                public void onSuccess(ArrayList<RewardInfo> rewards, String msg) {
                    // On success the button switches to the claimed label and a RewardDialog lists
                    // the rewards, while this dialog stays open.
                    button.setText("已领取");
                    RewardDialog.show(getContext(), rewards);
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        } else if (event.type == EventInfo.TYPE_WEBVIEW && !TextUtils.isEmpty(event.btnLink)) {
            // 网页活动在应用内打开
            close();
            BannerWebView.show(getContext(), event.btnLink, false);
        } else if (!TextUtils.isEmpty(event.btnLink)) {
            close();
            // Any other event with a link goes through JumpHelper; an event with no link, web or
            // not, only closes the dialog.
            JumpHelper.jump(getContext(), event.btnLink, 1);
        } else {
            close();
        }
    }

    class EventPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so destroyItem
            // can remove it directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final EventInfo event = events.get(position);
            // Inflated without a parent, then added to the container below before being returned,
            // as PagerAdapter expects.
            View page = inflate(getContext(), R.layout.event_page_item, null);
            ImageLoader.load(event.imgurl, (ImageView) page.findViewById(R.id.event_page_img));
            ((TextView) page.findViewById(R.id.event_page_title_tx)).setText(event.title);
            final TextView button = (TextView) page.findViewById(R.id.event_page_bt);
            // An event already received shows the claimed label instead of its own button text.
            button.setText(event.isReceive() ? "已领取" : event.btnText);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(event, button);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

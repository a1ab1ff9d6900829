/*
 * Shows a dialog with three tabs over a single FrameLayout. Each page is created the first time
 * its tab is picked, added to the content and then kept. Selecting a tab makes its page VISIBLE
 * and sets every other built page to GONE. show builds the view and passes it to
 * DialogUtil.showDialog, and isDebugMode reads the debuggable flag of the running application.
 */
package com.talvavia.snake.module.home.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.dialog.CloseCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.home.setting.game.GameSettingView;
import com.talvavia.snake.module.home.setting.giftbag.GiftBagCenterView;
import com.talvavia.snake.module.home.setting.operate.OperateSettingView;

/**
 * 首页设置按钮打开的设置弹框：操作设置、消息设置、礼包中心三个页签。
 */
public class DebugSettings extends DialogContainerView {

    private FrameLayout content;
    private TextView[] tabs;
    /**
     * Slots follow the order of tabs and stay null until their tab is first selected. selectTab
     * loops over pages.length and indexes tabs with the same counter, so both arrays must keep the
     * same length.
     */
    private View[] pages = new View[3];

    public DebugSettings(Context context) {
        super(context);
        inflate(context, R.layout.setting_dialog_view, this);
        content = (FrameLayout) findViewById(R.id.setting_dialog_content);
        tabs = new TextView[]{(TextView) findViewById(R.id.setting_tab_operate),
                (TextView) findViewById(R.id.setting_tab_game), (TextView) findViewById(R.id.setting_tab_gift)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        findViewById(R.id.setting_dialog_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Builds and shows the operate page at once, so the dialog never opens empty.
        selectTab(0);
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException. Pages that were already built
     * are hidden, not removed, so they keep their state between tab switches.
     */
    public void selectTab(int index) {
        if (pages[index] == null) {
            pages[index] = createPage(index);
            content.addView(pages[index]);
        }
        for (int i = 0; i < pages.length; i++) {
            tabs[i].setSelected(i == index);
            if (pages[i] != null) {
                pages[i].setVisibility(i == index ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Returns null for a tab that has not been selected yet.
     */
    public View getPage(int index) {
        return pages[index];
    }

    /**
     * Any index other than 0 or 1 yields the gift page. The operate page's close callback closes
     * this whole dialog, not just the page.
     */
    private View createPage(int index) {
        if (index == 0) {
            OperateSettingView operate = new OperateSettingView(getContext());
            operate.setOnCloseListener(new CloseCallback() {
                @Override
                public void onClose() {
                    close();
                }
            });
            return operate;
        } else if (index == 1) {
            return new GameSettingView(getContext());
        }
        return new GiftBagCenterView(getContext());
    }

    public static DebugSettings show(Context context) {
        DebugSettings view = new DebugSettings(context);
        DialogUtil.showDialog(context, view, 1);
        return view;
    }

    /**
     * 可调试的安装包（开发版）才打开调试信息入口
     */
    public static boolean isDebugMode() {
        // Masks the flags with the single FLAG_DEBUGGABLE bit; the result is non-zero only when
        // the installed package was built debuggable.
        return (SkApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

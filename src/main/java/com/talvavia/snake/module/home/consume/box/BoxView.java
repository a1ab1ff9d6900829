/*
 * Builds a chest page with a fixed row of ChestItemView slots filled from ChestManager.loadChests,
 * plus one preview row for each chest type that has contents. Every slot callback (opened,
 * countdown ended, open finished) triggers a fresh loadChests, and each successful load rebinds
 * all slots and rebuilds the previews from scratch. A failed load only shows a toast and leaves
 * the current slots as they were.
 */
package com.talvavia.snake.module.home.consume.box;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.ChestTypeInfo;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.consume.box.chest.ChestItemView;
import com.talvavia.snake.module.home.consume.box.chest.ChestManager;
import com.talvavia.snake.module.home.consume.box.chest.ChestPreviewItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝箱页：四个宝箱槽位，以及各类宝箱可开出的奖励预览
 */
public class BoxView extends LinearLayout implements ChestItemView.ChestItemCallback {

    public static final int SLOT_COUNT = 4;

    private final ChestItemView[] slots = new ChestItemView[SLOT_COUNT];
    private LinearLayout previewList;
    private TextView tipText;

    public BoxView(Context context) {
        super(context);
        inflate(context, R.layout.box_view, this);
        LinearLayout slotRow = (LinearLayout) findViewById(R.id.box_slot_lay);
        previewList = (LinearLayout) findViewById(R.id.box_preview_lay);
        tipText = (TextView) findViewById(R.id.box_tip_tx);
        // The slots are created in code, so there are always exactly SLOT_COUNT of them, and each
        // reports back to this view.
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots[i] = new ChestItemView(context);
            slots[i].setOnChestItemCallback(this);
            slotRow.addView(slots[i]);
        }
        findViewById(R.id.box_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        loadChests();
    }

    public void loadChests() {
        ChestManager.getInstance().loadChests(new ChestManager.ChestListCallback() {
            @Override
            public void onSuccess(List<UserChestInfo> chests) {
                bind(chests);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void bind(List<UserChestInfo> chests) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Chests beyond the fourth are not shown, and missing ones bind null; for example, two
            // chests fill slots 0 and 1 and clear slots 2 and 3.
            slots[i].bind(i < chests.size() ? chests.get(i) : null);
        }
        tipText.setText(chests.isEmpty() ? "参加比赛得宝箱" : "同一时间只能解锁一个宝箱");
        // Cleared first because bind runs after every reload; without this the preview rows would
        // pile up.
        previewList.removeAllViews();
        // Walks every type number from wood to royal inclusive and skips types whose content list
        // is empty.
        for (int type = ChestTypeInfo.TYPE_WOOD; type <= ChestTypeInfo.TYPE_ROYAL; type++) {
            ChestTypeInfo info = ChestManager.getInstance().getChestTypeInfo(type);
            if (info.content.isEmpty()) {
                continue;
            }
            ArrayList<Object> items = new ArrayList<>();
            for (ChestTypeInfo.Content content : info.content) {
                // Only image URLs are passed to the preview, stored as Objects.
                items.add(content.imgurl);
            }
            ChestPreviewItemView preview = new ChestPreviewItemView(getContext());
            preview.setPreviewData(ChestTypeInfo.getBoxNameByType(type) + "  " + info.desc, items);
            previewList.addView(preview);
        }
    }

    @Override
    public void onOpenSucceeded() {
        loadChests();
    }

    @Override
    public void onCountdownEnd() {
        loadChests();
    }

    @Override
    public void onOpenFinished() {
        loadChests();
    }
}

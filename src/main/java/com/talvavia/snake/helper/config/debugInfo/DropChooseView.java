/*
 * A labelled row for debug settings whose button opens a full-screen dialog listing string options
 * and reports the index of the tapped one. The caller sets the description with setDescTx and
 * supplies options and a callback with bindOptions. The caller must update the button label itself
 * with setSelectionTx, since picking an option does not change it. Each tap on the button builds a
 * fresh dialog from the array given to bindOptions.
 */
package com.talvavia.snake.helper.config.debugInfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.BaseFullScreenDialog;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;
import com.talvavia.snake.module.game.util.DensityUtil;

public class DropChooseView extends LinearLayout{

    private Context context;

    private TextView descText;
    private TextView selectionButton; //选择按钮

    public DropChooseView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public DropChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.debug_drop_choose_view, this);
        descText = (TextView) findViewById(R.id.debug_drop_desc_tx);
        selectionButton = (TextView) findViewById(R.id.debug_drop_choose_bt);
    }

    /** 设置描述文字 */
    public void setDescTx(String desc) {
        descText.setText(desc);
    }

    /**
     * Until this is called the button has no listener and does nothing, and calling it again
     * replaces the earlier options and callback. The array is held by reference, so later changes
     * to its elements show up the next time the dialog opens.
     */
    public void bindOptions(final String[] options, final InnerDialogUtil.DialogItemCallback listener){
        selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(options, listener);
            }
        });
    }

    public void setSelectionTx(String selectionTx) {
        selectionButton.setText(selectionTx);
    }

    private void showOptionDialog(final String[] data, final InnerDialogUtil.DialogItemCallback listener) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        final BaseFullScreenDialog picker = new BaseFullScreenDialog(context, R.style.dialog_style);
        picker.setContentView(container);
        picker.setCanceledOnTouchOutside(true);
        picker.init();

        // An empty array gives an empty list, but the dialog still opens and a tap on the
        // container closes it.
        int count = data.length;
        boolean isCurrent;
        for (int i = 0; i < count; i++) {
            // isCurrent is true only for the last option, which makes createOptionItem skip its
            // separator. Three options therefore give five children: row, line, row, line, row.
            isCurrent = (i == count - 1);
            TextView option = createOptionItem(context, container, isCurrent);
            option.setText(data[i]);

            // The anonymous listener needs a final copy of i, so each row reports its own position
            // in the array.
            final int curIndex = i;
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the picker is already
                    // closing when the caller reacts to the choice.
                    picker.dismiss();
                    listener.onItemSelect(curIndex);
                }
            });
        }

        // 点击空白区域关闭
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });

        picker.show();
    }

    /**
     * Adds a 40 dp full-width row and, unless isLast, a 0.5 dp divider below it. The row comes
     * back without text or listener so the caller can fill both in.
     */
    private TextView createOptionItem(Context context, LinearLayout container, boolean isLast) {
        // option
        TextView option = new TextView(context);
        option.setTextColor(Color.rgb(51, 51, 51));
        option.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        option.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        option.setPadding(DensityUtil.dip(15), 0, 0, 0);
        option.setBackgroundResource(R.drawable.sel_f0f0f0);
        container.addView(option, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip(40)));

        // separator
        if (!isLast) {
            ImageView separator = new ImageView(context);
            separator.setBackgroundColor(Color.rgb(221, 220, 224));
            container.addView(separator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip(0.5f)));
        }

        return option;
    }
}

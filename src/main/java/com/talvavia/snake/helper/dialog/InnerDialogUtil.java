/*
 * Builds and shows modal prompt dialogs: tip boxes with one or two buttons, two-line notices, and
 * a list picker. Each public method inflates a layout (or, for the picker, assembles a vertical
 * LinearLayout in code) and sets it as the content of a BaseFullScreenDialog styled with
 * dialog_style. It then sets cancel behaviour, calls init(), fills in texts and click handlers,
 * and finally calls show(). Every button handler dismisses the dialog first and only then reports
 * the choice through DialogCallback or DialogItemCallback, skipping the report when a
 * DialogCallback is null. No state is kept between calls; each call creates its own dialog.
 */
package com.talvavia.snake.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.ScreenUtil;

/**
 * Holds only static builder methods and the two nested callback interfaces through which callers
 * learn which button or row was tapped.
 */
public class InnerDialogUtil {

    /**
     * 带有提示信息 和两个按钮的dialog
     */
    public static void showDoubleBtTip(Context activity, String title, String content, String sureBtText, DialogCallback callback) {
        // Passes a null cancel label, so the shared builder uses its default cancel text. Passes
        // true, so outside taps and the back key can also close the dialog, and neither route
        // calls a callback method.
        showInnerDoubleBtTip(activity,title,content,sureBtText,null,true,callback);
    }

    public static void showDoubleBtTipNoCancel(Context activity, String title, String content, String sureBtText, DialogCallback callback) {
        // Same as the overload above but passes false, so only the two buttons can close the
        // dialog.
        showInnerDoubleBtTip(activity,title,content,sureBtText,null,false,callback);
    }

    /**
     * Shared builder for the titled two-button tip. canCancelAble drives both outside-touch and
     * back-key cancellation, and a cancel by either route reports nothing because no cancel or
     * dismiss listener is registered.
     */
    private static void showInnerDoubleBtTip(Context activity, String title, String content, String sureBtText, String cancelBtText, boolean canCancelAble, final DialogCallback callback) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(canCancelAble);
        dialog.setCancelable(canCancelAble);
        // init() runs after setContentView and before the view lookups and show(), the same order
        // every builder here keeps.
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_content_tx);
        // A null or empty title falls back to a built-in default heading, so the title row is
        // never blank; content is set exactly as given.
        titleView.setText((title == null || "".equals(title)) ? "提示" : title);
        contentView.setText(content);

        TextView cancelBt = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureBt = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_sure_bt);
        // TextUtils.isEmpty treats null and "" alike. Both callers pass a null cancelBtText, so on
        // this path the cancel button always shows its default label.
        sureBt.setText(TextUtils.isEmpty(sureBtText)?"确定":sureBtText);
        cancelBt.setText(TextUtils.isEmpty(cancelBtText)?"取消":cancelBtText);

        cancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens a
                // follow-up dialog does not stack it over this one.
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });

        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        dialog.show();
    }

    /**
     * 带有提示信息,一个按钮的dialog
     */
    public static Dialog showSingleBtTip(Context activity, String title, String content, String btText, boolean canCancelAble, final DialogCallback callback) {
        // Returns the shown dialog so the caller can dismiss it later. Only outside-touch
        // cancellation follows canCancelAble; setCancelable is not called, so back-key handling
        // stays at the dialog's default.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(canCancelAble);
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_single_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_single_bt_content_tx);
        titleView.setText((title == null || "".equals(title)) ? "提示" : title);
        contentView.setText(content);

        TextView sureBt = (TextView) dialogView.findViewById(R.id.id_single_bt_sure_bt);
        // Unlike the title, the button keeps whatever label the layout defines when btText is null
        // or empty.
        if (!TextUtils.isEmpty(btText)) {
            sureBt.setText(btText);
        }
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only onClickSure is ever reported by this dialog; onClickCancel is never called
                // from it.
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });

        dialog.show();
        return dialog;
    }



    /**
     * 只有两行文字，点击后消失的dialog
     */
    public static void showDoubleTextSingleBtTip(Context activity, String tip1, String tip2, final DialogCallback callback) {
        // Outside touches always close this notice, and a close that way reports nothing to the
        // callback.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_double_content_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView textView1 = (TextView) dialogView.findViewById(R.id.id_ds_top_tx);
        TextView textView2 = (TextView) dialogView.findViewById(R.id.id_ds_bottom_tx);

        textView1.setText(tip1);
        // Only an exact empty string hides the second line, with GONE so it takes no space. Any
        // other value, null included, goes to setText.
        if ("".equals(tip2)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(tip2);
        }

        TextView sureBt = (TextView) dialogView.findViewById(R.id.id_ds_sure_bt);
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });

        dialog.show();
    }

    /**
     * 只有两行文字，点击后消失的dialog
     */
    public static void showDoubleTextDoubleBtTip(Context activity, String tip1, String tip2, final DialogCallback callback) {
        // Two-line notice with an added cancel button. Unlike the single-button variant, both
        // lines are always shown, even when tip2 is empty.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_double_content_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView textView1 = (TextView) dialogView.findViewById(R.id.id_dd_top_tx);
        TextView textView2 = (TextView) dialogView.findViewById(R.id.id_dd_bottom_tx);

        textView1.setText(tip1);
        textView2.setText(tip2);

        TextView sureBt = (TextView) dialogView.findViewById(R.id.id_dd_sure_bt);
        TextView cancelBt = (TextView) dialogView.findViewById(R.id.id_dd_cancel_bt);

        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });

        cancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    // The cancel button reports onClickCancel, while an outside-touch close
                    // reports nothing.
                    callback.onClickCancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * 带有提示信息 和两个按钮的dialog
     */
    public static void showDoubleBtTip(Context activity, String title, String content, String sureBtText, String cancleBtText, final DialogCallback callback) {
        // Overload with a caller-chosen cancel label. It can be cancelled by an outside touch,
        // while back-key handling stays at the dialog default because setCancelable is not called
        // here.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_content_tx);
        titleView.setText((title == null || "".equals(title)) ? "提示" : title);
        contentView.setText(content);

        TextView cancelBt = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureBt = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_sure_bt);
        // Null or empty labels fall back to the same defaults as the shared builder, checked here
        // with explicit null-or-empty tests instead of TextUtils.isEmpty.
        sureBt.setText((sureBtText == null || "".equals(sureBtText)) ? "确定" : sureBtText);
        cancelBt.setText((cancleBtText == null || "".equals(cancleBtText)) ? "取消" : cancleBtText);

        cancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });

        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        dialog.show();

    }


    /**
     * 标题可选，列表项可选择
     */
    public static void showItemSelectDialog(final Context context, final String[] items, final boolean hasTitle, final String title, final boolean csOutside, final DialogItemCallback callback) {
        // The picker has no inflated layout: rows are built in code and added in order to this
        // vertical layout, which becomes the whole content view.
        final LinearLayout rootLay = new LinearLayout(context);
        rootLay.setOrientation(LinearLayout.VERTICAL);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(rootLay);
        dialog.setCanceledOnTouchOutside(csOutside);
        dialog.init();

        // With hasTitle false, neither the title bar nor its divider is added, so the first row
        // sits at the top. A null title with hasTitle true gives an empty title bar.
        if (hasTitle) {
            TextView titleText = addTitle(context, rootLay);
            titleText.setText((title == null) ? "" : title);
        }

        // Example: three items with a title give seven children: title, divider, row 0, divider,
        // row 1, divider, row 2. Only row 2 lacks a trailing divider, and only row 2 gets the
        // rounded background.
        final int len = items.length;
        for (int i = 0; i < len; i++) {
            TextView textView = addItem(context, rootLay, i == (len - 1),hasTitle);
            textView.setText(items[i]);

            // Each listener captures its own copy of the index, because the loop variable changes
            // on each pass and cannot be captured.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The reported index is the row's position in items, starting at 0.
                    callback.onItemSelect(position);
                }
            });
        }

        // When outside cancellation is on, a tap on the container itself also dismisses the dialog
        // and reports nothing. The rows have their own listeners and report a selection instead.
        if (csOutside) {
            rootLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Adds a white 16dip title bar with the top-rounded background, then a 0.5dip light-grey
     * divider under it. Returns the title TextView so the caller sets its text.
     */
    private static TextView addTitle(Context context, LinearLayout root) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(ScreenUtil.dip2px(15f), ScreenUtil.dip2px(12f), 0, ScreenUtil.dip2px(12f));
        textView.setBackgroundResource(R.drawable.shape_ff5758_corners_tl4_tr4);
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(textView, param0);

        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.rgb(221, 220, 224));
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(0.5f));
        root.addView(image, param1);
        return textView;
    }

    /**
     * Adds one 60dip-high row. isLast decides whether a divider follows, and together with
     * hastitle it picks the background.
     */
    private static TextView addItem(Context context, LinearLayout root, boolean isLast,boolean hastitle) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.rgb(51, 51, 51));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(ScreenUtil.dip2px(15f), 0, 0, 0);
        // The rounded selector goes only on the last row, and only when there is a title. Without
        // a title, every row, the last included, gets the plain selector.
        textView.setBackgroundResource((hastitle && isLast) ? R.drawable.sel_f0f0f0_corners4 : R.drawable.sel_f0f0f0);
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(60));
        root.addView(textView, param0);

        // Dividers go only between rows, so no line is drawn under the final row.
        if (!isLast) {
            ImageView image = new ImageView(context);
            image.setBackgroundColor(Color.rgb(221, 220, 224));
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(0.5f));
            root.addView(image, param1);
        }
        return textView;
    }

    /**
     * Button results. onClickCancel serves both explicit cancel buttons and, in the no-title
     * single-button dialogs, every dismissal.
     */
    public interface DialogCallback {
        void onClickSure();

        void onClickCancel();
    }

    /**
     * Receives the zero-based index of the tapped row in the items array.
     */
    public interface DialogItemCallback {
        void onItemSelect(int index);
    }

    //无标题、不可关闭的单按钮dialog
    public static void showSingleBtTipNoTitleUnClose(Context activity, String content, final DialogCallback callback) {
        // Consumes the first back-key event (repeat count 0) by returning true, so the dialog
        // never acts on it. Repeated events return false, but setCancelable(false) below still
        // keeps them from closing it.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        };
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false); //不会响应返回键取消掉这个dialog
        dialog.setOnKeyListener(keylistener); //拦截返回键
        dialog.setCanceledOnTouchOutside(false);  //点击外部不关闭
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_single_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_single_bt_content_tx);
        // The title is hidden with GONE, so the content sits at the top with no empty title space.
        titleView.setVisibility(View.GONE);
        contentView.setText(content);

        // Despite its name, this is the layout's only button. A tap dismisses the dialog and then
        // reports onClickSure.
        TextView canclelBtn = (TextView) dialogView.findViewById(R.id.id_single_bt_sure_bt);
        canclelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });

        // This listener runs on every dismissal, including the one made by the button. With the
        // platform dismiss behaviour, a button tap therefore reaches both onClickSure and
        // onClickCancel. The dialog is not returned and cannot be cancelled, so the button is its
        // only way to close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Closable variant of the no-title tip. Outside touches close it, and because the dismiss
     * listener below runs on any dismissal, an outside close reports onClickCancel, while a button
     * tap reports onClickSure as well as onClickCancel.
     */
    public static void showSingleBtTipNoTitle(Context activity, String content, final DialogCallback callback) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_single_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_single_bt_content_tx);
        titleView.setVisibility(View.GONE);
        contentView.setText(content);

        TextView canclelBtn = (TextView) dialogView.findViewById(R.id.id_single_bt_sure_bt);
        canclelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });
        dialog.show();
    }

    //无标题、两个按钮的dialog
    public static void showDoubleBtTipNoTitle(Context activity,  String content, String sureBtText,String cancleText, final DialogCallback callback) {
        // No-title two-button tip. The labels are set exactly as passed, without the default
        // fallbacks the titled variants apply, and an outside-touch close reports nothing.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.inner_dialog_tip_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(activity, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView titleView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentView = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_content_tx);
        TextView cancleBtn = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_cancel_bt);
        titleView.setVisibility(View.GONE);
        contentView.setText(content);

        TextView sureButton = (TextView) dialogView.findViewById(R.id.id_tip_double_bt_sure_bt);
        sureButton.setText(sureBtText);
        cancleBtn.setText(cancleText);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        cancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel follows the same dismiss-then-report order as the sure button.
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });

        dialog.show();
    }
}

/*
 * A Builder gathers texts and listeners; show() inflates the layout, fills it, sets it as the
 * content of a new dialog and shows that dialog at once.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.click.ClickListener;

/**
 * The rob-coin screens' prompt: title, message and up to two buttons (Builder).
 */
public class RobCoinDialog extends Dialog {

    /**
     * Private, so dialogs are only created through Builder.show().
     */
    private RobCoinDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private ClickListener negativeListener;
        private ClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, ClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, ClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current fields, so one Builder can show
         * the same prompt again; a title or message left null shows as empty text.
         */
        public RobCoinDialog show() {
            RobCoinDialog dialog = new RobCoinDialog(context);
            // Null root, because the view gets its parent from setContentView below.
            View view = LayoutInflater.from(context).inflate(R.layout.robcoin_dialog, null);
            ((TextView) view.findViewById(R.id.robcoin_dialog_title_tv)).setText(title);
            ((TextView) view.findViewById(R.id.robcoin_dialog_message_tv)).setText(message);
            bind((TextView) view.findViewById(R.id.robcoin_dialog_negative_tv), negativeText, negativeListener);
            bind((TextView) view.findViewById(R.id.robcoin_dialog_positive_tv), positiveText, positiveListener);
            dialog.setContentView(view);
            dialog.show();
            return dialog;
        }

        /**
         * A button whose text was never set (null) is hidden with GONE, so a prompt can have two,
         * one or no buttons. A click only calls the listener and nothing here dismisses the
         * dialog, so the listener or the holder of the returned dialog must do it.
         */
        private static void bind(TextView button, String text, ClickListener listener) {
            if (text == null) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(text);
                button.setOnClickListener(listener);
            }
        }
    }
}

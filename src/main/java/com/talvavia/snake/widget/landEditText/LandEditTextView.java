/*
 * A text view that opens LandEditTextActivity on tap, passing itself as both the text watcher and
 * completion listener. While syncText is true, each edit in the activity is copied back into this
 * view, and the final text is forwarded to an optional external listener. After
 * setCanSpeakInWorld(false), a tap shows a WorldSpeakBanView dialog instead.
 */
package com.talvavia.snake.widget.landEditText;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.chat.ui.dialog.WorldSpeakBanView;

public class LandEditTextView extends AppCompatTextView implements TextWatcher, View.OnClickListener, LandEditTextActivity.EditCompleteListener {

    public int imeOption;
    public boolean syncText = true;
    public String paintContent;
    public String buttonText;

    public int maxLength;
    public String content;

    private OnClickListener l;
    private LandEditTextActivity.EditCompleteListener editCompleteListener;

    private boolean canSpeakInWorld = true;

    public LandEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself through super, and the overridden setOnClickListener only
        // stores a listener in l, so outside listeners run first and cannot stop the editor
        // opening.
        super.setOnClickListener(this);
    }

    public void setCanSpeakInWorld(boolean can) {
        this.canSpeakInWorld = can;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.l = l;
    }

    public void setEditCompleteListener(LandEditTextActivity.EditCompleteListener listener) {
        this.editCompleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!canSpeakInWorld) {
            WorldSpeakBanView landEditorDialog = new WorldSpeakBanView(getContext());
            DialogUtil.showDialog(getContext(), landEditorDialog, 1);
        } else {
            if (l != null) {
                l.onClick(this);
            }
            openEditor();
        }
    }

    private void openEditor() {
        // A non-null content field is used as the editor's starting text instead of what is
        // displayed.
        LandEditTextActivity.start(getContext(), getHint(), content != null ? content : getText(), buttonText, imeOption, maxLength, paintContent, this, this);
    }

    @Override
    public boolean onEditComplete(Editable s) {
        if (editCompleteListener != null) {
            editCompleteListener.onEditComplete(s);
        }
        // Always returns false, whatever the external listener returns.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing syncText leaves this view unchanged while the user types.
        if (syncText) {
            setText(s);
        }
    }
}

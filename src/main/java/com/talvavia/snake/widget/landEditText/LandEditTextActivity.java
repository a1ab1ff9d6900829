/*
 * Full-screen text entry opened through start, which stores the caller's TextWatcher and
 * EditCompleteListener in static soft references and sends hint, content, button label, IME
 * action, length limit and a width sample as intent extras. onCreate rebuilds the input from those
 * extras, strips newlines, optionally caps length and rendered width, and opens the keyboard after
 * a short delay. Each text change is relayed to the stored watcher; the send button or matching
 * IME action passes the text to the stored listener, while tapping outside closes without it.
 * finish clears both references.
 */
package com.talvavia.snake.widget.landEditText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavia.snake.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LandEditTextActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private EditText inputView;
    private View outsideLayout;
    private Button sendButton;

    int imeOption;
    String paintContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_input);

        outsideLayout = findViewById(R.id.layout_outside);
        sendButton = (Button) findViewById(R.id.btn_send);
        inputView = (EditText) findViewById(R.id.txt_input);
        // Registered before the initial setText below, so the caller's watcher also sees the
        // preset content.
        inputView.addTextChangedListener(this);

        outsideLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Optional sample text whose rendered width becomes the input's maximum width.
        paintContent = getIntent().getStringExtra("paint_content");

        if (getIntent().hasExtra("button")) {
            sendButton.setText(getIntent().getStringExtra("button"));
        }

        // The same action id is matched by the editor listener below to trigger sending.
        imeOption = getIntent().getIntExtra("ime_option", EditorInfo.IME_ACTION_SEND);
        inputView.setImeOptions(imeOption);

        //移除换行
        List<InputFilter> filters = new ArrayList<>();
        filters.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning the source keeps it as typed; otherwise a copy without newlines
                // replaces it, so pasting "a\nb" inserts "ab".
                if (source == null) return source;
                if (source.toString().contains("\n")) {
                    return source.toString().replaceAll("\n", "");
                } else {
                    return source;
                }
            }
        });

        if (getIntent().hasExtra("length")) {
            // This extra exists only when start received a positive maxLength, so without it there
            // is no length cap.
            filters.add(new InputFilter.LengthFilter(getIntent().getIntExtra("length", 60)));
        }

        if (!TextUtils.isEmpty(paintContent)) {
            final float maxWidth = inputView.getPaint().measureText(paintContent);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        String content = inputView.getText().toString();
                        float width = inputView.getPaint().measureText(content);
                        if (width > maxWidth) {
                            // Only the last character is dropped, and this setText re-enters the
                            // watcher, so a paste several characters too wide is trimmed one
                            // character per pass until it fits.
                            inputView.setText(content.substring(0, content.length() - 1));
                            // setText moves the cursor, so it is put back at the end.
                            inputView.setSelection(inputView.getText().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Set before the initial content below, so preset text passes through the newline and
        // length filters too.
        inputView.setFilters(filters.toArray(new InputFilter[filters.size()]));

        CharSequence hint = getIntent().getCharSequenceExtra("hint");
        inputView.setHint(hint);

        CharSequence content = getIntent().getCharSequenceExtra("content");
        inputView.setText(content);

        if (inputView.getText().length() > 0) {
            inputView.setSelection(inputView.getText().length());
        }

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action id returns false and gets default handling.
                if (actionId == imeOption) {
                    sendButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // Deferred 80 ms past onCreate, then focuses the input and forces the soft keyboard open.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputView.performClick();
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }
        }, 80);
    }

    public interface EditCompleteListener {
        boolean onEditComplete(Editable s);
    }

    /**
     * Soft references let the launching view receive callbacks without travelling in the Intent;
     * if the collector clears them, callbacks are skipped.
     */
    private static SoftReference<TextWatcher> watcherRef;
    private static SoftReference<EditCompleteListener> completeListenerRef;

    private static void setWatcher(TextWatcher watcher) {
        LandEditTextActivity.watcherRef = new SoftReference<TextWatcher>(watcher);
    }

    private static void setCompleteListener(EditCompleteListener listener) {
        LandEditTextActivity.completeListenerRef = new SoftReference<EditCompleteListener>(listener);
    }

    /**
     * getCurrentFocus may return null; any exception is swallowed so closing still proceeds.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onStop() {
        hideKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All three watcher callbacks forward only while a reference is set and its watcher has not
     * been collected.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcherRef != null) {
            TextWatcher watcher = watcherRef.get();
            if (watcher != null)
                watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (watcherRef != null) {
            TextWatcher watcher = watcherRef.get();
            if (watcher != null)
                watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcherRef != null) {
            TextWatcher watcher = watcherRef.get();
            if (watcher != null)
                watcher.afterTextChanged(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_outside:
                finish();
                break;
            case R.id.btn_send:
                // The listener's return value is ignored, and the screen finishes whether or not a
                // listener exists.
                if (completeListenerRef != null) {
                    EditCompleteListener listener = completeListenerRef.get();
                    if (listener != null)
                        listener.onEditComplete(inputView.getText());
                }
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        hideKeyboard();

        super.finish();

        // Cleared so the launching view gets no further callbacks after this screen closes.
        watcherRef = null;
        completeListenerRef = null;

        overridePendingTransition(R.anim.dialog_activity_scale_in, R.anim.dialog_activity_scale_out);
    }

    public static void start(Context context, CharSequence hint, CharSequence content, String buttonText, int imeOption, int maxLength, String paintContent, TextWatcher watcher, EditCompleteListener editCompleteListener) {
        if (context != null) {
            // Set before startActivity so they are in place when onCreate runs; a second start
            // before the first screen closes replaces them for both.
            setWatcher(watcher);
            setCompleteListener(editCompleteListener);

            Intent intent = new Intent(context, LandEditTextActivity.class);
            intent.putExtra("hint", hint);
            intent.putExtra("content", content);

            if (maxLength > 0) {
                intent.putExtra("length", maxLength);
            }

            if (!TextUtils.isEmpty(buttonText)) {
                intent.putExtra("button", buttonText);
            }

            if (!TextUtils.isEmpty(paintContent)) {
                intent.putExtra("paint_content", paintContent);
            }

            intent.putExtra("ime_option", imeOption);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.dialog_activity_scale_in, R.anim.dialog_activity_scale_out);
            }
        }
    }
}

/*
 * Builds a screen in code, with no layout file, that shows release notes and one button that opens
 * the download address of the version UpdateChecker last found. onCreate reads the update info
 * once. A null info still shows the generic text, but the button then opens nothing, because
 * openDownload returns on null.
 */
package com.talvavia.snake.helper.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UpdateInfo;

/**
 * A forced update: this screen stays until the user goes to the download; back does nothing.
 */
public class UpdateDialogActivity extends Activity {

    public static void showForceUpdate() {
        Intent intent = new Intent(SkApplication.getInstance(), UpdateDialogActivity.class);
        // showForceUpdate starts the screen from the application context, not an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that or startActivity fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SkApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so that the click listener below captures this same info; it is not re-read if a
        // later check replaces the stored answer.
        final UpdateInfo info = UpdateChecker.getInstance().getUpdateInfo();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.color.launch_bg);

        TextView notes = new TextView(this);
        notes.setTextColor(getResources().getColor(R.color.launch_text));
        notes.setText(info == null ? "请更新到最新版本" : "请更新到最新版本\n" + info.release_notes);
        root.addView(notes);

        TextView button = new TextView(this);
        button.setText("立即更新");
        button.setGravity(Gravity.CENTER);
        button.setPadding(40, 20, 40, 20);
        button.setTextColor(getResources().getColor(R.color.launch_text));
        button.setBackgroundResource(R.color.launch_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogHelper.openDownload(UpdateDialogActivity.this, info);
            }
        });
        root.addView(button);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        //强制更新，禁用返回键
    }
}

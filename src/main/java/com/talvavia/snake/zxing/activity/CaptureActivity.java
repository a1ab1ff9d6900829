package com.talvavia.snake.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the camera QR scanner: a scan needs a camera, which this build does not drive. It
 * answers RESULT_CANCELED at once; a scanned code would come back as the "friend_uid" extra.
 */
public class CaptureActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

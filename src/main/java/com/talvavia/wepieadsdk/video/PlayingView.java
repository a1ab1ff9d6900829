/*
 * Plays a locally stored ad video into a SurfaceView, drives a countdown from the player position,
 * and reports start, completion, replay, error and reward events to AdCallbackManager. Callers set
 * adInfo and then call setupPlayer, which creates the MediaPlayer, applies the saved mute state,
 * attaches listeners and starts asynchronous preparation; resume, pause and release then follow
 * the host's lifecycle. Surface creation and player preparation can finish in either order, so
 * boolean flags record which has happened and whichever finishes second attaches the display. A
 * main-looper Handler polls progress once per second while the player runs. The first completion
 * sends a report and then a reward claim; the first media error offers a restart from scratch, and
 * later errors hand failure back to the hosting ADActivity.
 */
package com.talvavia.wepieadsdk.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.talvavia.wepieadsdk.AdCallbackManager;
import com.talvavia.wepieadsdk.AdConfig;
import com.talvavia.wepieadsdk.R;
import com.talvavia.wepieadsdk.network.AdRequest;
import com.talvavia.wepieadsdk.network.AdReward;
import com.talvavia.wepieadsdk.util.ContextUtil;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayingView extends FrameLayout implements Handler.Callback, SurfaceHolder.Callback {

    private SurfaceView surfaceView;

    private CountDownView countDownView;

    private ToggleButton volumeToggle;

    /**
     * Created in setupPlayer; most methods dereference it without a null check, so setupPlayer
     * must run first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Bound to the main looper with this view as its callback, so MSG_UPDATE_PROGRESS ticks run
     * handleMessage on the UI thread.
     */
    private Handler handler;

    /**
     * Supplies the video path opened in prepareSource and the id and URLs used for the network
     * requests; it must be set before setupPlayer.
     */
    private AdInfo adInfo;

    /**
     * True between surfaceCreated and surfaceDestroyed; onPrepared checks it to decide whether it
     * can attach the display itself.
     */
    private boolean surfaceReady = false;

    /**
     * Set only by onPrepared and cleared by a restart from scratch; resume starts playback only
     * while it is true.
     */
    private boolean mediaPlayerPrepared = false;

    /**
     * Stops the display from being attached twice when surfaceCreated and onPrepared both find the
     * other side ready; cleared when the surface goes away or the player is reset.
     */
    private boolean displaySet = false;

    /**
     * Remembers that the host wants playback, so onPrepared can start a video that resume asked
     * for before preparation finished.
     */
    private boolean playRequested = false;

    /**
     * Set on the first completion. After that, start and completion are reported as replay events,
     * resume no longer starts playback, and the report and reward chain does not run again.
     */
    private boolean mediaCompleted = false;

    /**
     * Set after the first error, so a later error shows the dialog that ends playback instead of
     * the one that restarts it.
     */
    private boolean mediaErrorOccurred = false;

    private static final int MSG_UPDATE_PROGRESS = 1;

    /**
     * Inflates the layout into this view and looks up the surface, countdown and volume toggle
     * children; the player itself is created later, in setupPlayer.
     */
    public PlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.talvavia_ad_view_playing, this);

        surfaceView = (SurfaceView) findViewById(R.id.talvavia_ad_view_playing_surface);
        countDownView = (CountDownView) findViewById(R.id.talvavia_ad_view_playing_countdown);
        volumeToggle = (ToggleButton) findViewById(R.id.talvavia_ad_view_playing_volume_bt);

        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Must run once, after setAdInfo, because setListeners ends by opening adInfo.videoPath and
     * starting asynchronous preparation.
     */
    public void setupPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Registered here so that surfaceCreated can attach the display once both the surface and
        // the player are ready.
        surfaceView.getHolder().addCallback(this);
        // Set before the listener is attached, so the initial value triggers no mute() or unmute()
        // call; the saved muted state is applied directly below.
        volumeToggle.setChecked(AdConfig.isMuted());
        if (AdConfig.isMuted()) {
            mute();
        }
        volumeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means muted; the new state only changes this player's volume and is not
                // written back to AdConfig.
                if (b) {
                    mute();
                }
                else {
                    unmute();
                }
            }
        });

        setListeners();
    }

    /**
     * If preparation is still running, onPrepared starts playback instead. Once the video has
     * completed, this no longer restarts it.
     */
    public void resume() {
        playRequested = true;
        if (mediaPlayerPrepared && !mediaCompleted) {
            startPlayback();
        }
    }

    /**
     * Clears the play request so that a later onPrepared will not start playback on its own.
     */
    public void pause() {
        playRequested = false;
        try {
            // A player that is not in a pausable state throws IllegalStateException, which is
            // logged and ignored. The progress loop ends at its next tick because updateProgress
            // reschedules only while isPlaying is true.
            mediaPlayer.pause();
            mediaPlayer.setScreenOnWhilePlaying(false);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any pending progress tick first, so handleMessage cannot call into a released
     * player.
     */
    public void release() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        try {
            mediaPlayer.release();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("talvavia", "ad surface created");
        surfaceReady = true;
        // Attach the display here only if the player is already prepared; otherwise onPrepared
        // attaches it.
        if (!displaySet && mediaPlayerPrepared) {
            displaySet = true;
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("talvavia", "ad surface destroyed");
        surfaceReady = false;
        try {
            // The flag is cleared together with the detach so that the next surfaceCreated
            // attaches the new surface.
            displaySet = false;
            mediaPlayer.setDisplay(null);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Tells the activity first, then branches on mediaCompleted. The first time, it
                // reports video complete and starts the report-then-reward chain; later times only
                // report replay complete.
                Log.v("talvavia", "talvavia ad video watch completed   current=" + mediaPlayer.getCurrentPosition() / 1000 + "  total=" + mediaPlayer.getDuration() / 1000);
                ADActivity activity = (ADActivity) ContextUtil.getActivity(getContext());
                activity.onPlaybackCompleted();
                if (mediaCompleted) {
                    AdCallbackManager.getInstance().notifyReplayComplete();
                }
                else {
                    AdCallbackManager.getInstance().notifyVideoComplete();
                    mediaCompleted = true;
                    fetchCompletionUrl();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int errorCode, int i1) {
                // Codes not listed fall to the default, which shares the unknown message; the
                // extra code i1 is not used.
                switch (errorCode) {
                    default:
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        AdCallbackManager.getInstance().notifyError("Unspecified media player error");
                        break;

                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        AdCallbackManager.getInstance().notifyError("Media server died");
                        break;

                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        AdCallbackManager.getInstance().notifyError("The video is streamed and its container is not valid for progressive playback");
                        break;

                    case MediaPlayer.MEDIA_ERROR_IO:
                        AdCallbackManager.getInstance().notifyError("File or network related operation errors");
                        break;

                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        AdCallbackManager.getInstance().notifyError("Bitstream is not conforming to the related coding standard or file spec");
                        break;

                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        AdCallbackManager.getInstance().notifyError("The media framework does not support the feature");
                        break;

                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        AdCallbackManager.getInstance().notifyError("Some operation takes too long to complete");
                        break;
                }

                // The first error offers a fresh restart, any later one leaves the ad
                if (mediaErrorOccurred) {
                    showRetryDialog(errorCode);
                }
                else {
                    showErrorDialog(errorCode);
                }

                mediaErrorOccurred = true;

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        prepareSource();
    }

    /**
     * Runs on first setup and again on each restart from scratch, while the player is idle. The
     * stream is closed as soon as setDataSource has taken the descriptor. An IOException, such as
     * a missing file, is treated as an immediate error and shows the dialog that ends playback.
     */
    private void prepareSource() {
        try {
            FileInputStream inputStream = new FileInputStream(adInfo.videoPath);
            try {
                mediaPlayer.setDataSource(inputStream.getFD());
            }
            finally {
                inputStream.close();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.v("talvavia", "ad media player on prepared");
                    mediaPlayerPrepared = true;
                    // Mirrors surfaceCreated: attach the display here only if the surface was
                    // created first.
                    if (!displaySet && surfaceReady) {
                        displaySet = true;
                        mediaPlayer.setDisplay(surfaceView.getHolder());
                    }

                    // The countdown works in milliseconds. A 30-second video gives a maximum of
                    // 30000, and each tick sets the current position in the same unit.
                    countDownView.setMaxProgress(mediaPlayer.getDuration());

                    // Start only if resume has already been called; otherwise playback waits for
                    // the next resume.
                    if (playRequested) {
                        startPlayback();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        }
        catch (IOException e) {
            e.printStackTrace();
            AdCallbackManager.getInstance().notifyError("File or network related operation errors");
            mediaErrorOccurred = true;
            showRetryDialog(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Shown for the first media error. It maps the code to a string resource with the same mapping
     * as showRetryDialog. The dialog cannot be cancelled, so its single button is the only way
     * out.
     */
    private void showErrorDialog(int errorCode) {
        int errorDesc;
        switch (errorCode) {
            default:
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_unknown;
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_server_died;
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_invalid_for_progressive_playback;
                break;

            case MediaPlayer.MEDIA_ERROR_IO:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_io;
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_malformed;
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_unsupported;
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_time_out;
                break;
        }

        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(R.string.talvavia_ad_view_playing_media_error_title)
                .setMessage(errorDesc)
                .setPositiveButton(R.string.talvavia_ad_view_playing_media_error_bt_first, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // playRequested is left as it is, so if resume had been called, the
                        // re-prepared player starts itself in onPrepared.
                        restartPlayback(true);
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown for errors after the first and for an IO failure while preparing; its single button
     * tells the hosting ADActivity that playback failed.
     */
    private void showRetryDialog(int errorCode) {
        int errorDesc;
        switch (errorCode) {
            default:
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_unknown;
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_server_died;
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_invalid_for_progressive_playback;
                break;

            case MediaPlayer.MEDIA_ERROR_IO:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_io;
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_malformed;
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_unsupported;
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorDesc = R.string.talvavia_ad_view_playing_media_error_desc_time_out;
                break;
        }

        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(R.string.talvavia_ad_view_playing_media_error_title)
                .setMessage(errorDesc)
                .setPositiveButton(R.string.talvavia_ad_view_playing_media_error_bt_retried, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ADActivity activity = (ADActivity) ContextUtil.getActivity(getContext());
                        activity.onPlaybackFailed();
                    }
                })
                .create()
                .show();
    }

    private FileDescriptor openFileDescriptor(String path) throws IOException {
        FileInputStream inputStream = new FileInputStream(path);
        return inputStream.getFD();
    }

    /**
     * Called from resume and onPrepared. It starts the progress loop and the URL request, then
     * reports either a start or a replay start depending on mediaCompleted.
     */
    private void startPlayback() {
        mediaPlayer.start();
        mediaPlayer.setScreenOnWhilePlaying(true);
        updateProgress();
        prefetchResource();
        if (mediaCompleted) {
            AdCallbackManager.getInstance().notifyReplayStart();
        }
        else {
            AdCallbackManager.getInstance().notifyVideoStart();
        }
    }

    /**
     * With fromScratch, the player goes back to idle, the prepared and display flags are cleared
     * to match, and prepareSource repeats the whole preparation. Otherwise the video rewinds to 0,
     * restarts in place and reports a replay start.
     */
    private void restartPlayback(boolean fromScratch) {
        if (fromScratch) {
            mediaPlayer.reset();
            mediaPlayerPrepared = false;
            displaySet = false;
            prepareSource();
        }
        else {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            mediaPlayer.setScreenOnWhilePlaying(true);
            updateProgress();
            AdCallbackManager.getInstance().notifyReplayStart();
        }
    }

    /**
     * Pushes the current position to the countdown, then schedules the next tick 1000 ms later
     * only while playing. The loop therefore stops on its own after a pause, completion or error.
     */
    private void updateProgress() {
        countDownView.setCurrentProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }
    }

    /**
     * Requests a URL for adInfo.playUrl and stores the result in adInfo.completionUrl, which
     * fetchCompletionUrl later reports to. A failure is ignored and leaves the earlier value in
     * place.
     */
    private void prefetchResource() {
        AdRequest.requestUrl(adInfo.id, adInfo.playUrl, new AdRequest.UrlCallback() {
            @Override
            public void onSuccess(String resourceUrl) {
                adInfo.completionUrl = resourceUrl;
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * Reports to adInfo.completionUrl and claims the reward only after the report succeeds.
     * notifyRewarded fires only when both steps succeed, and either failure is dropped silently.
     */
    private void fetchCompletionUrl() {
        AdRequest.report(adInfo.id, adInfo.completionUrl, new AdRequest.ReportCallback() {
            @Override
            public void onSuccess() {
                AdReward.claim(adInfo.id, new AdReward.Callback() {
                    @Override
                    public void onSuccess() {
                        AdCallbackManager.getInstance().notifyRewarded();
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Returns false for any other message, so the Handler falls back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        boolean handled = true;
        switch (message.what) {
            case MSG_UPDATE_PROGRESS:
                updateProgress();
                break;

            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Volume runs from 0 to 1 per channel, and 0 on both channels silences the player.
     */
    private void mute() {
        mediaPlayer.setVolume(0, 0);
    }

    private void unmute() {
        mediaPlayer.setVolume(1.f, 1.f);
    }

    /**
     * True once the video has played to the end at least once; it stays true across replays and
     * restarts from scratch.
     */
    public boolean isCompleted() {
        return mediaCompleted;
    }
}

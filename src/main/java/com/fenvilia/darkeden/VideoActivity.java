/*
 * Receives a path from DarkEdenActivity.ViewVideo under a shared extra key, adds a NativeStrings
 * prefix, and plays the result in the VideoView of layout video_view with the screen kept on. The
 * completion listener and the close button each call ArcaneJniManager.completeVideoJava and then
 * finish.
 */
package com.fenvilia.darkeden;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.fenvilia.darkeden.manager.ArcaneJniManager;

import app.strings.NativeStrings;

/**
 * Plays a video for ViewVideo with no media controls. It reports completion to the native side
 * once: when the video ends or when close is pressed.
 */
public class VideoActivity extends Activity {

    /**
     * Refers to this activity; the listeners use it to post work to the UI thread.
     */
    public VideoActivity instance;

    public String videoPath;
    public VideoView videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        instance = this;

        String extraKey = NativeStrings.get(20217);
        videoPath = getIntent().getStringExtra(extraKey);

        // onCreate already runs on the UI thread, so runOnUiThread runs this Runnable at once,
        // before the screen-on flag below is added.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoPlayer = (VideoView) findViewById(R.id.videoview);

                videoPlayer.setMediaController(null);
                // The playback path is a NativeStrings prefix followed by the received path.
                videoPlayer.setVideoPath(NativeStrings.get(20778) + videoPath);
                videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        VideoActivity.this.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArcaneJniManager.completeVideoJava();
                            }
                        });
                        finish();
                    }
                });
                videoPlayer.start();

                ImageButton close = (ImageButton) findViewById(R.id.btn_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pauses playback before the activity finishes.
                        videoPlayer.pause();
                        VideoActivity.this.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArcaneJniManager.completeVideoJava();
                            }
                        });
                        finish();
                    }
                });
            }
        });
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Back is ignored, so the video ends only by completing or through the close button.
     */
    @Override
    public void onBackPressed(){}
}

/*
 * Shows the user's industry, job and up to three other tags, and lets the user record and play
 * back a voice clip. Tags are fetched from user/tags/get in onCreate and again whenever an
 * EventTypeCommon of type 1 arrives on the EventBus, which SuperTagsAct posts after a successful
 * save; onResponse then fills the views. The add-tag button opens SuperTagsAct with the last
 * loaded UserTag. Recording runs from a dialog whose start button toggles a flag, writing to one
 * AMR file per activity instance that playVoice reads back; onStop ends recording and playback,
 * and onDestroy releases the player.
 */
package com.quadavio.stbl.act.mine;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.EventTypeCommon;
import com.quadavio.stbl.item.TagOther;
import com.quadavio.stbl.item.UserTag;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.Constants;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 添加超级名片
 */
public class SuperCardEditAct extends ThemeActivity implements View.OnClickListener, ResponseCallback {
    TextView tag1Text, tag2Text, tag3Text, industryText, jobText, dialogContent, recordTip;//行业 职业
    /**
     * Set once when the activity is created; filePath is built from it, so every recording in this
     * instance overwrites, and playVoice reads, the same file. Instance fields initialise in
     * textual order, so this value already exists when filePath is computed further down.
     */
    String timestamp = String.valueOf(System.currentTimeMillis());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_card_edit);

        setTopTitle(new Object[]{"标签设置"});

        findViewById(R.id.addTag).setOnClickListener(this);
        findViewById(R.id.voice_add).setOnClickListener(this);
        findViewById(R.id.voice_listener).setOnClickListener(this);

        industryText = (TextView) findViewById(R.id.tvTrade);
        jobText = (TextView) findViewById(R.id.tvJob);
        tag1Text = (TextView) findViewById(R.id.tvTag1);
        tag2Text = (TextView) findViewById(R.id.tvTag2);
        tag3Text = (TextView) findViewById(R.id.tvTag3);

        // Array order decides which view shows which entry of the others list in onResponse: index
        // 0 gets the first tag.
        tagViews[0] = tag1Text;
        tagViews[1] = tag2Text;
        tagViews[2] = tag3Text;

        // Registered before the first load so a type-1 event from SuperTagsAct triggers a reload;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        loadTags();
        // One player is reused for every playback and released only in onDestroy.
        player = new MediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends any recording and resets the flag, so the next tap on the start
        // button starts a recording instead of stopping one.
        stopRecording();
        recording = false;
        if (player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Called by EventBus for each posted EventTypeCommon; only type 1, which SuperTagsAct posts
     * after a successful update, reloads the tags.
     */
    public void onEvent(EventTypeCommon event) {
        if (event.getType() == 1) {
            loadTags();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        player.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_close:
                dialog.dismiss();
                break;
            // The button toggles: the first tap starts recording, the next stops it, and the flag
            // flips after either action. If startRecording failed and cleared recorder, the next
            // tap calls stopRecording, which does nothing when recorder is null.
            case R.id.imgVoiceStart://recording
                if (recording) {
                    stopRecording();
                    recordTip.setText("录制完成");
                } else {
                    startRecording();
                    recordTip.setText("正在录音");
                }
                recording = !recording;
                break;
            case R.id.addTag:
                Intent intent = new Intent(this, SuperTagsAct.class);
                // Passes the last loaded UserTag, which is null until user/tags/get has answered;
                // SuperTagsAct shows a toast in that case.
                intent.putExtra("tag", userTag);
                startActivity(intent);
                break;
            case R.id.voice_listener: //listen
                playVoice();
                break;
            case R.id.voice_add: //add
                // A new dialog and views are built on each tap; dialog and recordTip then refer to
                // the newest ones, which the close and start clicks act on.
                dialog = new Dialog(this, R.style.dialog);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_voice, null);
                dialogContent = (TextView) dialogView.findViewById(R.id.window_content);
                recordTip = (TextView) dialogView.findViewById(R.id.voice_record_tip);
                dialogView.findViewById(R.id.window_close).setOnClickListener(this);
                dialogView.findViewById(R.id.imgVoiceStart).setOnClickListener(this);
                dialog.setContentView(dialogView);
                dialog.show();
                break;
        }
    }

    /**
     * 语音相关
     */
    MediaRecorder recorder;
    MediaPlayer player;
    Dialog dialog;
    boolean recording = false;
    /**
     * RecordHandler is given this activity; startRecording sends it an empty message 0.
     */
    Handler handler = new RecordHandler(this);
    String filePath = Constants.VOICE_PATH + timestamp + ".amr";

    /**
     * upload voice
     */
    public void uploadVoice() {
        RequestParams params = new RequestParams();
        try {
            // If adding the file throws FileNotFoundException, the request is still posted, just
            // without it; the reply comes back through onResponse under /phonetic/upload.
            File uploadfile = new File(filePath);
            params.put("phonetic", uploadfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient client = new ApiClient(this);
        client.post("/phonetic/upload", params, this);
    }

    void startRecording() {
        // The message is sent before the recorder is set up, so it goes out even when setup fails.
        handler.sendEmptyMessage(0);
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Each call builds a fresh recorder, which stopRecording later
            // releases.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            System.out.println("1 is " + e.getMessage());
            e.printStackTrace();
            recorder.release();
            recorder = null;
        } catch (IOException e) {
            System.out.println("2 is " + e.getMessage());
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }

    }

    void stopRecording() {
        // Null means no active recorder (never started, failed to start, or already stopped),
        // which lets onStop call this at any time.
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    void playVoice() {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            // back to idle so the data source can be set again on every play
            player.reset();
            ToastUtil.show(this, "开始播放");
            try {
                player.setDataSource(filePath);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If setDataSource failed above, its exception is only printed; prepare then throws
            // IllegalStateException from the idle state, caught by the outer block, so nothing
            // plays.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标签相关
     */
    UserTag userTag;
    /**
     * Only three slots exist for the other tags; further tags from the server are not shown.
     */
    TextView[] tagViews = new TextView[3];
    int tagIndex = 0;

    void loadTags() {
        ApiClient client = new ApiClient(this);
        // The url string is also the key in onResponse, so it must match the case label exactly,
        // here without a leading slash.
        client.get("user/tags/get", null, this);
    }

    @Override
    public void onResponse(String url, String content) {
        // Every reply is first parsed as BaseItem; a success flag other than 1 shows the server's
        // error message and returns before any url branch runs.
        BaseItem item = JsonUtil.fromJson(content, BaseItem.class);
        String json = JsonUtil.toJson(item.getResult());
        if (item.getIssuccess() != 1) {
            ToastUtil.show(this, item.getErr().getMsg());
            return;
        }
        switch (url) {
            case "/phonetic/upload":
                if (item.getIssuccess() == 1) {
                    ToastUtil.show(this, "上传录音成功");
                }
                break;
            case "user/tags/get":
                // The result is re-serialised to JSON and parsed again as UserTag; this stored
                // userTag is what the addTag button passes on.
                userTag = JsonUtil.fromJson(json, UserTag.class);
                if (userTag != null) {
                    // A name view is shown and set only when the name is present; a null name
                    // leaves the view as it was.
                    if (userTag.getTradesname() != null) {
                        industryText.setVisibility(View.VISIBLE);
                        industryText.setText(userTag.getTradesname());
                    }
                    if (userTag.getProfessionsname() != null) {
                        jobText.setVisibility(View.VISIBLE);
                        jobText.setText(userTag.getProfessionsname());
                    }

                    List<TagOther> others = userTag.getOthers();

                    // Only three views exist. With five other tags, the first three are shown. All
                    // three are hidden first, so an empty list shows none after a reload too.
                    int count = Math.min(others.size(), 3);
                    for (TextView v : tagViews) {
                        v.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < count; i++) {
                        tagViews[i].setVisibility(View.VISIBLE);
                        tagViews[i].setText(others.get(i).getTitle());
                    }
                }
                break;
        }
    }
}

/*
 * Turns button clicks into volume and ringer changes through AudioManager. Each step or long click
 * first picks a stream with resolveStreamType, then chooses flags by stream: only the ring stream
 * may change the ringer mode, and every path except the long clicks on non-ring streams shows the
 * system volume UI. switchMode changes the ringer mode instead of a stream's volume.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeController {
    AudioManager audioManager;

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void stepVolumeUp() {
        int streamAudio = resolveStreamType();
        int flag = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;
        audioManager
                .adjustStreamVolume(streamAudio, AudioManager.ADJUST_RAISE, flag);
    }

    private void stepVolumeDown() {
        int streamAudio = resolveStreamType();
        int flag = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;
        // Lowering adds FLAG_VIBRATE, which makes the device vibrate if the step moves the ringer
        // into vibrate mode.
        audioManager
                .adjustStreamVolume(streamAudio, AudioManager.ADJUST_LOWER,  flag | AudioManager.FLAG_VIBRATE);
    }

    // Voice call stream during calls, music while music plays, otherwise the ring stream.
    private int resolveStreamType() {
        int mode = audioManager.getMode();
        int streamAudio = AudioManager.STREAM_VOICE_CALL;
        if (mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_IN_COMMUNICATION) {
            if (mode == AudioManager.MODE_NORMAL && audioManager.isMusicActive()) {
                streamAudio = AudioManager.STREAM_MUSIC;
            } else {
                streamAudio = AudioManager.STREAM_RING;
            }
        }
        Log.e("XXXXXX", "Mode = "+mode+" streamAudio = "+streamAudio);
        return streamAudio;
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    /**
     * volume is an index on the given stream, from 0 up to getStreamMaxVolume for that stream; the
     * ring stream also gets the sound and ringer-mode flags.
     */
    public void setVolume(int streamType, int volume) {
        int flag = streamType == AudioManager.STREAM_RING
                ? AudioManager.FLAG_VIBRATE | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_SHOW_UI
                : AudioManager.FLAG_VIBRATE | AudioManager.FLAG_SHOW_UI;
        audioManager.setStreamVolume(streamType, volume, flag);
    }

    public void switchMode() {
        // Steps down one ringer mode and wraps around: normal (2) becomes vibrate (1), vibrate
        // becomes silent (0), and silent goes back to normal.
        audioManager.setRingerMode(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                ? AudioManager.RINGER_MODE_NORMAL
                : audioManager.getRingerMode() - 1);
    }

    public void onUpClick() {
        stepVolumeUp();
    }

    public void onDownClick() {
        stepVolumeDown();
    }

    public void onUpLongClick() {
        int streamType = resolveStreamType();
        // Jumps straight to the stream's top index instead of stepping; for a stream other than
        // ring the flags are 0, so no volume UI appears.
        int max = audioManager.getStreamMaxVolume(streamType);
        int flag = streamType == AudioManager.STREAM_RING? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES: 0;
        audioManager.setStreamVolume(streamType, max, flag);
    }

    public void onDownLongClick() {
        int streamType = resolveStreamType();
        int flag = streamType == AudioManager.STREAM_RING? AudioManager.FLAG_VIBRATE | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_SHOW_UI : 0;
        audioManager.setStreamVolume(streamType, 0,  flag);
    }
}

package org.k2d;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records from the microphone into a file and plays recordings back; JavaJniInterFace holds one
 * for the native side.
 */
public class Record {
    private static final int SAMPLE_RATE = 44100;

    MediaRecorder recorder;
    MediaPlayer player;
    private String recordFile = "";

    /**
     * @brief 开始录音, AMR_NB in a 3GP file; a recording already under way is stopped first
     **/
    public void start(String recordFile) {
        stop();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recordFile);
        try {
            recorder.prepare();
            recorder.start();
            this.recordFile = recordFile;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * @return the file just recorded, "" when nothing was recording
     **/
    public String stop() {
        if (recorder == null) {
            return "";
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        return recordFile;
    }

    /**
     * @return 麦克风音量 in decibels, 0 when not recording
     **/
    public int updateMicStatus() {
        if (recorder == null) {
            return 0;
        }
        int amplitude = recorder.getMaxAmplitude();
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }

    /**
     * @brief 检测麦克风是否真的能录音
     **/
    public boolean isVoicePermission() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (IllegalStateException e) {
            return false;
        } finally {
            audioRecord.release();
        }
    }

    /**
     * @brief 播放录音; a sound already playing is stopped first
     **/
    public void playSound(String recFile) {
        stopSound();
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> stopSound());
        try {
            player.setDataSource(recFile);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    public void stopSound() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public boolean getPlaying() {
        return player != null;
    }
}

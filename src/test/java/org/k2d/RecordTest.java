/*
 * Drives Record through JavaJniInterFace's static methods, with Robolectric's shadows standing
 * behind MediaRecorder, AudioRecord and MediaPlayer. setUp calls initRecord before each test, and
 * the tests read JavaJniInterFace.record's recorder and player to check their state.
 */
package org.k2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Recording and playback as the native side calls them through JavaJniInterFace.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Before
    public void setUp() {
        JavaJniInterFace.initRecord();
    }

    @Test
    public void recordsFromTheMicrophoneIntoTheGivenFile() {
        assertEquals(0, JavaJniInterFace.updateMicStatus());
        JavaJniInterFace.startRecord("/sdcard/rec.3gp");
        ShadowMediaRecorder recorder = shadowOf(JavaJniInterFace.record.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals("/sdcard/rec.3gp", recorder.getOutputPath());
        // The level is still 0 while recording, which Record returns for any amplitude of 1 or
        // below.
        assertEquals(0, JavaJniInterFace.updateMicStatus());

        assertEquals("/sdcard/rec.3gp", JavaJniInterFace.stopRecord());
        // The shadow taken before stopping shows the recorder released. A second stop finds no
        // recorder and returns "".
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("", JavaJniInterFace.stopRecord());
    }

    @Test
    public void checkRecorderOpensTheMicrophone() {
        assertTrue(JavaJniInterFace.checkRecorder());
    }

    @Test
    public void playsUntilCompletionOrStop() {
        // Registering 1000 ms of media with no preparation delay lets prepare succeed. Completion
        // then fires once the main looper has run for 1000 ms, and its listener calls stopSound,
        // which clears the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/rec.3gp"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        JavaJniInterFace.playVideo("/sdcard/rec.3gp");
        assertTrue(JavaJniInterFace.record.player.isPlaying());
        assertTrue(JavaJniInterFace.getVideoPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(JavaJniInterFace.getVideoPlaying());

        JavaJniInterFace.playVideo("/sdcard/rec.3gp");
        JavaJniInterFace.stopVideo();
        assertFalse(JavaJniInterFace.getVideoPlaying());
    }

    @Test
    public void aFileThatCannotBeOpenedLeavesNothingPlaying() {
        // The IOException on this source makes playSound release the player and drop it, so
        // nothing is left playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/none.3gp"), new IOException("cannot open"));
        JavaJniInterFace.playVideo("/sdcard/none.3gp");
        assertFalse(JavaJniInterFace.getVideoPlaying());
    }
}

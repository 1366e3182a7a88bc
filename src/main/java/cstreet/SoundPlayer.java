/*
 * Loads /bs.wav once into a Nokia Sound, inside a lazily created singleton. playback and stopback
 * start and stop that background sound, and setnull drops the instance so the next getInstance
 * loads it again.
 */
package cstreet;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public class SoundPlayer {

    private static SoundPlayer soundPlayer;
    public Sound backgroundSound;
    public Sound cudgelSound;
    private int sound;
    private Thread thread;

    public void setnull() {
        soundPlayer = null;
    }

    private SoundPlayer() {
        byte[] buf = getData("/bs.wav");
        backgroundSound = new Sound(buf, Sound.FORMAT_WAV);
        backgroundSound.init(buf, Sound.FORMAT_WAV);
    }

    public void playback() {
        backgroundSound.setGain(80);
        backgroundSound.play(0);
    }

    public void stopback() {
        backgroundSound.stop();
    }

    static SoundPlayer getInstance() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        return soundPlayer;
    }

    void play() {
    }

    private static byte[] getData(String res) {
        // Only this many bytes are read; a longer resource is truncated and a shorter one leaves
        // zeros at the end.
        byte[] buf = new byte[7291];
        try {
            InputStream is = Runtime.getRuntime().getClass().getResourceAsStream(res);
            // read returns what has arrived, so it is called until the resource ends
            int n = 0, r;
            while (n < buf.length && (r = is.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
            is.close();
            System.gc();
            return buf;
        } catch (Exception e) {
            // Any failure, such as a missing resource, yields null.
            return null;
        }
    }
}

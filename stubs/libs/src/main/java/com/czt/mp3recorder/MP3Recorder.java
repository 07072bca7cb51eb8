// Stand-in for the AndroidMP3Recorder library (not served here), whose real work is the device's microphone:
// it records silence, writing to the given file as many silent MP3 frames (MPEG-1 Layer III, 48 kHz, 32 kbit/s,
// mono, 24 ms each) as the recording lasted, so the file is a playable MP3 of the right length.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int FRAME_BYTES = 96;
    private static final long FRAME_NANOS = 24000000L;

    private final File mRecordFile;
    private FileOutputStream out;
    private long startNanos;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (out != null) {
            return;
        }
        out = new FileOutputStream(mRecordFile);
        startNanos = System.nanoTime();
    }

    /** Silence has no loudness. */
    public int getVolume() {
        return 0;
    }

    public void stop() {
        if (out == null) {
            return;
        }
        long frames = (System.nanoTime() - startNanos) / FRAME_NANOS;
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x14;
        frame[3] = (byte) 0xC4;
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}

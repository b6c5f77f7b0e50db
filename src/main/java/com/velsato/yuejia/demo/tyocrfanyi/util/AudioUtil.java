/*
 * Records 16 kHz mono 16-bit PCM from the microphone into voice.wav, using one shared instance.
 * startRecord opens an AudioRecord and starts a thread that streams samples to the file.
 * stopRecord clears the flag, waits for that thread to finish the header, then stops and releases
 * the recorder. Only one recording runs at a time: a new start first stops any current one, and
 * each recording overwrites the same file.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音：16000Hz、单声道、16 位 PCM，写成 Constant.MP3_PATH/voice.wav。
 */
public class AudioUtil {

    private static final int SAMPLE_RATE = 16000;

    private static AudioUtil instance;

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile because stopRecord writes it on the caller's thread while the writer thread polls
     * it in its read loop.
     */
    private volatile boolean isRecording;
    /**
     * Set in startRecord and read by the writer thread to size its read buffer.
     */
    private int bufferSize;

    public static synchronized AudioUtil getInstance() {
        if (instance == null) {
            instance = new AudioUtil();
        }
        return instance;
    }

    /** 开始录音，在单独的线程里写文件 */
    public void startRecord() {
        // Ends and finalises any running recording first, so a second start never leaves two
        // threads writing voice.wav.
        stopRecord();
        // The smallest buffer the device accepts for this format; each read in writeWav fills at
        // most this many bytes.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            // The native recorder is freed on failure. audioRecord is still unset, so a later
            // stopRecord stays a no-op.
            record.release();
            throw e;
        }
        audioRecord = record;
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The local record is passed in, so the thread keeps its own recorder even after
                // stopRecord nulls the field.
                writeWav(record);
            }
        });
        recordThread.start();
    }

    /** 停止录音；返回时 voice.wav 已经写完 */
    public void stopRecord() {
        if (audioRecord == null) {
            return;
        }
        // The order matters: the loop must exit and the header must be written before stop and
        // release, or a read would run on a released recorder.
        isRecording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
    }

    private void writeWav(AudioRecord record) {
        File file = new File(Constant.MP3_PATH, "voice.wav");
        file.getParentFile().mkdirs();
        try {
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // Truncates the file, so a longer earlier recording leaves no trailing bytes after
                // the new data.
                out.setLength(0);
                // 先占 44 字节的文件头，录完再写入真实长度
                out.write(new byte[44]);
                byte[] buffer = new byte[bufferSize];
                int total = 0;
                while (isRecording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        total += read;
                    }
                }
                // Goes back to the 44 placeholder bytes and writes the real header once the data
                // length is known.
                out.seek(0);
                out.write(wavHeader(total));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] wavHeader(int dataLength) {
        // Mono 16-bit gives 2 bytes per sample, so 16000 × 2 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        putString(header, 0, "RIFF");
        // The RIFF size counts everything after this field: a 1-second recording of 32000 bytes
        // gives 36 + 32000 = 32036.
        putInt(header, 4, 36 + dataLength);
        putString(header, 8, "WAVE");
        putString(header, 12, "fmt ");
        putInt(header, 16, 16);          // fmt 块长度
        putShort(header, 20, 1);         // PCM
        putShort(header, 22, 1);         // 单声道
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        putShort(header, 32, 2);         // 每帧字节数
        putShort(header, 34, 16);        // 位深
        putString(header, 36, "data");
        putInt(header, 40, dataLength);
        return header;
    }

    private static void putString(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            // Writes exactly four ASCII characters, which is the length of every chunk tag used
            // here.
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        // Little-endian byte order: 16000 (0x3E80) is written as 80 3E 00 00.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}

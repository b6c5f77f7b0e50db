// Stand-in for the iFlytek cloud recogniser: it collects the audio written to it and, unless the
// audio is missing or silent (error 10118), "hears" the sentence a test set with setHeard, given
// as one result a clause (split after punctuation), the last one flagged isLast.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    private static final int ERROR_NO_MATCH = 10118;
    private static final int WAV_HEADER = 44;
    // one CJK character, or one word with the spaces after it, or leading spaces
    private static final Pattern WORD = Pattern.compile("\\p{IsHan}|[^\\p{IsHan}\\s]+\\s*|\\s+");
    private static String heard;
    private RecognizerListener listener;
    private ByteArrayOutputStream audio = new ByteArrayOutputStream();

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    // Test hook: the sentence every non-silent recording is heard as (null = nothing heard).
    public static void setHeard(String sentence) {
        heard = sentence;
    }

    // Parameters are accepted; this stand-in does not need them.
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        audio = new ByteArrayOutputStream();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        final byte[] data = audio.toByteArray();
        final String sentence = heard;
        listener = null;
        audio = new ByteArrayOutputStream();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isSilent(data) || sentence == null || sentence.isEmpty()) {
                l.onError(new SpeechError(ERROR_NO_MATCH));
            } else {
                String[] clauses = sentence.split("(?<=[，。？！,.?!])");
                for (int i = 0; i < clauses.length; i++) {
                    l.onResult(new RecognizerResult(toJson(clauses[i])), i == clauses.length - 1);
                }
            }
        });
    }

    public void cancel() {
        listener = null;
        audio = new ByteArrayOutputStream();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static boolean isSilent(byte[] data) {
        for (int i = WAV_HEADER; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    // {"ws":[{"cw":[{"w":"..."}]}, ...]}: joining every w gives the sentence back
    private static String toJson(String sentence) {
        JSONArray ws = new JSONArray();
        Matcher m = WORD.matcher(sentence);
        try {
            while (m.find()) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", m.group()));
                ws.put(new JSONObject().put("cw", cw));
            }
            return new JSONObject().put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.velsato.yuejia.demo.tyocrfanyi.Client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Google-style text-to-speech source. exec() only builds the speech URL for the text and
 * language; the player fetches it, nothing is downloaded here.
 */
public class gTTS4j {

    private String text;
    private String lang;

    /**
     * stream (play from the URL) and save (keep a file) do not change the URL, which is always
     * returned.
     */
    public void init(String text, String lang, boolean stream, boolean save) {
        this.text = text;
        this.lang = lang;
    }

    public String exec() throws UnsupportedEncodingException {
        return "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=" + lang
                + "&q=" + URLEncoder.encode(text, "UTF-8");
    }
}

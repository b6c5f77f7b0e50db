/*
 * A serializable description of one language: a string resource id for its name, three code
 * strings for different services, and a drawable id for its icon. The constructor routes each
 * argument through its setter.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Model;

import java.io.Serializable;

public class LanguageModel implements Serializable{

    /**
     * Holds a string resource id, not text; LanguageAdapter switches on it to pick the row label
     * and icon.
     */
    private int language_text;
    private String googlee_type;
    private String baidu_type;
    private String baidu_text_type;
    private int language_img;

    public String getBaidu_text_type() {
        return baidu_text_type;
    }

    public void setBaidu_text_type(String baidu_text_type) {
        this.baidu_text_type = baidu_text_type;
    }

    public void setLanguage_text(int language_text) {
        this.language_text = language_text;
    }

    public void setGooglee_type(String googlee_type) {
        this.googlee_type = googlee_type;
    }

    public void setBaidu_type(String baidu_type) {
        this.baidu_type = baidu_type;
    }

    public void setLanguage_img(int language_img) {
        this.language_img = language_img;
    }

    public int getLanguage_text() {
        return language_text;
    }

    public String getGooglee_type() {
        return googlee_type;
    }

    public String getBaidu_type() {
        return baidu_type;
    }

    public int getLanguage_img() {
        return language_img;
    }

    /**
     * baidu_type comes before googlee_type here, although the fields are declared the other way
     * round. Both are String, so swapping them still compiles.
     */
    public LanguageModel(int language_text, String  baidu_type,String googlee_type, String baidu_text_type, int language_img) {
        setLanguage_text(language_text);
        setGooglee_type(googlee_type);
        setBaidu_type(baidu_type);
        setBaidu_text_type(baidu_text_type);
        setLanguage_img(language_img);
    }

}

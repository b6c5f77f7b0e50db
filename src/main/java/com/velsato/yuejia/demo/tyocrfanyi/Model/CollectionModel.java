/*
 * A serializable record of one saved translation: an id, an image path, two LanguageModel values
 * with their texts, and a flag that starts false. The two LanguageModel getters never return null.
 * A missing value is replaced by a placeholder kept in the field, so later calls return that same
 * object and it is serialized with the record.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Model;

import java.io.Serializable;

public class CollectionModel implements Serializable{

    private int c_id;
    private String c_imgPath;
    private LanguageModel c_original,c_translations;
    private String c_originalText,c_translationsText;

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_imgPath(String c_imgPath) {
        this.c_imgPath = c_imgPath;
    }

    public void setC_original(LanguageModel c_original) {
        this.c_original = c_original;
    }

    public void setC_translations(LanguageModel c_translations) {
        this.c_translations = c_translations;
    }

    public void setC_originalText(String c_originalText) {
        this.c_originalText = c_originalText;
    }

    public void setC_translationsText(String c_translationsText) {
        this.c_translationsText = c_translationsText;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    /**
     * Initialized during construction even though it is declared after setCollection; it stays
     * false until setCollection(true) is called.
     */
    private boolean isCollection = false;

    public int getC_id() {
        return c_id;
    }

    public String getC_imgPath() {
        return c_imgPath;
    }

    public LanguageModel getC_original() {
        if (c_original == null) {
            // The placeholder has zero resource ids and empty codes, and it is stored rather than
            // rebuilt on each call.
            c_original = new LanguageModel(0,"","","",0);
        }
        return c_original;
    }

    public LanguageModel getC_translations() {
        if (c_translations == null) {
            c_translations = new LanguageModel(0,"","","",0);
        }
        return c_translations;
    }

    public String getC_originalText() {
        return c_originalText;
    }

    public String getC_translationsText() {
        return c_translationsText;
    }

    public boolean isCollection() {
        return isCollection;
    }

}

// Stand-in for the Baidu OCR SDK: the image file and language type of a recognition request.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;
    private String languageType;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getLanguageType() {
        return languageType;
    }

    // "CHN" or "CHN_ENG" reads Chinese and English, anything else English only
    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }
}

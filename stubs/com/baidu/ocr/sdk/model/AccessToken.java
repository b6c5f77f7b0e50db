// Stand-in for the Baidu OCR SDK: the access token given by OCR.initAccessTokenWithAkSk.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

package com.velsato.yuejia.demo.tyocrfanyi.Model;

import java.io.Serializable;

/**
 * Key pair of the Baidu text API: api_key is the appid, secret_key signs the requests.
 */
public class BaiduKeyModel implements Serializable{

    private String api_key;
    private String secret_key;

    public BaiduKeyModel(String api_key, String secret_key) {
        this.api_key = api_key;
        this.secret_key = secret_key;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getSecret_key() {
        return secret_key;
    }
}

/*
 * Holds the app's shared constants: service keys and the app name, two sets of language codes,
 * three-letter language tags and storage paths. The string literals are compile-time constants.
 * IMG_PATH, MP3_PATH and the PROJECT_PATH chain are computed only when the interface is first
 * initialized, so MyApplication.context is read at that moment and must already be set.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Constant;

import android.os.Environment;

import com.velsato.yuejia.demo.tyocrfanyi.base.MyApplication;
import com.velsato.yuejia.demo.tyocrfanyi.util.FileUtil;

import java.io.File;

public interface Constant {

    String BAIDU_TEXT_API_ID = "YOUR_BAIDU_TEXT_API_ID";
    String BAIDU_TEXT_API_KEY = "YOUR_BAIDU_TEXT_API_KEY";
    String BAIDU_OCR_API_KEY = "YOUR_BAIDU_OCR_API_KEY";
    String BAIDU_OCR_SECRET_KEY = "YOUR_BAIDU_OCR_SECRET_KEY";
    String APPNAME = "翻译宝";
    String mch_id = "YOUR_MCH_ID";
    String ApiKey = "YOUR_API_KEY";
    String AppID = "YOUR_WECHAT_APP_ID";
    String IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/translate/img";
    String MP3_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/translate/mp3";
    String CHINESE = "zh";
    String ENGLISH = "en";
    String GERMAN = "de";
    String RUSSIAN = "ru";
    String FRENCH = "fr";
    String PORTUGUESE = "pt";
    String ITALIAN = "it";
    String SPANISH = "es";
    String JAPANESE = "ja";
    String KOREAN = "ko";

    /**
     * Codes for the BAIDU_* set. They match the plain codes above except for French, Spanish,
     * Japanese and Korean; for example, FRENCH is "fr" but BAIDU_FRENCH is "fra".
     */
    String BAIDU_CHINESE = "zh";
    String BAIDU_ENGLISH = "en";
    String BAIDU_GERMAN = "de";
    String BAIDU_RUSSIAN = "ru";
    String BAIDU_FRENCH = "fra";
    String BAIDU_PORTUGUESE = "pt";
    String BAIDU_ITALIAN = "it";
    String BAIDU_SPANISH = "spa";
    String BAIDU_JAPANESE = "jp";
    String BAIDU_KOREAN = "kor";
    /**
     * Three-letter tags that LanguageList passes as each LanguageModel's baidu_type.
     */
    String CHN_ENG = "CHN";
    String ENG = "ENG";
    String GER = "GER";
    String RUS = "RUS";
    String FRE = "FRE";
    String POR = "POR";
    String ITA = "ITA";
    String SPA = "SPA";
    String JAP = "JAP";
    String KOR = "KOR";
    /**
     * 存储sd卡缓存文件路径
     */
    String PROJECT_PATH = FileUtil.getSDPath(MyApplication.context) + File.separator + "pictureliteracy" + File.separator;
    /**
     * 存储sd卡缓存文件夹路径
     */
    String CACHE_PATH = PROJECT_PATH + "Cache" + File.separator;
    /**
     * 缓存单词文件目录
     **/
    String CACHE_WORD = PROJECT_PATH + "word" + File.separator;
}

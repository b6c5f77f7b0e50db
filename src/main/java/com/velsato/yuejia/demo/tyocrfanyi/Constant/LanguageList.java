/*
 * Builds the fixed list of ten selectable languages, each a LanguageModel that pairs a name
 * resource and an icon with codes from Constant.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Constant;

import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageList {

    /**
     * Filled when the class loads, by an instance initializer of an anonymous ArrayList subclass.
     * The final modifier only stops reassignment, so callers can still add or remove entries, and
     * every user shares this one list.
     */
    public final static List<LanguageModel> List = new ArrayList<LanguageModel>() {
        {
            // The argument order is name, baidu_type, googlee_type, baidu_text_type, icon; Chinese
            // gets "CHN", "zh", "zh".
            add(new LanguageModel(R.string.app_chinese,Constant.CHN_ENG,Constant.CHINESE,Constant.CHINESE,R.mipmap.icon_china));
            add(new LanguageModel(R.string.app_english,Constant.ENG,Constant.ENGLISH,Constant.ENGLISH,R.mipmap.icon_english));
            add(new LanguageModel(R.string.app_german, Constant.GER,Constant.GERMAN,Constant.GERMAN, R.mipmap.icon_german));
            add(new LanguageModel(R.string.app_russian, Constant.RUS,Constant.RUSSIAN,Constant.RUSSIAN, R.mipmap.icon_russian));
            // French takes BAIDU_FRENCH ("fra") as its baidu_text_type rather than "fr".
            add(new LanguageModel(R.string.app_french, Constant.FRE,Constant.FRENCH,Constant.BAIDU_FRENCH, R.mipmap.icon_french));
            add(new LanguageModel(R.string.app_portuguese, Constant.POR,Constant.PORTUGUESE,Constant.PORTUGUESE, R.mipmap.icon_portuguese));
            add(new LanguageModel(R.string.app_italian,Constant.ITA,Constant.ITALIAN,Constant.ITALIAN,R.mipmap.icon_italian));
            add(new LanguageModel(R.string.app_spanish, Constant.SPA,Constant.SPANISH,Constant.BAIDU_SPANISH, R.mipmap.icon_spanish));
            add(new LanguageModel(R.string.app_japanese, Constant.JAP,Constant.JAPANESE,Constant.BAIDU_JAPANESE, R.mipmap.icon_japanese));
            add(new LanguageModel(R.string.app_korean, Constant.KOR,Constant.KOREAN,Constant.BAIDU_KOREAN, R.mipmap.icon_korean));

        }
    };
}

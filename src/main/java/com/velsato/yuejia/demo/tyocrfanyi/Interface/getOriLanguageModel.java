/*
 * A callback with two methods, getOriLanguageModel and getTraLanguagrModel, each handed a
 * LanguageModel by its caller.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Interface;

import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;

public interface getOriLanguageModel {
    void getOriLanguageModel(LanguageModel languageModel);
    void getTraLanguagrModel(LanguageModel languageModel);
}

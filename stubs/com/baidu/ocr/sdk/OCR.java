// Stand-in for the Baidu OCR SDK: recognises text locally with Tesseract (through tess4j)
// instead of the cloud service; the access token is a digest of the key pair.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class OCR {
    private static final String DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";
    // spaces Tesseract puts between two CJK characters
    private static final String CJK_SPACE =
            "(?<=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])\\s+(?=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])";
    private static OCR instance;
    private AccessToken token;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * The listener is called before this returns, on the caller's thread, with no network request.
     * The real SDK fetches the token from Baidu's service and answers later. The context argument
     * goes unused here.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            listener.onError(new OCRError(110, "ak and sk are required"));
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((ak + ":" + sk).getBytes(StandardCharsets.UTF_8));
            token = new AccessToken(String.format("%064x", new BigInteger(1, digest)));
        } catch (Exception e) {
            listener.onError(new OCRError(110, e.toString()));
            return;
        }
        listener.onResult(token);
    }

    // Runs Tesseract on a worker thread and answers on the main looper.
    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AccessToken current = token;
        new Thread(() -> {
            try {
                if (current == null) {
                    throw new OCRError(110, "no access token");
                }
                BufferedImage image = ImageIO.read(params.getImageFile());
                if (image == null) {
                    throw new OCRError(216201, "image format error");
                }
                String type = params.getLanguageType();
                Tesseract tesseract = new Tesseract();
                tesseract.setDatapath(DATA_PATH);
                tesseract.setVariable("user_defined_dpi", "300");
                tesseract.setLanguage("CHN".equals(type) || "CHN_ENG".equals(type) ? "chi_sim+eng" : "eng");
                List<WordSimple> words = new ArrayList<>();
                for (String line : tesseract.doOCR(image).split("\n")) {
                    line = line.trim().replaceAll(CJK_SPACE, "");
                    if (!line.isEmpty()) {
                        words.add(new WordSimple(line));
                    }
                }
                final GeneralResult result = new GeneralResult(words);
                main.post(() -> listener.onResult(result));
            } catch (Exception e) {
                final OCRError error = e instanceof OCRError ? (OCRError) e : new OCRError(216201, e.toString());
                main.post(() -> listener.onError(error));
            }
        }).start();
    }
}

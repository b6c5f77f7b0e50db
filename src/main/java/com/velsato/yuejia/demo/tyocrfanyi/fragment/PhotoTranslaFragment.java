/*
 * Photo translation screen: a tap on camera or album first checks the user's allowance, then
 * launches the chosen image source for a result. onActivityResult turns either result into a local
 * file path and passes it to recognize. recognize runs Baidu general OCR in the original language
 * and joins the recognised lines, then opens PictureTranslateActivity with both languages, the
 * path and the text. The language models come from the host through the getOriLanguageModel
 * callbacks, and photoFile carries the camera's target file from onClick to onActivityResult.
 */
package com.velsato.yuejia.demo.tyocrfanyi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Interface.getOriLanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.LoginActivity;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.PaymentActivity;
import com.velsato.yuejia.demo.tyocrfanyi.PictureTranslateActivity;
import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseFragment;
import com.velsato.yuejia.demo.tyocrfanyi.base.MyApplication;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照翻译：拍照或从相册选图，识别图中文字后打开图片翻译页
 */
public class PhotoTranslaFragment extends BaseFragment implements getOriLanguageModel, View.OnClickListener {

    /**
     * The two request codes tell camera results from album results in onActivityResult.
     */
    private final int PZ_CODE = 103;
    private final int XC_CODE = 104;
    private LanguageModel language_original, language_translations;
    private Dialog dialog;
    /**
     * Needed because the camera writes to EXTRA_OUTPUT, so its result intent carries no path to
     * read back.
     */
    private File photoFile;

    @Override
    public View initLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_photo_transla, null);
    }

    @Override
    public void initView() {
        getView().findViewById(R.id.photo_camera).setOnClickListener(this);
        getView().findViewById(R.id.photo_album).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created once here and reused by every recognize call, which shows and dismisses it.
        dialog = Utils.showLoadingDialog(getContext());
        // OCR must be initialised with these keys before recognize can use OCR.getInstance().
        MyApplication.initBaidu(Constant.BAIDU_OCR_API_KEY, Constant.BAIDU_OCR_SECRET_KEY);
    }

    @Override
    public void onClick(View v) {
        // 不匹配权限不能操作
        if (!Utils.CheckDate() || !Utils.CHeckNum()) {
            if (Utils.isLogin()) {
                openActivity(PaymentActivity.class);
            } else {
                openActivity(LoginActivity.class);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.photo_camera:
                //拍照，照片存入 Constant.IMG_PATH
                photoFile = new File(Constant.IMG_PATH, System.currentTimeMillis() + ".jpg");
                // The camera app writes through a content URI; this authority must match the
                // FileProvider declared for the app.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.weimei.translate.fileprovider", photoFile);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Without the write grant, the camera app cannot save into the provider URI.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(camera, PZ_CODE);
                break;
            case R.id.photo_album:
                //相册
                Intent album = new Intent(Intent.ACTION_PICK);
                album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(album, XC_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker, or any other non-OK result, leaves photoFile unused and
        // does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == PZ_CODE) {
                // The photo is read from the path chosen in onClick, not from data, which may be
                // null for this request.
                recognize(photoFile.getAbsolutePath());
            } else if (requestCode == XC_CODE && data != null) {
                // 相册返回的是 Uri，先复制成文件再识别
                File file = new File(Constant.IMG_PATH, System.currentTimeMillis() + ".jpg");
                // The picker returns a content URI, not a file path, so its bytes are copied to a
                // file that OCR can open.
                InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at end of stream; only the len bytes actually read are written,
                // so a short last chunk adds no padding.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                recognize(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.makeText("图片读取失败！");
        }
    }

    /**
     * 百度OCR识别图片文字，识别到文字后打开图片翻译页
     */
    private void recognize(final String filePath) {
        // Shown before the asynchronous call; both callbacks dismiss it.
        dialog.show();
        GeneralBasicParams params = new GeneralBasicParams();
        params.setImageFile(new File(filePath));
        // The language must have arrived through getOriLanguageModel before any image is
        // recognised.
        params.setLanguageType(language_original.getBaidu_type());
        OCR.getInstance().recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                dialog.dismiss();
                StringBuilder original = new StringBuilder();
                for (WordSimple word : result.getWordList()) {
                    // Lines are joined with newlines and no trailing break: words "Hello" and
                    // "World" give "Hello\nWorld".
                    if (original.length() > 0) {
                        original.append("\n");
                    }
                    original.append(word.getWords());
                }
                // An image with no recognised lines stops here, and the translate page is not
                // opened.
                if (original.length() == 0) {
                    MyToast.makeText("未识别到文字！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("language_original", language_original);
                bundle.putSerializable("language_translations", language_translations);
                bundle.putString("filePath", filePath);
                bundle.putString("original", original.toString());
                openActivity(PictureTranslateActivity.class, bundle);
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                error.printStackTrace();
                MyToast.makeText("识别失败！");
            }
        });
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void getOriLanguageModel(LanguageModel languageModel) {
        this.language_original = languageModel;
    }

    @Override
    public void getTraLanguagrModel(LanguageModel languageModel) {
        this.language_translations = languageModel;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

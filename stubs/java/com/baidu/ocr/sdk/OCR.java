// Stand-in for Baidu OCR SDK OCR: the token service cannot be reached from here, so the request reports an error.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {
    private static final OCR instance = new OCR();

    public static OCR getInstance() {
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onError(new OCRError("OCR service cannot be reached"));
    }
}

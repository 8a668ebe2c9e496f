// Stand-in for Baidu OCR SDK AccessToken (type only).
package com.baidu.ocr.sdk.model;

public class AccessToken {
}

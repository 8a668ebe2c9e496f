package com.valdeza.ehealth.ui.presenter;

/**
 * 签约服务包列表（包列表由页面参数传入，无请求）
 */
public class SignPackPresenter extends BasePresenter {
}

/*
 * Shows one patient record as a web page and lets the record's creator edit or delete it. onCreate
 * reads the parcelled record from the arguments and derives the page URL, the record id and the
 * creator id. getMenuResId and initView compare that creator id with the logged-in user to decide
 * whether the edit menu and the delete button appear. initView configures the WebView before
 * loadData loads the URL. A delete click goes through the RecordPresenter, and its outcome comes
 * back as a RecordsDeleteEvent; on success this page posts a PatientRecordsEvent that makes the
 * record lists reload, then closes.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PatientRecordsEvent;
import com.valdeza.ehealth.event.RecordsDeleteEvent;
import com.valdeza.ehealth.model.entity.WebViewObject;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.RecordPresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordDetailWebFragment extends BaseFragment{
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }
    WebView webView;
    TextView deleteButton;
    /**
     * Set only when a record was passed; it is compared as a string with the login user id, so if
     * it stays null both the edit menu and the delete button stay hidden.
     */
    String creatorId;
    PatientRecord record;
    /**
     * Built only when the arguments hold a record; otherwise it stays null.
     */
    String url;
    long recordId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null) {
            record=bundle.getParcelable("record");
            if(record!=null){
                // The record id becomes the query value, e.g. a recordsid of 42 makes the URL end
                // in ?recordsid=42.
                url= "http://records.example:9901/documentDetail?recordsid="+record.recordsid;
                recordId=record.recordsid;
                creatorId=record.create_id;
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.sick_detail);
    }

    public RecordPresenter newPresenter(){
        return new RecordPresenter();
    }
    @Override
    public int getMenuResId() {
        // The login id is turned into a string to match create_id, e.g. user 7 and creator "7" get
        // the update menu, and any other pair falls back to the base menu.
        if (creatorId!=null&&creatorId.equals(String.valueOf(ISATApplication.getLoginUserId()))){
            return R.menu.menu_update;
        }else {
            return super.getMenuResId();
        }
    }
    @Override
    public void onEditClick() {
        // Forwards this page's own arguments, so the edit page receives the same parcelled record
        // under the same key; this page closes once the edit page has been started.
        IntentHelper.startCommonPageWithBundle(getContext(), AddRecordFragment.class.getName(),getArguments());
        closePage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medical_detail_web;
    }

    @Override
    public void initView() {
        deleteButton=(TextView) rootView.findViewById(R.id.tv_delete);
        // Same ownership test as getMenuResId, so only the record's creator sees delete.
        deleteButton.setVisibility(creatorId!=null&&creatorId.equals(String.valueOf(ISATApplication.getLoginUserId()))? View.VISIBLE:View.GONE);
        // Uses recordId captured in onCreate; the outcome is handled in onEvent, not returned
        // here.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecordPresenter) presenter).deleteRecord(recordId);
            }
        });
        webView = (WebView) rootView.findViewById(R.id.web_view);
        // A colour of 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // SINGLE_COLUMN lays the page content out to fit the view's width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebViewObject webViewObject = new WebViewObject(getActivity());
        // Page scripts reach this object as window.app; it is built with the host activity.
        webView.addJavascriptInterface(webViewObject, "app");

        super.initView();
    }

    @Override
    public void loadData() {
        // Depends on initView having already created webView.
        webView.loadUrl(url);
    }
    @Subscribe
    public void onEvent(RecordsDeleteEvent event) {
        // Events from other presenters are ignored, so a delete started elsewhere does not close
        // this page.
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:
                // After the toast, the PatientRecordsEvent with type 1002 makes the list fragments
                // reload before this page closes.
                ToastUtil.show(getContext(),R.string.delete_success);
                EventBus.getDefault().post(new PatientRecordsEvent(1002));
                closePage();
                break;

            case 1001:
                // Errors go to the base class's handling, and the page stays open.
                handleError(event);
                break;
        }
    }
}

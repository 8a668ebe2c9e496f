/*
 * Builds and submits a medical record, either a new one or an edit. onCreate takes the user id,
 * gender and name from the arguments; when a "record" is passed, its fields override those values.
 * initView fills the edit fields and the detection-index list from that record. onEditClick copies
 * every field into a MedicalAddRequest and sends it through RecordPresenter.addRecord; for an edit
 * it also adds the record's id, creation time and images. A matching success posts
 * PatientRecordsEvent(1002) for other subscribers and closes the page.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PatientRecordsEvent;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.model.param.MedicalAddRequest;
import com.valdeza.ehealth.ui.adapter.DetectionIndexAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.RecordPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加病历；传入record时修改该病历
 */
public class AddRecordFragment extends BaseFragment<RecordPresenter> {

    long userId;
    /**
     * -1 means no gender was given. It is sent in the request as it is.
     */
    int gender = -1;
    String name;
    PatientRecord record;

    EditText nameEdit;
    EditText ageEdit;
    EditText timeEdit;
    EditText userDescribeEdit;
    EditText docDescribeEdit;
    EditText resultEdit;
    RecyclerView recyclerView;
    DetectionIndexAdapter adapter;

    @Override
    public String getTitle() {
        return "添加病历";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_record;
    }

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
            gender = arguments.getInt("gender", -1);
            name = arguments.getString("name");
            record = arguments.getParcelable("record");
        }
        // An edited record wins over separate arguments, so its userid, gender and userName
        // replace anything read above.
        if (record != null) {
            userId = record.userid;
            gender = record.gender;
            name = record.userName;
        }
    }

    @Override
    public void initView() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        ageEdit = (EditText) rootView.findViewById(R.id.et_age);
        timeEdit = (EditText) rootView.findViewById(R.id.et_time);
        userDescribeEdit = (EditText) rootView.findViewById(R.id.et_user_describe);
        docDescribeEdit = (EditText) rootView.findViewById(R.id.et_doc_describe);
        resultEdit = (EditText) rootView.findViewById(R.id.et_result);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The name comes from the argument or the record. The other fields are filled only when
        // editing.
        nameEdit.setText(name);
        if (record != null) {
            ageEdit.setText(record.age);
            timeEdit.setText(record.time);
            userDescribeEdit.setText(record.userDescribe);
            docDescribeEdit.setText(record.docDescribe);
            resultEdit.setText(record.result);
        }
        // The record's recordsData, or null for a new record, seeds the index list. onEditClick
        // reads that list back with getIndexes.
        adapter = new DetectionIndexAdapter(record != null ? record.recordsData : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEditClick() {
        MedicalAddRequest request = new MedicalAddRequest();
        request.userid = userId;
        request.gender = gender;
        request.userName = nameEdit.getText().toString().trim();
        request.age = ageEdit.getText().toString().trim();
        request.time = timeEdit.getText().toString().trim();
        request.userDescribe = userDescribeEdit.getText().toString().trim();
        request.docDescribe = docDescribeEdit.getText().toString().trim();
        request.result = resultEdit.getText().toString().trim();
        request.recordsData = adapter.getIndexes();
        // These three values are not editable on this page, so they are copied from the original
        // record to keep them in the update.
        if (record != null) {
            request.recordsid = record.recordsid;
            request.time_create = record.time_create;
            request.imgList = record.imgList;
        }
        showLoading();
        presenter.addRecord(request);
    }

    @Subscribe
    public void onEvent(PatientRecordsEvent event) {
        // The 1002 event this page posts is of the same class. It is dropped here, or otherwise by
        // the switch, which has no 1002 case.
        if (event.presenter != presenter)
            return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.commit_success);
                // Broadcast with type 1002 to other PatientRecordsEvent subscribers before the
                // page finishes.
                EventBus.getDefault().post(new PatientRecordsEvent(1002));
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}

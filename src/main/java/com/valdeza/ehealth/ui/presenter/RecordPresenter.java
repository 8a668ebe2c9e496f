package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.PatientRecordsEvent;
import com.valdeza.ehealth.event.RecordsDeleteEvent;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.MedicalAddRequest;
import com.valdeza.ehealth.model.param.PatientRecordRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者诊疗记录
 */
public class RecordPresenter extends BasePresenter {

    boolean refresh;
    private int pageNum = 1;
    private List<PatientRecord> records = new ArrayList<>();

    public void queryRecords(boolean refresh, int isopen, long userId) {
        this.refresh = refresh;
        PatientRecordRequest request = new PatientRecordRequest();
        request.userid = userId;
        request.isopen = isopen;
        request.pageNum = refresh ? 1 : pageNum;
        subscriptions.add(getApi().subscribeSk("patientRecordList.mo", request, PatientRecordsEvent.class, this));
    }

    //添加或修改病历（recordsid为0时新增）
    public void addRecord(MedicalAddRequest request) {
        subscriptions.add(getApi().subscribeSk("patientRecordAdd.mo", request, PatientRecordsEvent.class, this));
    }

    public void deleteRecord(long recordsId) {
        subscriptions.add(getApi().subscribeSk("patientRecordDel.mo", new IdRequest(recordsId), RecordsDeleteEvent.class, this));
    }

    /**
     * 分页累加，事件中的data换成已加载的全部记录
     */
    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof PatientRecordsEvent) {
            PatientRecordsEvent e = (PatientRecordsEvent) event;
            if (refresh) {
                records.clear();
                pageNum = 1;
            }
            pageNum++;
            if (e.data != null) {
                records.addAll(e.data);
            }
            e.data = records;
        }
        super.onEvent(event);
    }
}

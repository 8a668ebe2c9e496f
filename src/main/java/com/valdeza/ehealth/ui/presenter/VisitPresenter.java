package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.DictListEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.VisitAddUpdateEvent;
import com.valdeza.ehealth.event.VisitListEvent;
import com.valdeza.ehealth.event.VisitLogListEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.followup.CustomVisitDetail;
import com.valdeza.ehealth.model.entity.followup.VisitLogInfo;
import com.valdeza.ehealth.model.param.DictListRequest;
import com.valdeza.ehealth.model.param.UserInfoRequest;
import com.valdeza.ehealth.model.param.VisitRequest;
import com.valdeza.ehealth.util.DateUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 随访计划
 */
public class VisitPresenter extends BasePresenter {

    boolean refreshing;
    private int pageNum = 1;
    private List<BaseVisit> visits = new ArrayList<>();

    public void requestVisitList(boolean refresh, long userId) {
        refreshing = refresh;
        VisitRequest request = new VisitRequest();
        request.userId = userId;
        request.pageNum = refresh ? 1 : pageNum;
        subscriptions.add(getApi().subscribeSk("visitList.mo", request, VisitListEvent.class, this));
    }

    public void requestVisitLogs(long visitId) {
        VisitRequest request = new VisitRequest();
        request.visitId = visitId;
        subscriptions.add(getApi().subscribeSk("visitLogList.mo", request, VisitLogListEvent.class, this));
    }

    public void requestUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        subscriptions.add(getApi().subscribeSk("simpleuserinfoget.mo", request, MyInfoEvent.class, this));
    }

    public void requestDictList(long dictType) {
        DictListRequest request = new DictListRequest();
        request.dictType = dictType;
        new DataRepository().loadDictList(getApi().observeSk("dictList.mo", request, DictListEvent.class, false), this, dictType);
    }

    /** 提交计划及全部日志 */
    public void updateVisit(long visitId, String visitName, String visitTime, List<CustomVisitDetail> details) {
        VisitRequest request = new VisitRequest();
        request.visitId = visitId;
        request.visitName = visitName;
        request.visitTime = visitTime;
        request.visitLogList = new ArrayList<>();
        for (CustomVisitDetail detail : details) {
            if (detail.visitLogList != null) {
                request.visitLogList.addAll(detail.visitLogList);
            }
        }
        subscriptions.add(getApi().subscribeSk("visitUpdate.mo", request, VisitAddUpdateEvent.class, this));
    }

    /** 按天把日志分成行；没有日志时给一个空行 */
    public void buildVisitDetails(List<CustomVisitDetail> details, List<VisitLogInfo> logs, String itemName, String visitTime) {
        details.clear();
        if (logs != null) {
            for (VisitLogInfo log : logs) {
                CustomVisitDetail detail = details.size() == 0 ? null : details.get(details.size() - 1);
                if (detail == null || detail.numDay != log.numDay) {
                    detail = new CustomVisitDetail();
                    detail.numDay = log.numDay;
                    detail.numDayText = ISATApplication.getInstance().getString(R.string.day_text, log.numDay);
                    detail.planTime = log.planTime;
                    detail.mills = getTimeDiff(DateUtil2.formatDate(new Date().getTime()), log.planTime);
                    detail.completed = detail.mills < 0;
                    detail.visitLogList = new ArrayList<>();
                    details.add(detail);
                }
                detail.visitLogList.add(log);
            }
        }
        if (details.size() == 0) {
            details.add(createDetail(itemName));
        }
    }

    /** 新行：未选天数 */
    public CustomVisitDetail createDetail(String itemName) {
        CustomVisitDetail detail = new CustomVisitDetail();
        detail.numDay = -Integer.MAX_VALUE;
        detail.visitLogList = new ArrayList<>();
        return detail;
    }

    /** 重新计算距计划日的时间 */
    public void updateDetail(CustomVisitDetail detail) {
        if (!TextUtils.isEmpty(detail.planTime)) {
            detail.mills = getTimeDiff(DateUtil2.formatDate(new Date().getTime()), detail.planTime);
        }
    }

    public void addDictToDetail(Dict dict, CustomVisitDetail detail) {
        VisitLogInfo info = new VisitLogInfo();
        info.itemName = dict.dictName;
        info.remark = dict.remark;
        info.numDay = detail.numDay;
        info.planTime = detail.planTime;
        info.mills = detail.mills;
        if (detail.visitLogList == null) {
            detail.visitLogList = new ArrayList<>();
        }
        detail.visitLogList.add(info);
    }

    /** 有内容的日志 */
    public List<VisitLogInfo> filterLogs(List<VisitLogInfo> logs) {
        List<VisitLogInfo> list = new ArrayList<>();
        if (logs != null) {
            for (VisitLogInfo info : logs) {
                if (!TextUtils.isEmpty(info.itemName)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** 计划日减今天（毫秒），未来为正 */
    public long getTimeDiff(String today, String planTime) {
        return DateUtil2.toCalendar(planTime).getTimeInMillis() - DateUtil2.toCalendar(today).getTimeInMillis();
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof VisitListEvent) {
            VisitListEvent e = (VisitListEvent) event;
            if (refreshing) {
                visits.clear();
                pageNum = 1;
            }
            pageNum++;
            if (e.dataList != null && e.dataList.size() > 0) {
                visits.addAll(e.dataList);
                e.end = e.dataList.size() != 10;
            } else {
                e.end = true;
            }
            e.dataList = visits;
        }
        super.onEvent(event);
    }
}

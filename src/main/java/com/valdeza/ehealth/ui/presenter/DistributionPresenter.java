/*
 * Wraps the server calls for assigned and followed patients, patient data, to-do tasks and doctor
 * certification. Most methods build a request and subscribe with this presenter as the callback.
 * Several public names are aliases that forward to one shared method. A successful
 * RelationAddEvent is followed by a DistributionEvent 1002 so assign-list screens reload.
 * submitAuth uploads local images on an IO thread before posting the form. refreshDoctorDetail
 * writes its result into the logged-in user instead of posting to the bus.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.DocInfoAuthEvent;
import com.valdeza.ehealth.event.DoctorDetailEvent;
import com.valdeza.ehealth.event.FavListsEvent;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.MyInfo1Event;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.OrgDepartListEvent;
import com.valdeza.ehealth.event.PatientReportEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.event.TodoTaskEvent;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.model.param.AddListRequest;
import com.valdeza.ehealth.model.param.BusiStatusRequest;
import com.valdeza.ehealth.model.param.DictorSendRequest;
import com.valdeza.ehealth.model.param.DocAuthRequest;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.OrderImOpenRequest;
import com.valdeza.ehealth.model.param.OrgRequest;
import com.valdeza.ehealth.model.param.RelationAddRequest;
import com.valdeza.ehealth.model.param.UserInfoRequest;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.util.EventActions;
import com.valdeza.ehealth.util.FileUploadUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分配给我的患者、关注、患者资料与待办
 */
public class DistributionPresenter extends BasePresenter {

    //分配列表，按添加状态
    public void getAssignList(int addStatus) {
        // addStatus is sent as its decimal string, for example 2 becomes "2".
        subscriptions.add(getApi().subscribeSk("doctorAssignList.mo", new AddListRequest(String.valueOf(addStatus)),
                DistributionEvent.class, this));
    }

    /**
     * loadAssignList and requestAssignList are plain aliases of getAssignList.
     */
    public void loadAssignList(int addStatus) {
        getAssignList(addStatus);
    }

    public void requestAssignList(int addStatus) {
        getAssignList(addStatus);
    }

    /**
     * 1: 可关注的患者（FavListsEvent）；其它为分配列表
     */
    public void loadUsers(int type) {
        // type 1 asks favUserList.mo for users. Any other value, including 0, is sent as an
        // assign-list addStatus.
        if (type == 1) {
            BusiStatusRequest request = new BusiStatusRequest();
            request.opType = 1014102L;
            subscriptions.add(getApi().subscribeSk("favUserList.mo", request, FavListsEvent.class, this));
        } else {
            getAssignList(type);
        }
    }

    //我关注的患者
    public void requestFocusList() {
        // Uses the same opType as loadUsers(1), together with a fixed busiType.
        requestFavList(1014102L, 1000100105L);
    }

    public void requestFavList(long opType, long busiType) {
        BusiStatusRequest request = new BusiStatusRequest();
        request.opType = opType;
        request.busiType = busiType;
        subscriptions.add(getApi().subscribeSk("favLists.mo", request, FavListsEvent.class, this));
    }

    //更新分配患者的添加状态
    public void addRelation(int addStatus, long userId) {
        // A single user is wrapped in a one-element list so the batch endpoint can be reused, and
        // addStatus becomes the opType.
        List<Long> ids = new ArrayList<>();
        ids.add(userId);
        send(ids, addStatus);
    }

    public void updateLineStatus(int addStatus, long userId) {
        // Alias of addRelation(int, long).
        addRelation(addStatus, userId);
    }

    //微信邀请、消息、分派
    public void addRelations(List<Long> ids, int opType) {
        // addRelations, sendInvite, sendMessages and assignPatients are identical; only the opType
        // tells the server which action to take.
        send(ids, opType);
    }

    public void sendInvite(List<Long> ids, int opType) {
        send(ids, opType);
    }

    public void sendMessages(List<Long> ids, int opType) {
        send(ids, opType);
    }

    public void assignPatients(List<Long> ids, int opType) {
        send(ids, opType);
    }

    private void send(List<Long> ids, int opType) {
        DictorSendRequest request = new DictorSendRequest();
        request.sendList = ids;
        request.opType = opType;
        // Answers as RelationAddEvent, which onEvent follows with a list reload.
        subscriptions.add(getApi().subscribeSk("dictorSend.mo", request, RelationAddEvent.class, this));
    }

    /** 添加状态变了：分配列表（DistributionEvent 1002）重新加载 */
    @Override
    public void onEvent(BaseEvent event) {
        // The original event is posted first, and then the reload signal.
        super.onEvent(event);
        if (event instanceof RelationAddEvent) {
            // Only successes get here, because failures bypass onEvent. This event is posted
            // directly rather than through postEvent, so it carries no presenter stamp.
            // imRelationAdd.mo answers share the RelationAddEvent type and trigger it too.
            EventBus.getDefault().post(new DistributionEvent(1002));
        }
    }

    //文本推送
    public void sendToUsers(List<String> accounts) {
        DictorSendRequest request = new DictorSendRequest();
        request.accounts = accounts;
        // Uses the same endpoint as send, but with accounts instead of ids and an ImShareEvent
        // answer, so it does not trigger the reload.
        subscriptions.add(getApi().subscribeSk("dictorSend.mo", request, ImShareEvent.class, this));
    }

    //加入通讯录
    public void addRelation(List<String> accounts) {
        // Overloads addRelation(int, long) by parameter list: this one takes string accounts and
        // calls imRelationAdd.mo.
        RelationAddRequest request = new RelationAddRequest();
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imRelationAdd.mo", request, RelationAddEvent.class, this));
    }

    public void addRelations(List<String> accounts) {
        // addRelations(List<String>) and distribute both forward here.
        addRelation(accounts);
    }

    public void distribute(List<String> accounts) {
        addRelation(accounts);
    }

    //患者资料
    public void getUserInfo(long userId) {
        // Alias of loadUserInfo.
        loadUserInfo(userId);
    }

    public void loadUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        subscriptions.add(getApi().subscribeSk("simpleuserinfoget.mo", request, MyInfoEvent.class, this));
    }

    public void loadDistribution(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        // Same endpoint and request as loadUserInfo; only the answer type, MyInfo1Event, differs.
        subscriptions.add(getApi().subscribeSk("simpleuserinfoget.mo", request, MyInfo1Event.class, this));
    }

    public void getPatientReport(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        subscriptions.add(getApi().subscribeSk("patientReportGet.mo", request, PatientReportEvent.class, this));
    }

    //与患者的群聊
    public void openPatientIm(long userId, long docId) {
        OrderImOpenRequest request = new OrderImOpenRequest();
        request.userId = userId;
        request.docId = docId;
        // Sends both the patient and doctor ids to imOpen.mo; the answer arrives as a Group1Event.
        subscriptions.add(getApi().subscribeSk("imOpen.mo", request, Group1Event.class, this));
    }

    //首页待办
    public void loadTodoTasks() {
        // This request has no body.
        subscriptions.add(getApi().subscribeSk("todoTaskList.mo", null, TodoTaskEvent.class, this));
    }

    public void loadDepts(long orgId) {
        subscriptions.add(getApi().subscribeSk("orgDepartList.mo", new OrgRequest(orgId), OrgDepartListEvent.class, this));
    }

    //医生认证：六张图片都要有
    public boolean isAuthIncomplete(DocAuthRequest request) {
        // True when any of the six image fields is null or empty, since TextUtils.isEmpty covers
        // both cases.
        return TextUtils.isEmpty(request.idcardImg1) || TextUtils.isEmpty(request.idcardImg2)
                || TextUtils.isEmpty(request.licensea1) || TextUtils.isEmpty(request.licensea2)
                || TextUtils.isEmpty(request.licenseb1) || TextUtils.isEmpty(request.licenseb2);
    }

    /** 页面为新选的图片存的是本地路径：先上传，换成上传后的地址再提交；已有的地址原样提交 */
    public void submitAuth(final DocAuthRequest request) {
        // fromCallable delays the uploads until subscription, and subscribeOn(io) runs them off
        // the main thread. Results come back on the main thread through EventActions, with errors
        // reported as DocInfoAuthEvent. The subscription is kept, so onDestroy cancels an
        // unfinished submit.
        subscriptions.add(Observable.fromCallable(new Callable<DocAuthRequest>() {
            @Override
            public DocAuthRequest call() {
                // The fields are rewritten in place, so afterwards the caller's request object
                // holds the uploaded addresses.
                request.idcardImg1 = uploaded(request.idcardImg1);
                request.idcardImg2 = uploaded(request.idcardImg2);
                request.licensea1 = uploaded(request.licensea1);
                request.licensea2 = uploaded(request.licensea2);
                request.licenseb1 = uploaded(request.licenseb1);
                request.licenseb2 = uploaded(request.licenseb2);
                return request;
            }
        }).flatMap(new Func1<DocAuthRequest, Observable<DocInfoAuthEvent>>() {
            @Override
            public Observable<DocInfoAuthEvent> call(DocAuthRequest body) {
                return getApi().observeSk("docInfoAuth.mo", body, DocInfoAuthEvent.class, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.createSuccessAction(this), EventActions.createErrorActionForClass(this, DocInfoAuthEvent.class)));
    }

    static String uploaded(String image) {
        // The value must not be null, because new File(null) throws. Only a path naming an
        // existing regular file is uploaded. Anything else, such as an address that was already
        // uploaded, passes through unchanged.
        return new File(image).isFile() ? FileUploadUtil.uploadUrl(image) : image;
    }

    /** 刷新登录医生的资料并存入当前用户；不随页面取消（认证页提交后即关闭） */
    public void refreshDoctorDetail(long userId) {
        // The answer goes to this anonymous callback, not to the presenter, so nothing is posted
        // to the bus, and failures are ignored.
        getApi().subscribeSk("expertList.mo", new IdRequest(new long[]{userId}), DoctorDetailEvent.class, new EventCallback() {
            @Override
            public void onSuccess(BaseEvent event) {
                List<DoctorDetail> list = ((DoctorDetailEvent) event).expertList;
                UserInfo user = ISATApplication.getUserInfo();
                // Only the first expert in the answer is stored. With no logged-in user or an
                // empty list, the stored user is left as it was.
                if (user != null && list != null && list.size() > 0) {
                    user.expertObj = list.get(0);
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
            }
        });
    }
}

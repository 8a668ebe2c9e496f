/*
 * Sends assistant-service requests to subscribeSk, community requests (questions, posts, comments,
 * likes, members, statistics, categories) to subscribeCommunityApp, and image uploads to
 * subscribeUpload. Private builders assemble the repeated shapes: answerRequest for paged lists,
 * teamRequest for group lists and luckRequest for likes. Paged methods share one rule: refresh
 * forces page 1, otherwise the caller's pageNum is sent, and the page size is fixed at 10. Several
 * pairs of methods hit the same endpoint with different event classes, so the same data reaches
 * different listeners depending on which method was called.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.AideService1Event;
import com.valdeza.ehealth.event.AideServiceEvent;
import com.valdeza.ehealth.event.CommentEvent;
import com.valdeza.ehealth.event.Feedback1Event;
import com.valdeza.ehealth.event.GroupClassEvent;
import com.valdeza.ehealth.event.HelperEvent;
import com.valdeza.ehealth.event.Statistics1Event;
import com.valdeza.ehealth.event.InviteAnswerEvent;
import com.valdeza.ehealth.event.TeamPerson1Event;
import com.valdeza.ehealth.event.TeamWork1Event;
import com.valdeza.ehealth.event.TeamWorkEvent;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.WorkStatus1Event;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.event.WorkStatusLuck1Event;
import com.valdeza.ehealth.event.WorkStatusLuck2Event;
import com.valdeza.ehealth.event.WorkStatusLuck3Event;
import com.valdeza.ehealth.event.WorkStatusLuckEvent;
import com.valdeza.ehealth.model.param.AideService1Request;
import com.valdeza.ehealth.model.param.AideServiceRequest;
import com.valdeza.ehealth.model.param.CommentRequest;
import com.valdeza.ehealth.model.param.DeletedPush2Request;
import com.valdeza.ehealth.model.param.DeletedPushRequest;
import com.valdeza.ehealth.model.param.Feedback1Request;
import com.valdeza.ehealth.model.param.GroupClassRequest;
import com.valdeza.ehealth.model.param.StaticsRequest;
import com.valdeza.ehealth.model.param.TeamListRequest;
import com.valdeza.ehealth.model.param.TeamStatus1Request;
import com.valdeza.ehealth.model.param.TeamWorkGroupRequest;
import com.valdeza.ehealth.model.param.UpdateFileRequest;
import com.valdeza.ehealth.model.param.WorkStatusLuck1Request;
import com.valdeza.ehealth.model.param.WorkStatusLuckRequest;

import java.util.List;

/**
 * 小助手服务与医生社群（问答、动态、评论、点赞）
 */
public class FragmentPresenter extends BasePresenter {

    //小助手服务状态（status 1为关闭）
    public void loadAideService(long docId, boolean open, long helperId) {
        // Only docId is put in the request, so this reads the current status, which arrives as
        // AideServiceEvent just like the switch call below.
        AideServiceRequest request = new AideServiceRequest();
        request.docId = docId;
        subscriptions.add(getApi().subscribeSk("aideServiceGet.mo", request, AideServiceEvent.class, this));
    }

    //开关小助手服务
    public void switchAideService(long docId, boolean open, long helperId) {
        AideServiceRequest request = new AideServiceRequest();
        request.docId = docId;
        // The flag is inverted for the server: open true sends 0 and open false sends 1, matching
        // status 1 meaning closed.
        request.opstatus = open ? 0 : 1;
        subscriptions.add(getApi().subscribeSk("aideServiceOp.mo", request, AideServiceEvent.class, this));
    }

    //可选的小助手
    public void loadHelpers() {
        subscriptions.add(getApi().subscribeSk("helperList.mo", null, HelperEvent.class, this));
    }

    //保存小助手设置
    public void saveAideHelper(long docId, boolean open, long helperId) {
        AideService1Request request = new AideService1Request();
        request.docId = docId;
        request.helperId = helperId;
        // Same inversion as switchAideService, so saving with open false sends 1 (closed).
        request.opstatus = open ? 0 : 1;
        subscriptions.add(getApi().subscribeSk("aideHelperSet.mo", request, AideService1Event.class, this));
    }

    //问答：0邀请回答 1推荐回答
    public void requestAnswers(boolean refresh, long userId, long pageNum, int answerType) {
        // refresh true always asks for page 1 whatever pageNum holds, and the group id is sent as
        // null. Example: refresh false with pageNum 3 requests page 3 of 10 items.
        subscriptions.add(getApi().subscribeCommunityApp("inviteAnswerList",
                answerRequest(null, userId, refresh ? 1 : pageNum, answerType), InviteAnswerEvent.class, this));
    }

    public void requestCategoryAnswers(boolean refresh, long userId, long pageNum, int answerType, long groupId) {
        subscriptions.add(getApi().subscribeCommunityApp("inviteAnswerList",
                answerRequest(String.valueOf(groupId), userId, refresh ? 1 : pageNum, answerType), InviteAnswerEvent.class, this));
    }

    public void requestAccountAnswers(boolean refresh, long userId, long pageNum, int answerType, String classId, Long groupId) {
        // groupId is a boxed Long, so when it is null String.valueOf yields the text "null" rather
        // than a null reference; classId is then added on top of the shared fields.
        TeamStatus1Request request = answerRequest(String.valueOf(groupId), userId, refresh ? 1 : pageNum, answerType);
        request.setConId(classId);
        subscriptions.add(getApi().subscribeCommunityApp("inviteAnswerList", request, InviteAnswerEvent.class, this));
    }

    //社群动态
    public void requestCommunityNews(boolean refresh, long userId, long pageNum) {
        // Reuses the answer builder with answerType 0 but calls the communityNews endpoint;
        // results still arrive as InviteAnswerEvent.
        subscriptions.add(getApi().subscribeCommunityApp("communityNews",
                answerRequest(null, userId, refresh ? 1 : pageNum, 0), InviteAnswerEvent.class, this));
    }

    /**
     * Builds the shared paged request: ids and answer type become strings and pageSize is fixed at
     * 10. pageNum is sent as given, so callers apply the refresh rule before calling.
     */
    private TeamStatus1Request answerRequest(String groupId, long userId, long pageNum, int answerType) {
        TeamStatus1Request request = new TeamStatus1Request();
        request.setGroupid(groupId);
        request.setMemberId(String.valueOf(userId));
        request.setAnswerType(String.valueOf(answerType));
        request.pageNum = pageNum;
        request.pageSize = 10;
        return request;
    }

    //我的社群
    public void requestTeamWork(long userId, long orgId) {
        // Same endpoint and request as getTeamWorkList; only the event class differs, and that
        // decides which listener gets the group list.
        subscriptions.add(getApi().subscribeCommunityApp("groupList", teamRequest(userId, orgId), TeamWork1Event.class, this));
    }

    public void getTeamWorkList(long userId, long orgId) {
        subscriptions.add(getApi().subscribeCommunityApp("groupList", teamRequest(userId, orgId), TeamWorkEvent.class, this));
    }

    private TeamListRequest teamRequest(long userId, long orgId) {
        TeamListRequest request = new TeamListRequest();
        request.userId = userId;
        request.orgId = orgId;
        return request;
    }

    //社群分类
    public void setupGroupClasses(long groupId, long orgId, int sortType) {
        GroupClassRequest request = new GroupClassRequest();
        request.groupId = groupId;
        request.orgId = orgId;
        request.sortType = sortType;
        subscriptions.add(getApi().subscribeCommunityApp("groupClassList", request, GroupClassEvent.class, this));
    }

    //社群成员
    public void loadTeamList(long groupId) {
        TeamWorkGroupRequest request = new TeamWorkGroupRequest();
        request.groupid = groupId;
        subscriptions.add(getApi().subscribeCommunityApp("groupMemberList", request, TeamPerson1Event.class, this));
    }

    //社群统计
    public void loadStatistics(long groupId) {
        StaticsRequest request = new StaticsRequest();
        // Unlike groupMemberList, which takes the id as a number, groupStatistics takes the group
        // id as a string.
        request.groupid = String.valueOf(groupId);
        subscriptions.add(getApi().subscribeCommunityApp("groupStatistics", request, Statistics1Event.class, this));
    }

    //社群话题
    public void loadPage(boolean refresh, long userId, long groupId, long pageNum) {
        // Topics use the same paged request as answers, with answerType 0.
        TeamStatus1Request request = answerRequest(String.valueOf(groupId), userId, refresh ? 1 : pageNum, 0);
        subscriptions.add(getApi().subscribeCommunityApp("bbsList", request, WorkStatus1Event.class, this));
    }

    public void getWorkStatusList(long userId, long groupId) {
        // Always requests the first page and reports through WorkStatusEvent, not the
        // WorkStatus1Event used by loadPage.
        TeamStatus1Request request = answerRequest(String.valueOf(groupId), userId, 1, 0);
        subscriptions.add(getApi().subscribeCommunityApp("bbsList", request, WorkStatusEvent.class, this));
    }

    //回答问题
    public void submitResponse(long conId, long userId, long groupId, String descdata) {
        // An answer without images delegates with a null image list.
        submitResponse(conId, userId, groupId, descdata, null);
    }

    public void submitResponse(long conId, long userId, long groupId, String descdata, List<String> imageIdList) {
        Feedback1Request request = new Feedback1Request();
        request.imageIdList = imageIdList;
        request.con_id = conId;
        request.userid = userId;
        request.groupid = groupId;
        request.descdata = descdata;
        subscriptions.add(getApi().subscribeCommunityApp("addAnswer", request, Feedback1Event.class, this));
    }

    //上传图片
    public void uploadImages(List<String> imgBaseCodes) {
        UpdateFileRequest request = new UpdateFileRequest();
        request.imgBaseCodes = imgBaseCodes;
        // Uses subscribeUpload with a path instead of an endpoint name, sending the whole list of
        // image strings in one request.
        subscriptions.add(getApi().subscribeUpload("/upload/res/multi", request, UpdateFileEvent.class, this));
    }

    //评论列表
    public void getCommentList(boolean refresh, long conId, int onlyDoc, long pageNum) {
        CommentRequest request = new CommentRequest();
        request.con_id = conId;
        // onlyDoc arrives as an int but the request holds a boolean: only 1 becomes true, and 0, 2
        // or any other value means false.
        request.onlyDoc = onlyDoc == 1;
        request.pageNum = refresh ? 1 : pageNum;
        request.pageSize = 10;
        subscriptions.add(getApi().subscribeCommunityApp("commentList", request, CommentEvent.class, this));
    }

    public void supportComment(long userId, long conId, long commentId) {
        WorkStatusLuck1Request request = new WorkStatusLuck1Request();
        // All three ids are converted to strings because the WorkStatusLuck1Request setters take
        // text.
        request.setUserid(String.valueOf(userId));
        request.setConId(String.valueOf(conId));
        request.setCommentId(String.valueOf(commentId));
        subscriptions.add(getApi().subscribeCommunityApp("addSupport", request, WorkStatusLuck2Event.class, this));
    }

    public void deleteComment(String commentId, String userId) {
        DeletedPush2Request request = new DeletedPush2Request();
        request.setCmmentId(commentId);
        request.setUserid(userId);
        subscriptions.add(getApi().subscribeCommunityApp("deleteBbsComment", request, WorkStatusLuck3Event.class, this));
    }

    //点赞帖子，返回新的点赞数
    public void supportPost(long userId, long conId, long groupId) {
        // Always sends support true and reports through WorkStatusLuck1Event, while
        // supportWorkStatus lets the caller choose and reports through WorkStatusLuckEvent.
        subscriptions.add(getApi().subscribeCommunityApp("bbsSupport",
                luckRequest(groupId, userId, conId, true), WorkStatusLuck1Event.class, this));
    }

    public void supportWorkStatus(long groupId, long userId, long conId, boolean support) {
        subscriptions.add(getApi().subscribeCommunityApp("bbsSupport",
                luckRequest(groupId, userId, conId, support), WorkStatusLuckEvent.class, this));
    }

    public void support(long groupId, String userId, long conId, boolean support) {
        // Long.valueOf parses the text id, so a non-numeric or null userId throws
        // NumberFormatException before any request is made.
        supportWorkStatus(groupId, Long.valueOf(userId), conId, support);
    }

    private WorkStatusLuckRequest luckRequest(long groupId, long userId, long conId, boolean support) {
        WorkStatusLuckRequest request = new WorkStatusLuckRequest();
        request.groupid = groupId;
        request.userid = userId;
        request.con_id = conId;
        request.support = support;
        return request;
    }

    //删除帖子
    public void deletePost(String conId, String userId) {
        DeletedPushRequest request = new DeletedPushRequest();
        // Long.valueOf parses conId, so non-numeric text throws NumberFormatException; the reply
        // comes as WorkStatusLuckEvent, the same class used by supportWorkStatus.
        request.con_id = Long.valueOf(conId);
        subscriptions.add(getApi().subscribeCommunityApp("deleteBbs", request, WorkStatusLuckEvent.class, this));
    }
}

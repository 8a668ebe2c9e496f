package com.valdeza.ehealth.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.event.*;
import com.valdeza.ehealth.ui.presenter.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Issue 7: each presenter posts its request and delivers the parsed event (1000), or 1001 on a refusal or a 404. */
public class PresentersTest extends JobTestBase {

    private List<BaseEvent> events;

    @Before
    public void listen() {
        signIn();
        events = recordEvents();
    }

    /**
     * Serves reply at path (null: none, so a 404), runs the call, checks that the body sent holds each
     * field, and returns the event of the type that p posted: 1000 for an rtnCode 1 reply, else 1001.
     */
    private <E extends BaseEvent> E check(BasePresenter p, Runnable call, String path, String reply, Class<E> type,
                                          String... fields) throws Exception {
        if (reply != null) serve(path, reply);
        server.requests.clear();
        events.clear();
        call.run();
        String body = sent(path);
        for (String field : fields) assertTrue(body, body.contains(field));
        idleUntil(() -> events.stream().anyMatch(e -> e.presenter == p && type.isInstance(e)));
        E event = type.cast(events.stream().filter(e -> e.presenter == p && type.isInstance(e)).findFirst().get());
        assertEquals(reply != null && reply.startsWith("{\"rtnCode\":1,") ? 1000 : 1001, event.eventType);
        return event;
    }

    private static boolean is404(BaseEvent event) {
        return event.throwable.getMessage().contains("404");
    }

    @Test
    public void conversationPresenter() throws Exception {
        ConversationPresenter p = new ConversationPresenter(null, 2);
        check(p, p::loadConversations, "sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"u5\",\"sysType\":2}]"),
                ConversationListEvent.class, "\"groupType\":2");
        assertEquals("u5", p.conversationList.get(0).account);
        assertTrue(is404(check(p, () -> p.updateRelation(1, 4, 1, null, null, null, null), "sk/imRelationUpdate.mo", null,
                RelationUpdateEvent.class, "\"sortTop\":1,\"relId\":4,\"type\":1")));
    }

    @Test
    public void dispatchTeamPresenter() throws Exception {
        DispatchTeamPresenter p = new DispatchTeamPresenter();
        check(p, () -> p.addUsersToGroupTag(5, Arrays.asList("u1")), "sk/imGroupOp.mo", ok(""), GroupOpEvent.class,
                "\"memberList\":[\"u1\"],\"opType\":4,\"setId\":5");
        assertEquals("已有", check(p, () -> p.addContactTag("同事"), "sk/imTagAdd.mo", refused("已有"), ContactTagAddEvent.class,
                "\"tagName\":\"同事\"").throwable.getMessage());
    }

    @Test
    public void distributionPresenter() throws Exception {
        DistributionPresenter p = new DistributionPresenter();
        assertEquals("张三", check(p, () -> p.getAssignList(2), "sk/doctorAssignList.mo",
                ok("\"assignList\":[{\"userId\":9,\"name\":\"张三\"}]"), DistributionEvent.class, "{\"addStatus\":\"2\"}")
                .assignList.get(0).name);
        assertTrue(is404(check(p, () -> p.loadUserInfo(9), "sk/simpleuserinfoget.mo", null, MyInfoEvent.class, "{\"userId\":9}")));
    }

    @Test
    public void doctorDetailPresenter() throws Exception {
        DoctorDetailPresenter p = new DoctorDetailPresenter();
        assertEquals(5, check(p, () -> p.loadDetails(new long[]{5}), "sk/expertList.mo", ok("\"expertList\":[{\"userId\":5}]"),
                DoctorDetailEvent.class, "\"ids\":[5]").expertList.get(0).userId);
        assertEquals("已申请", check(p, () -> p.applyAdd("5"), "sk/imApplyAdd.mo", refused("已申请"), IMApplyAddEvent.class,
                "\"accounts\":[\"5\"]").throwable.getMessage());
    }

    @Test
    public void evaPresenter() throws Exception {
        EvaPresenter p = new EvaPresenter();
        assertEquals(11, check(p, () -> p.submitEva(3, 4, "好", 5), "sk/busiEva.mo", ok("\"evaId\":11"), EvaEvent.class,
                "\"busiType\":1000112,\"busiId\":3", "\"comment\":\"好\",\"evaDetList\":[{\"evaType\":0,\"score\":5}]").evaId);
        assertTrue(is404(check(p, () -> p.loadService(4), "sk/servInfoGet.mo", null, ServInfoEvent.class, "\"id\":4")));
    }

    @Test
    public void familyManager() throws Exception {
        FamilyManager p = new FamilyManager();
        assertEquals("妈妈", check(p, () -> p.loadFamilyDetail(3), "sk/familyInfoGet.mo", ok("\"familyObj\":{\"familyId\":3,\"name\":\"妈妈\"}"),
                FamilyInfoGetEvent.class, "\"id\":3").familyObj.name);
        assertEquals("无此家人", check(p, () -> p.loadFamilyDetail(4), "sk/familyInfoGet.mo", refused("无此家人"),
                FamilyInfoGetEvent.class, "\"id\":4").throwable.getMessage());
    }

    @Test
    public void followPresenterAnswersItsCallback() throws Exception {
        BasePresenter screen = new BasePresenter();
        FollowPresenter p = new FollowPresenter(screen);
        assertEquals(1, check(screen, () -> p.follow(1014102, 1000100105, 5, 1), "sk/busiStatusOp.mo", ok("\"currentStatus\":1"),
                BusiEvent.class, "{\"opType\":1014102,\"busiType\":1000100105,\"busiId\":5,\"status\":1}").currentStatus);
        assertEquals("无效码", check(screen, () -> p.authorOrg("c1"), "sk/authorOrg.mo", refused("无效码"), AuthorOrgEvent.class,
                "\"code\":\"c1\"").throwable.getMessage());
    }

    @Test
    public void fragmentPresenter() throws Exception {
        FragmentPresenter p = new FragmentPresenter();
        assertEquals(1, check(p, () -> p.b(7, true, 3), "sk/aideServiceGet.mo", ok("\"status\":1,\"helperId\":3"),
                AideServiceEvent.class, "\"docId\":7").status);
        assertTrue(is404(check(p, () -> p.requestAnswers(true, 7, 3, 0), "community/api/app/inviteAnswerList", null,
                InviteAnswerEvent.class, "\"memberId\":\"7\",\"answerType\":\"0\",\"pageNum\":1")));
    }

    @Test
    public void groupPresenter() throws Exception {
        GroupPresenter p = new GroupPresenter();
        assertEquals("一组", check(p, () -> p.queryGroups(2), "sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"一组\"}]"),
                GroupListEvent.class, "\"groupType\":2").dataList.get(0).groupName);
        assertEquals("g1", check(p, () -> p.deleteGroup("g1"), "sk/imGroupDel.mo", ok(""), GroupDeleteEvent.class,
                "\"groupId\":\"g1\"").groupId);
        assertEquals("非群主", check(p, () -> p.addGroup("二组", "img", 1), "sk/imGroupAdd.mo", refused("非群主"),
                GroupAddEvent.class, "\"groupName\":\"二组\",\"groupType\":1,\"img\":\"img\"").throwable.getMessage());
    }

    @Test
    public void imRelationPresenter() throws Exception {
        ImRelationPresenter p = new ImRelationPresenter();
        assertEquals(4, check(p, () -> p.loadRelation(9), "sk/imRelationGet.mo", ok("\"relId\":4"), ImRelationEvent.class,
                "{\"userId\":9}").relId);
        assertEquals("不在通讯录", check(p, () -> p.deleteRelations(Arrays.asList("u9")), "sk/imRelationDel.mo", refused("不在通讯录"),
                RelationDelEvent.class, "\"accounts\":[\"u9\"]").throwable.getMessage());
    }

    @Test
    public void newsDetailPresenter() throws Exception {
        NewsDetailPresenter p = new NewsDetailPresenter(null);
        assertEquals(4, check(p, () -> p.loadNewsInfo(4), "sk/newsInfoGet.mo", ok("\"newsObj\":{\"newsId\":4}"), NewsInfoEvent.class,
                "\"id\":4").newsObj.newsId);
        BusiEvent refused = check(p, () -> p.submitBusiStatus(1013101, 1000100108, 4, 1), "sk/busiStatusOp.mo", refused("已赞"),
                BusiEvent.class, "{\"opType\":1013101,\"busiType\":1000100108,\"busiId\":4,\"status\":1}");
        assertEquals("已赞", refused.throwable.getMessage());
        assertEquals(1013101, refused.tabId);
    }

    @Test
    public void orderConsultPresenter() throws Exception {
        OrderConsultPresenter p = new OrderConsultPresenter();
        OrderList1Event list = check(p, () -> p.getOrderList(true, "1", 2000104), "sk/orderList.mo",
                ok("\"orderList\":[{\"servId\":3}]"), OrderList1Event.class, "\"goodsType\":2000104", "\"status\":\"1\"", "\"pageNum\":1");
        assertEquals(3, list.orderList.get(0).servId);
        assertTrue(list.end);
        assertTrue(is404(check(p, () -> p.acceptOrder(5, 7, 6), "speedInquiry/accept", null, InquiryEvent.class,
                "\"orderId\":5", "\"drId\":7", "\"orgId\":6")));
    }

    @Test
    public void orderPresenter() throws Exception {
        OrderPresenter p = new OrderPresenter();
        assertEquals(5, check(p, () -> p.getImStatus(7, 9, "d1"), "sk/imStatus.mo", ok("\"status\":5,\"orderid\":3"),
                ImStatus1Event.class, "{\"userId\":9,\"docId\":7,\"detailsId\":\"d1\"}").status);
        assertEquals("已结束", check(p, () -> p.opOrderStep(3, 5, 2, "d1"), "sk/jvAdpOrderStepOp.mo", refused("已结束"),
                OrderStepOpEvent.class, "\"opType\":5", "\"servId\":3,\"status\":2", "\"detailsId\":\"d1\"").throwable.getMessage());
    }

    @Test
    public void recordPresenterAddsPages() throws Exception {
        RecordPresenter p = new RecordPresenter();
        assertEquals(2, check(p, () -> p.queryRecords(true, 1, 9), "sk/patientRecordList.mo",
                ok("\"data\":[{\"recordsid\":1},{\"recordsid\":2}]"), PatientRecordsEvent.class, "\"userid\":9,\"isopen\":1,\"pageNum\":1").data.size());
        assertEquals(4, check(p, () -> p.queryRecords(false, 1, 9), "sk/patientRecordList.mo",
                ok("\"data\":[{\"recordsid\":3},{\"recordsid\":4}]"), PatientRecordsEvent.class, "\"pageNum\":2").data.size());
        assertEquals("无权删除", check(p, () -> p.deleteRecord(3), "sk/patientRecordDel.mo", refused("无权删除"),
                RecordsDeleteEvent.class, "\"id\":3").throwable.getMessage());
    }

    @Test
    public void signDetailPresenter() throws Exception {
        SignDetailPresenter p = new SignDetailPresenter();
        assertEquals(2, check(p, () -> p.getSignDetail(3), "sk/signInfoGet.mo", ok("\"signObj\":{\"signId\":3,\"status\":2}"),
                SignDetailEvent.class, "\"id\":3").signObj.status);
        assertEquals("已取消", check(p, () -> p.operateSign(3, 1, 1, ""), "sk/signOp.mo", refused("已取消"), SignOpEvent.class,
                "{\"signId\":3,\"opType\":1,\"status\":1,\"desp\":\"\"}").throwable.getMessage());
    }

    @Test
    public void signItemPresenterGroupsByDate() throws Exception {
        SignItemPresenter p = new SignItemPresenter();
        check(p, () -> p.loadSignItems(1, 3), "sk/signItemList.mo", ok("\"dataList\":[{\"date\":\"2020-01-02\",\"itemList\":[{}]}]"),
                SignItemListEvent.class, "{\"signId\":3,\"type\":1}");
        assertEquals(Arrays.asList("2020-01-02"), p.getDateList());
        assertEquals(1, p.getItemList().get(0).size());
        assertEquals("无记录", check(p, () -> p.loadSignItems(2, 4), "sk/signItemList.mo", refused("无记录"), SignItemListEvent.class,
                "{\"signId\":4,\"type\":2}").throwable.getMessage());
    }

    @Test
    public void signPresenter() throws Exception {
        SignPresenter p = new SignPresenter();
        assertEquals(3, check(p, () -> p.loadSignList(true, 1, "李", 7, 0), "sk/signList.mo", ok("\"dataList\":[{\"signId\":3}]"),
                SignListEvent.class, "\"userId\":7", "\"key\":\"李\"", "\"type\":1", "\"pageNum\":1").dataList.get(0).signId);
        assertEquals(-1, check(p, () -> p.operateSign(3, 1, -1, ""), "sk/signOp.mo", ok(""), SignOpEvent.class,
                "\"status\":-1").request.status);
        assertEquals("无权限", check(p, () -> p.loadSignList(false, 1, "", 7, 0), "sk/signList.mo", refused("无权限"),
                SignListEvent.class, "\"pageNum\":2").throwable.getMessage());
    }

    @Test
    public void versionPresenter() throws Exception {
        VersionPresenter p = new VersionPresenter();
        assertTrue(check(p, p::requestVersion, "sk/verCheck.mo", ok("\"verObj\":{\"ver\":\"2.0\"}"), CheckVerEvent.class, "{}")
                .verObj.toString().contains("2.0"));
        assertEquals("维护中", check(p, p::requestVersion, "sk/verCheck.mo", refused("维护中"), CheckVerEvent.class)
                .throwable.getMessage());
    }

    @Test
    public void visitPresenter() throws Exception {
        VisitPresenter p = new VisitPresenter();
        assertEquals("随访", check(p, () -> p.requestVisitList(true, 9), "sk/visitList.mo", ok("\"dataList\":[{\"visitId\":2,\"visitName\":\"随访\"}]"),
                VisitListEvent.class, "\"userId\":9", "\"pageNum\":1").dataList.get(0).visitName);
        assertEquals("已过期", check(p, () -> p.updateVisit(2, "随访", "2020-01-02", new ArrayList<>()), "sk/visitUpdate.mo",
                refused("已过期"), VisitAddUpdateEvent.class, "\"visitId\":2,\"visitName\":\"随访\",\"visitTime\":\"2020-01-02\"")
                .throwable.getMessage());
    }
}

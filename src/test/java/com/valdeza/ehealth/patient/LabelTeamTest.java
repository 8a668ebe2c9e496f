/*
 * Tests the patient-label pages and the dispatch-team pages, which share one flow. Each has a list
 * page and a dialog menu opened by tapping an entry's name. A TagUpdateFragment form handles
 * names, and a ContactSelectFragment picker handles members. Two static fields carry state between
 * helpers: list holds the page opened by labels() or teams(), and edit holds the page started()
 * opened last. So menu() and started() work only after one of labels() or teams() has run. Team
 * changes all go to imGroupOp.mo, told apart by opType: 1 create, 2 rename, 3 delete, 4 add
 * members, 5 remove members.
 */
package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.patient.ContactSelectFragment2;
import com.valdeza.ehealth.ui.fragment.patient.ContactTagFragment;
import com.valdeza.ehealth.ui.fragment.patient.DispatchTeamFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The patient labels and the dispatch teams, and their members. */
@Config(qualifiers = "h1000dp")
public class LabelTeamTest extends JobTestBase {

    /**
     * The list page from labels() or teams(). started() reads the next intent it started, and
     * menu() returns it.
     */
    private static Activity list;

    /** The labels page, as the contacts list opens it, showing label 糖尿病 with patient 张三. */
    private static View labels() {
        signIn();
        // A null argument bundle is passed, where the other test classes pass an empty Bundle.
        list = openPage(ContactTagFragment.class, null);
        return list.getWindow().getDecorView();
    }

    /** Opens the menu of the label or group with the name and taps the item. */
    private static Activity menu(View page, String name, String item) {
        // Tapping the entry's name opens its menu as a dialog, and the item is then tapped in the
        // newest dialog.
        clickText(page, name);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        return list;
    }

    /**
     * The page started() opened last; after a form or picker is confirmed, the finishing checks
     * read it. Test methods that declare a local View named edit shadow this field, hence
     * LabelTeamTest.edit where both are in scope.
     */
    private static Activity edit;

    /** Starts the page the list started and returns its view. */
    private static View started(String page) {
        Intent intent = nextStarted(list);
        // The intent names its fragment in the type extra, so matching the end checks just the
        // simple class name.
        assertTrue(intent.getStringExtra("type").endsWith(page));
        edit = start(intent);
        return edit.getWindow().getDecorView();
    }

    /** Removes 张三 from the group named on the list page: its 踢人 menu, then the patient picker. */
    private static void removeZhangSan(View page, String group) {
        menu(page, group, "踢人");
        // The picker replaces edit, so later finishing checks read the picker, not any earlier
        // form.
        View select = started("ContactSelectFragment");
        clickRow(select, "张三");
        clickText(select, "完成");
    }

    private static void serveLabels() throws Exception {
        // One label, tagId 5, holds 张三 (account 101, no tuId or photo) and 王五 (account 103, with a
        // photo). The rename, delete and member requests below expect tagId 5 and these accounts.
        serve("sk/imTagList.mo", ok("\"dataList\":[{\"tagId\":5,\"tagName\":\"糖尿病\",\"tagType\":1,"
                + "\"tagUserList\":[{\"tagId\":5,\"account\":\"101\",\"nick\":\"张三\"},"
                + "{\"tuId\":2,\"tagId\":5,\"account\":\"103\",\"nick\":\"王五\",\"gender\":1,\"sysType\":1003104,\"faceUrl\":\"http://img.example/103.jpg\"}]}]"));
    }

    @Test
    public void labelIsCreatedButNotWithAnEmptyName() throws Exception {
        serve("sk/imTagAdd.mo", ok(""));
        serveLabels();
        View page = labels();
        idleUntil(() -> showsText(page, "糖尿病"));
        click(page, R.id.tv_create);
        View edit = started("TagUpdateFragment");
        // An empty name is confirmed first, and no imTagAdd.mo request may follow it.
        click(edit, R.id.tv_confirm);
        // server.requests is searched directly, so the absence of any add request can be asserted.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("imTagAdd.mo")));
        type(edit, R.id.et_update, "高危");
        click(edit, R.id.tv_confirm);
        assertTrue(sent("sk/imTagAdd.mo").contains("\"tagName\":\"高危\""));
        // The class name is needed because the local edit here is the form's View, not the static
        // Activity.
        idleUntil(LabelTeamTest.edit::isFinishing);
        // Two list requests are expected: the first load and the reload after the add.
        idleUntil(() -> asked("imTagList.mo") == 2);
    }

    @Test
    public void refusedLabelStaysOnItsForm() throws Exception {
        serve("sk/imTagAdd.mo", refused("标签已存在"));
        serveLabels();
        View page = labels();
        idleUntil(() -> showsText(page, "糖尿病"));
        click(page, R.id.tv_create);
        View form = started("TagUpdateFragment");
        type(form, R.id.et_update, "高危");
        click(form, R.id.tv_confirm);
        assertToast("标签已存在");
        // A refusal shows the server's text and leaves the form open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void labelIsRenamedAndDeleted() throws Exception {
        serveLabels();
        serve("sk/imTagUpdate.mo", ok(""));
        serve("sk/imTagDel.mo", ok(""));
        View page = labels();
        menu(page, "糖尿病", "编辑标签名称");
        View edit = started("TagUpdateFragment");
        type(edit, R.id.et_update, "糖尿病二");
        click(edit, R.id.tv_confirm);
        // tagId 5 from serveLabels goes out together with the typed name.
        assertTrue(sent("sk/imTagUpdate.mo").contains("\"tagId\":5,\"tagName\":\"糖尿病二\""));
        menu(page, "糖尿病", "删除");
        assertTrue(sent("sk/imTagDel.mo").contains("\"tagId\":5"));
        idleUntil(() -> "删除成功".equals(toast()));
        // Three list requests are expected: the first load plus one reload after each of the two
        // changes.
        idleUntil(() -> asked("imTagList.mo") == 3);
    }

    @Test
    public void refusedLabelDeleteKeepsTheLabel() throws Exception {
        serveLabels();
        serve("sk/imTagDel.mo", refused("标签下还有患者"));
        View page = labels();
        menu(page, "糖尿病", "删除");
        idleUntil(() -> "标签下还有患者".equals(toast()));
        assertTrue(showsText(page, "糖尿病"));
        // no reload of the labels, as after a deletion
        assertEquals(1, asked("imTagList.mo"));
        // The label opens to its patients, the one without a photo too.
        clickRow(page, "糖尿病");
        idleUntil(() -> showsText(page, "张三") && showsText(page, "王五"));
    }

    /** The patient picker of label 糖尿病, listing 李四; adding gets the given reply. */
    private static View picker(String addReply) throws Exception {
        // The replies are served before labels() opens the list inside the menu() call below.
        serveLabels();
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"102\",\"nick\":\"李四\",\"sysType\":1003104}]"));
        serve("sk/imTagUserAdd.mo", addReply);
        // labels() runs before menu() taps 拉人, so list is set by the time the item is tapped.
        menu(labels(), "糖尿病", "拉人");
        return started("ContactSelectFragment");
    }

    @Test
    public void patientsAreAddedToALabel() throws Exception {
        View select = picker(ok(""));
        clickText(select, "完成");
        // With nobody chosen, 完成 only toasts 请选择联系人.
        assertToast("请选择联系人");
        clickRow(select, "李四");
        clickText(select, "完成");
        // 李四's account, 102, is the only entry sent in accounts.
        assertTrue(sent("sk/imTagUserAdd.mo").contains("\"accounts\":[\"102\"]"));
        idleUntil(() -> "添加成功".equals(toast()));
        idleUntil(edit::isFinishing);
        // Two list requests are expected: the first load and the reload after the add.
        idleUntil(() -> asked("imTagList.mo") == 2);
    }

    @Test
    public void patientTappedAgainIsNotAdded() throws Exception {
        View select = picker(ok(""));
        clickRow(select, "李四");
        // A second tap on 李四 unselects him, so nobody is chosen when 完成 is tapped.
        clickRow(select, "李四");
        clickText(select, "完成");
        assertToast("请选择联系人");
        assertEquals(0, asked("sk/imTagUserAdd.mo"));
    }

    @Test
    public void refusedAddKeepsThePicker() throws Exception {
        View select = picker(refused("患者已在标签中"));
        clickRow(select, "李四");
        clickText(select, "完成");
        idleUntil(() -> "患者已在标签中".equals(toast()));
        // The picker stays open after a refused add.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void patientsAreRemovedFromALabel() throws Exception {
        serveLabels();
        serve("sk/imTagUserDel.mo", ok(""));
        removeZhangSan(labels(), "糖尿病");
        // 张三's account, 101, is the one sent for removal.
        assertTrue(sent("sk/imTagUserDel.mo").contains("\"accounts\":[\"101\"]"));
    }

    /** The teams page, as the contacts list opens it, showing team 一组 with patient 张三. */
    private static View teams() throws Exception {
        signIn();
        // One team, setId 3, whose single member 张三 has account 101. The opType requests below
        // expect setId 3.
        serve("sk/imSetList.mo", ok("\"dataList\":[{\"setId\":3,\"setName\":\"一组\",\"memberList\":[{\"account\":\"101\",\"nick\":\"张三\",\"sysType\":1003104}]}]"));
        list = openPage(DispatchTeamFragment.class, null);
        return list.getWindow().getDecorView();
    }

    @Test
    public void teamIsCreatedAndItsMemberOpened() throws Exception {
        serve("sk/imGroupOp.mo", ok(""));
        View page = teams();
        clickRow(page, "一组");
        // Opening team 一组 lists 张三, and tapping him starts a page from the list.
        clickRow(page, "张三");
        Intent patient = nextStarted(list);
        // The account 101 arrives as the long userId in that page's bundle.
        assertEquals(101, patient.getBundleExtra("bundle").getLong("userId"));
        click(page, R.id.tv_create);
        View edit = started("TagUpdateFragment");
        type(edit, R.id.et_update, "二组");
        click(edit, R.id.tv_confirm);
        // A new team is sent with opType 1 and setId 0, alongside the typed name.
        assertTrue(sent("sk/imGroupOp.mo").contains("\"opType\":1,\"setId\":0,\"setName\":\"二组\""));
        idleUntil(() -> "操作成功".equals(toast()));
        // Two team-list requests are expected: the first load and the reload after the create.
        idleUntil(() -> asked("imSetList.mo") == 2);
    }

    @Test
    public void teamSearchOffersTheTeamsMembers() throws Exception {
        View page = teams();
        // The row lookup comes first, so the search is tapped only after the members have loaded.
        listRow(page, "一组");
        click(page, R.id.tv_search);
        Intent search = nextStarted(list);
        assertEquals(ContactSelectFragment2.class.getName(), search.getStringExtra("type"));
        // The search page gets the member as UserInfo: nick becomes userName and account 101
        // becomes userId.
        ArrayList<UserInfo> found = search.getBundleExtra("bundle").getParcelableArrayList("userList");
        assertEquals(1, found.size());
        assertEquals("张三", found.get(0).userName);
        assertEquals(101, found.get(0).userId);
    }

    @Test
    public void teamNameOfMoreThanFiveCharactersIsNotSent() throws Exception {
        View page = teams();
        listRow(page, "一组");
        click(page, R.id.tv_create);
        View edit = started("TagUpdateFragment");
        // 糖尿病随访组 has six characters, while the two-character 二组 is sent in the other tests.
        type(edit, R.id.et_update, "糖尿病随访组");
        click(edit, R.id.tv_confirm);
        assertToast("");
        // Confirming the six-character name must send no team request.
        assertEquals(0, asked("imGroupOp.mo"));
    }

    @Test
    public void teamMemberIsRemoved() throws Exception {
        serve("sk/imGroupOp.mo", ok(""));
        removeZhangSan(teams(), "一组");
        // opType 5 removes members from setId 3.
        assertTrue(sent("sk/imGroupOp.mo").contains("\"opType\":5,\"setId\":3"));
        // The removal's own result: its (empty) notice, not the add's 添加成功.
        idleUntil(edit::isFinishing);
        assertEquals("", toast());
    }

    @Test
    public void teamIsDeleted() throws Exception {
        serve("sk/imGroupOp.mo", ok(""));
        menu(teams(), "一组", "删除");
        // opType 3 deletes setId 3.
        assertTrue(sent("sk/imGroupOp.mo").contains("\"opType\":3,\"setId\":3"));
        idleUntil(() -> "操作成功".equals(toast()));
        idleUntil(() -> asked("imSetList.mo") == 2);
    }

    @Test
    public void refusedTeamDeleteKeepsTheTeams() throws Exception {
        serve("sk/imGroupOp.mo", refused("小组下还有患者"));
        View page = teams();
        menu(page, "一组", "删除");
        idleUntil(() -> "小组下还有患者".equals(toast()));
        assertTrue(showsText(page, "一组"));
        // no reload of the teams, as after a deletion (given time to arrive)
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        // One request only: the first load.
        assertEquals(1, asked("imSetList.mo"));
    }

    @Test
    public void refusedTeamMemberChangesKeepThePicker() throws Exception {
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"102\",\"nick\":\"李四\",\"sysType\":1003104}]"));
        serve("sk/imGroupOp.mo", refused("小组人数已满"));
        View page = teams();
        menu(page, "一组", "拉人");
        View select = started("ContactSelectFragment");
        clickRow(select, "李四");
        clickText(select, "完成");
        // opType 4 adds members to setId 3.
        assertTrue(sent("sk/imGroupOp.mo").contains("\"opType\":4,\"setId\":3"));
        idleUntil(() -> "小组人数已满".equals(toast()));
        assertFalse(edit.isFinishing());
        // A second refusal with a different text is served for the same path, so the toast checked
        // below belongs to the removal.
        serve("sk/imGroupOp.mo", refused("不能移出组长"));
        // The same list page is reused, and started() inside replaces edit with the new picker
        // that the next check reads.
        removeZhangSan(page, "一组");
        idleUntil(() -> "不能移出组长".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refusedTeamRenameStaysOnItsForm() throws Exception {
        serve("sk/imGroupOp.mo", refused("小组名已存在"));
        menu(teams(), "一组", "编辑小组名称");
        View form = started("TagUpdateFragment");
        type(form, R.id.et_update, "二组");
        click(form, R.id.tv_confirm);
        // opType 2 renames setId 3 to the typed name.
        assertTrue(sent("sk/imGroupOp.mo").contains("\"opType\":2,\"setId\":3,\"setName\":\"二组\""));
        assertToast("小组名已存在");
        assertFalse(edit.isFinishing());
    }
}

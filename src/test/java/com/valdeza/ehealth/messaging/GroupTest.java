package com.valdeza.ehealth.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.patient.GroupCategoryFragment;
import com.valdeza.ehealth.ui.fragment.patient.GroupDetailFragment;
import com.valdeza.ehealth.ui.fragment.patient.GroupEditFragment;
import com.valdeza.ehealth.ui.fragment.patient.GroupEditFragment2;
import com.valdeza.ehealth.ui.fragment.patient.GroupMemberChooseFragment;
import com.valdeza.lib.widget.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Group chats, from the doctor contacts' “群聊” list and a group chat's details button. */
public class GroupTest extends JobTestBase {

    @Before
    public void signedIn() {
        // Every page below needs a signed-in session, so this runs before each test.
        signIn();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The details page a group chat's details button opens, with doctor 7 and patient 13 in it. */
    private static Activity groupDetail(String owner) throws Exception {
        // Defaults to groupType 2, the type the category pages and the contacts chooser use.
        return groupDetail(owner, 2);
    }

    private static Activity groupDetail(String owner, int groupType) throws Exception {
        // The reply sets the owner, groupType and notice and lists two members with relIds 5
        // (account 7) and 6 (account 13); the pin request later sends relId 5, the signed-in
        // doctor's relation.
        serve("sk/imGroupGet.mo", ok("\"imGroupObj\":{\"groupId\":\"g1\",\"groupName\":\"心内科\",\"owner\":\"" + owner
                + "\",\"timeCreate\":\"2024-01-02 10:00:00\",\"groupType\":" + groupType + ",\"notice\":\"周五查房\"},"
                + "\"dataList\":[{\"relId\":5,\"account\":\"7\",\"nick\":\"王医生\"},{\"relId\":6,\"account\":\"13\",\"nick\":\"张三\"}]"));
        Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class).putExtra("userId", "g1").putExtra("chatType", 2));
        ((ViewGroup) chat.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The title bar's child at index 2 is the details button; its intent is captured and
        // started by hand, because Robolectric records started activities instead of launching
        // them.
        Activity page = start(nextStarted(chat));
        assertTrue(sent("sk/imGroupGet.mo").contains("\"groupId\":\"g1\""));
        // Waiting for the served notice makes sure the reply has been applied before callers
        // inspect or tap the page.
        idleUntil(() -> "周五查房".equals(text(root(page), R.id.tv_notice)));
        return page;
    }

    /** Taps the member grid's cell at the position (members, then “+” and “−” for the owner). */
    private static void member(Activity page, int position) {
        // For the owner, positions 0 and 1 are the two served members, 2 is "+" and 3 is "−"; the
        // grid must have laid out the cell, or the view holder lookup returns null.
        RecyclerView grid = page.findViewById(R.id.recycle_members);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_ava).performClick();
    }

    private static void confirm() {
        // dialog_right on the latest dialog is the confirm button of the disband and leave
        // prompts.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right);
    }

    /** The group list of category 2. */
    private static Activity categoryPage() {
        Category category = new Category();
        // Category id 2 makes the list request carry groupType 2, as the first test asserts.
        category.id = 2;
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        return openPage(GroupCategoryFragment.class, args);
    }

    @Test
    public void groupsOfTheCategoryAreListedAndOpenTheirChat() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"心内科\",\"numUser\":3}]"));
        Activity page = categoryPage();
        assertTrue(sent("sk/imGroupList.mo").contains("\"groupType\":2"));
        listRow(root(page), "心内科").performClick();
        Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void refusedGroupListShowsTheMessage() throws Exception {
        serve("sk/imGroupList.mo", refused("无群聊权限"));
        categoryPage();
        idleUntil(() -> "无群聊权限".equals(toast()));
    }

    /** The create page of category 2's group list, with the name typed and the add answered with the reply. */
    private static Activity created(Activity list, String reply) throws Exception {
        // The create page is opened from the list page's tv_create, so finishing it returns to
        // that list.
        click(root(list), R.id.tv_create);
        Activity page = start(nextStarted(list));
        // Commit stays disabled until a name is typed; the add reply is served only after this
        // point.
        assertFalse(page.findViewById(R.id.btn_commit).isEnabled());
        serve("sk/imGroupAdd.mo", reply);
        type(root(page), R.id.et_name, "糖友群");
        click(root(page), R.id.btn_commit);
        String body = sent("sk/imGroupAdd.mo");
        // The add request carries both the typed name and the category's groupType 2.
        assertTrue(body.contains("\"groupName\":\"糖友群\"") && body.contains("\"groupType\":2"));
        return page;
    }

    @Test
    public void groupIsCreatedWithTheTypedName() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[]"));
        Activity list = categoryPage();
        // An empty success body is enough for the create page to report success.
        Activity page = created(list, ok(""));
        idleUntil(() -> page.getString(R.string.add_success).equals(toast()));
        assertTrue(page.isFinishing());
        // The second list request shows the category list reloaded after the creation, the first
        // having come from categoryPage().
        idleUntil(() -> asked("imGroupList.mo") == 2);
    }

    @Test
    public void refusedCreationShowsTheMessageAndStays() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[]"));
        Activity page = created(categoryPage(), refused("群数量已达上限"));
        idleUntil(() -> "群数量已达上限".equals(toast()));
        // On refusal the create page stays open so the name can be changed.
        assertFalse(page.isFinishing());
    }

    @Test
    public void ownerSeesTheGroupPinsItAndSilencesIt() throws Exception {
        Activity page = groupDetail("7");
        assertTrue(listRow(root(page), "张三") != null);
        assertTrue(showsText(root(page), "心内科"));
        // the notice shows in its own row (a tap there edits it), not under the disband button
        assertSame(page.findViewById(R.id.re_notice), page.findViewById(R.id.tv_notice).getParent());
        assertEquals(page.getString(R.string.disband_group), text(root(page), R.id.tv_commit));
        // Do-not-disturb starts off for a group that was never silenced.
        assertFalse(((SwitchButton) page.findViewById(R.id.sb_disturb)).isChecked());
        serve("sk/imRelationUpdate.mo", ok(""));
        click(root(page), R.id.sb_sort);
        String body = sent("sk/imRelationUpdate.mo");
        // Pinning sends sortTop 1 against relId 5, the relation of account 7 in the served member
        // list.
        assertTrue(body.contains("\"sortTop\":1") && body.contains("\"relId\":5"));
        // No reply is served for this toggle, and the group reply re-served on reopening has no
        // such field, so the checked state seen below must come from state kept by the app.
        click(root(page), R.id.sb_disturb);
        page.finish();
        assertTrue(((SwitchButton) groupDetail("7").findViewById(R.id.sb_disturb)).isChecked());
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        Activity page = groupDetail("7");
        // Position 3 is the owner's "−" cell, which opens the member chooser in removal mode.
        member(page, 3);
        Intent intent = nextStarted(page);
        assertEquals(GroupMemberChooseFragment.class.getName(), intent.getStringExtra("type"));
        Activity choose = start(intent);
        ((RecyclerView) choose.findViewById(R.id.recycler_view)).scrollToPosition(1);
        listRow(root(choose), "张三").performClick();
        serve("sk/imRelationDel.mo", ok(""));
        ((Toolbar) choose.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        String body = sent("sk/imRelationDel.mo");
        // Only the ticked account, 13, is sent for removal from g1.
        assertTrue(body.contains("\"groupId\":\"g1\"") && body.contains("\"accounts\":[\"13\"]"));
        idleUntil(choose::isFinishing);
        // A second details request shows the page reloaded its members after the chooser closed.
        idleUntil(() -> asked("imGroupGet.mo") == 2);
    }

    /** Ticks 李四 on the member chooser, commits and checks that the account was added to g1 and the chooser closed. */
    private static void tickedPatientIsAdded(Activity choose, Runnable commit, String account) throws Exception {
        // 李四 must be in the list the caller served for the chooser, under the account passed in.
        listRow(root(choose), "李四").performClick();
        serve("sk/imRelationAdd.mo", ok(""));
        commit.run();
        String body = sent("sk/imRelationAdd.mo");
        // The body is the assertion message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("\"groupId\":\"g1\"") && body.contains("\"accounts\":[\"" + account + "\"]"));
        idleUntil(choose::isFinishing);
        assertToast(choose.getString(R.string.op_success));
    }

    @Test
    public void ownerAddsAPatientToAPatientGroup() throws Exception {
        // With groupType 1, the "+" at position 2 opens GroupMemberChooseFragment fed by
        // imPatientList, not the two-tab contacts chooser used for groupType 2.
        Activity page = groupDetail("7", 1);
        member(page, 2);
        Intent intent = nextStarted(page);
        assertEquals(GroupMemberChooseFragment.class.getName(), intent.getStringExtra("type"));
        // Served before start, because the chooser requests its patients as it opens.
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"21\",\"nick\":\"李四\"}]"));
        Activity choose = start(intent);
        tickedPatientIsAdded(choose, () -> ((Toolbar) choose.findViewById(R.id.base_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_commit, 0), "21");
        idleUntil(() -> asked("imGroupGet.mo") == 2);
    }

    /** The contacts chooser that group g1's "+" cell opens for its owner, with these patients and doctors. */
    private static Activity contactsChooser(String patients, String doctors) throws Exception {
        // Both lists are served before the details page opens, since the chooser requests them as
        // soon as it starts.
        serve("sk/imPatientList.mo", patients);
        serve("sk/imOrgDoctorList.mo", doctors);
        Activity page = groupDetail("7");
        member(page, 2);
        return start(nextStarted(page));
    }

    @Test
    public void ownerAddsAPatientFromTheContacts() throws Exception {
        Activity choose = contactsChooser(ok("\"dataList\":[{\"account\":\"15\",\"nick\":\"李四\",\"sysType\":1003104}]"), ok("\"dataList\":[]"));
        tickedPatientIsAdded(choose, () -> click(root(choose), R.id.tv_top_commit), "15");
    }

    @Test
    public void committingWithNobodyTickedAddsNobody() throws Exception {
        Activity choose = contactsChooser(ok("\"dataList\":[{\"account\":\"15\",\"nick\":\"李四\",\"sysType\":1003104}]"), ok("\"dataList\":[]"));
        // The row is only looked up, not tapped, so nothing is ticked when commit is pressed.
        listRow(root(choose), "李四");
        click(root(choose), R.id.tv_top_commit);
        assertToast(choose.getString(R.string.please_chose_contact));
        // No add request reaches the server, so the empty selection is caught before any request.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("imRelationAdd.mo")));
        assertFalse(choose.isFinishing());
    }

    @Test
    public void ownerAddsADoctorFromTheContacts() throws Exception {
        // Doctors come nested under a department, and doctor userId 21 is sent as account "21".
        Activity choose = contactsChooser(ok("\"dataList\":[]"), ok("\"dataList\":[{\"departmentName\":\"内科\",\"doctorList\":[{\"userId\":21,\"userName\":\"李四\"}]}]"));
        ((ViewPager) choose.findViewById(R.id.pager)).setCurrentItem(1);
        tickedPatientIsAdded(choose, () -> click(root(choose), R.id.tv_top_commit), "21");
    }

    /** The edit page that an item of the owner's group details opens. */
    private static Activity editPage(int item, Class<?> type) throws Exception {
        Activity page = groupDetail("7");
        click(root(page), item);
        Intent intent = nextStarted(page);
        // The type extra names the fragment the edit page hosts, which differs between the avatar
        // and the text edits.
        assertEquals(type.getName(), intent.getStringExtra("type"));
        return start(intent);
    }

    @Test
    public void ownerRenamesTheGroup() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"心内科\"}]"));
        Activity list = categoryPage();
        listRow(root(list), "心内科");
        Activity edit = editPage(R.id.item_group_name, GroupEditFragment2.class);
        assertEquals("心内科", text(root(edit), R.id.et_content));
        // An empty name is rejected with a toast before any update reply is served.
        type(root(edit), R.id.et_content, "");
        click(root(edit), R.id.tv_commit);
        assertToast(edit.getString(R.string.please_input_group_name));
        // The update reply carries the new name, and the list page that is still open shows it
        // afterwards.
        serve("sk/imGroupUpdate.mo", ok("\"imGroupObj\":{\"groupId\":\"g1\",\"groupName\":\"心内科一组\"}"));
        type(root(edit), R.id.et_content, "心内科一组");
        click(root(edit), R.id.tv_commit);
        assertTrue(sent("sk/imGroupUpdate.mo").contains("\"groupName\":\"心内科一组\""));
        idleUntil(edit::isFinishing);
        idleUntil(() -> showsText(root(list), "心内科一组"));
    }

    @Test
    public void ownerEditsTheNoticeAndKeepsTheName() throws Exception {
        Activity edit = editPage(R.id.re_notice, GroupEditFragment2.class);
        assertEquals("周五查房", text(root(edit), R.id.et_content));
        serve("sk/imGroupUpdate.mo", ok(""));
        type(root(edit), R.id.et_content, "周六停诊");
        click(root(edit), R.id.tv_commit);
        String body = sent("sk/imGroupUpdate.mo");
        // The notice edit also sends the unchanged group name, so the update keeps it.
        assertTrue(body, body.contains("\"groupName\":\"心内科\"") && body.contains("\"notice\":\"周六停诊\""));
        idleUntil(edit::isFinishing);
    }

    @Test
    public void avatarEditWithoutANewPictureIsNotSent() throws Exception {
        Activity edit = editPage(R.id.item_img, GroupEditFragment.class);
        click(root(edit), R.id.btn_commit);
        // Committing with no new picture shows a toast and sends nothing.
        assertToast(edit.getString(R.string.please_upload_img));
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("imGroupUpdate.mo")));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refusedAvatarChangeShowsTheMessageAndStays() throws Exception {
        Activity edit = editPage(R.id.item_img, GroupEditFragment.class);
        click(root(edit), R.id.iv_img);
        // tv_menu2 in the picker dialog starts picking a picture, answered below with a temporary
        // file's Uri.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_menu2);
        File photo = File.createTempFile("photo", ".jpg");
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(edit);
        // The crop intent's output extra is a file Uri; writing an 8x8 JPEG there gives the page a
        // cropped picture to upload.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the crop intent with RESULT_OK lets the page take up the file just written.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        serve("sk/imGroupUpdate.mo", refused("头像审核未通过"));
        click(root(edit), R.id.btn_commit);
        // The refused update still went out for g1, so the refusal comes from the server, not a
        // local check.
        assertTrue(sent("sk/imGroupUpdate.mo").contains("\"groupId\":\"g1\""));
        idleUntil(() -> "头像审核未通过".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refusedRenameShowsTheMessageAndStays() throws Exception {
        Activity edit = editPage(R.id.item_group_name, GroupEditFragment2.class);
        serve("sk/imGroupUpdate.mo", refused("群名称已存在"));
        type(root(edit), R.id.et_content, "心内科一组");
        click(root(edit), R.id.tv_commit);
        idleUntil(() -> "群名称已存在".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refusedMemberRemovalShowsTheMessageAndStays() throws Exception {
        Activity page = groupDetail("7");
        member(page, 3);
        Activity choose = start(nextStarted(page));
        ((RecyclerView) choose.findViewById(R.id.recycler_view)).scrollToPosition(1);
        listRow(root(choose), "张三").performClick();
        serve("sk/imRelationDel.mo", refused("无权移除成员"));
        ((Toolbar) choose.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        idleUntil(() -> "无权移除成员".equals(toast()));
        assertFalse(choose.isFinishing());
    }

    @Test
    public void ownerDisbandsTheGroup() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"心内科\"}]"));
        Activity list = categoryPage();
        // The list page stays open under the details page so that it can be checked for the row's
        // removal.
        listRow(root(list), "心内科");
        Activity page = groupDetail("7");
        serve("sk/imGroupDel.mo", ok(""));
        click(root(page), R.id.tv_commit);
        confirm();
        assertTrue(sent("sk/imGroupDel.mo").contains("\"groupId\":\"g1\""));
        idleUntil(page::isFinishing);
        idleUntil(() -> !showsText(root(list), "心内科"));
    }

    @Test
    public void memberLeavesTheGroup() throws Exception {
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"心内科\"}]"));
        Activity list = categoryPage();
        listRow(root(list), "心内科");
        // Owner 9 is not the signed-in doctor, so the bottom button reads exit_group instead of
        // disband_group.
        Activity page = groupDetail("9");
        assertEquals(page.getString(R.string.exit_group), text(root(page), R.id.tv_commit));
        serve("sk/imRelationDel.mo", ok(""));
        click(root(page), R.id.tv_commit);
        confirm();
        // Leaving sends only the signed-in account 7 to imRelationDel, the same path the owner
        // uses to remove members.
        assertTrue(sent("sk/imRelationDel.mo").contains("\"accounts\":[\"7\"]"));
        idleUntil(page::isFinishing);
        idleUntil(() -> !showsText(root(list), "心内科"));
    }

    @Test
    public void refusedDetailsShowTheMessageAndClose() throws Exception {
        serve("sk/imGroupGet.mo", refused("群不存在"));
        Bundle args = new Bundle();
        // Opened directly with an identify argument instead of through a chat's details button.
        args.putString("identify", "g1");
        Activity page = openPage(GroupDetailFragment.class, args);
        idleUntil(() -> "群不存在".equals(toast()));
        // A refused details reply closes the page after its toast, unlike the refused edits, which
        // stay open.
        assertTrue(page.isFinishing());
    }
}

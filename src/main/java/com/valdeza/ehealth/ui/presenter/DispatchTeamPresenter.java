/*
 * Each public method builds a request for one server action and subscribes with this presenter as
 * the callback. The result therefore arrives on the event bus as the named event type. Tag,
 * patient, colleague and note calls go straight to their own endpoint. All group edits go through
 * opGroup, which sends one imGroupOp.mo request whose opType selects the action.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.AdministrativeEvent;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ContactAddTagUserEvent;
import com.valdeza.ehealth.event.ContactDelTagUserEvent;
import com.valdeza.ehealth.event.ContactTagAddEvent;
import com.valdeza.ehealth.event.ContactTagDelEvent;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.DeLImNoteEvent;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.event.GroupTagListEvent;
import com.valdeza.ehealth.event.ImNoteEvent;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.model.entity.contact.Note;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.param.AdministrativeRequest;
import com.valdeza.ehealth.model.param.GroupRequest;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.TagAddRequest;
import com.valdeza.ehealth.model.param.TagRequest;

import java.util.List;

/**
 * 标签、派遣团队、云诊室分组、群发记录
 */
public class DispatchTeamPresenter extends BasePresenter {

    //标签
    public void getTagList(String name) {
        subscriptions.add(getApi().subscribeSk("imTagList.mo", null, ContactTagListEvent.class, this));
    }

    public void addContactTag(String tagName) {
        TagRequest request = new TagRequest();
        request.tagName = tagName;
        // Answers with ContactTagAddEvent. updateContactTag uses the same type, so one subscriber
        // handles both create and rename.
        subscriptions.add(getApi().subscribeSk("imTagAdd.mo", request, ContactTagAddEvent.class, this));
    }

    public void updateContactTag(long tagId, String tagName) {
        TagRequest request = new TagRequest();
        request.tagId = tagId;
        request.tagName = tagName;
        subscriptions.add(getApi().subscribeSk("imTagUpdate.mo", request, ContactTagAddEvent.class, this));
    }

    public void deleteTag(long tagId) {
        TagRequest request = new TagRequest();
        request.tagId = tagId;
        subscriptions.add(getApi().subscribeSk("imTagDel.mo", request, ContactTagDelEvent.class, this));
    }

    public void addTagUsers(long tagId, List<String> accounts) {
        TagRequest request = new TagRequest();
        request.tagId = tagId;
        // The same TagRequest shape carries both adding and removing users; the accounts are sent
        // as given.
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imTagUserAdd.mo", request, ContactAddTagUserEvent.class, this));
    }

    public void deleteTagUsers(long tagId, List<String> accounts) {
        TagRequest request = new TagRequest();
        request.tagId = tagId;
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imTagUserDel.mo", request, ContactDelTagUserEvent.class, this));
    }

    //患者标签
    public void addUserTags(String account, List<TagInfo> tagList) {
        TagAddRequest request = new TagAddRequest();
        request.account = account;
        request.tagList = tagList;
        // Attaches a list of tags to one patient account, the reverse direction of addTagUsers.
        subscriptions.add(getApi().subscribeSk("imUserTagAdd.mo", request, ImTagAddEvent.class, this));
    }

    //患者
    public void getPatientList() {
        subscriptions.add(getApi().subscribeSk("imPatientList.mo", null, PatientListEvent.class, this));
    }

    //派遣团队
    public void loadGroups() {
        // loadGroups and getGroupTagList call different endpoints but both answer with
        // GroupTagListEvent.
        subscriptions.add(getApi().subscribeSk("imSetList.mo", new GroupRequest(), GroupTagListEvent.class, this));
    }

    //云诊室分组
    public void getGroupTagList() {
        subscriptions.add(getApi().subscribeSk("imGroupTagList.mo", new GroupRequest(), GroupTagListEvent.class, this));
    }

    /**
     * 分组操作 opType: 1新建 2改名 3删除 4加成员 5删成员
     */
    private void opGroup(int opType, long setId, String setName, List<String> memberList) {
        // Uses GroupOpEvent as the default result type.
        opGroup(opType, setId, setName, memberList, GroupOpEvent.class);
    }

    private void opGroup(int opType, long setId, String setName, List<String> memberList, Class<? extends BaseEvent> rtnType) {
        GroupRequest request = new GroupRequest();
        request.opType = opType;
        request.setId = setId;
        request.setName = setName;
        request.memberList = memberList;
        // Fields that an action does not use are sent as passed: null name or members, and setId 0
        // when creating.
        subscriptions.add(getApi().subscribeSk("imGroupOp.mo", request, rtnType, this));
    }

    public void addGroupTag(String setName) {
        // Create (opType 1) sends setId 0 and no members.
        opGroup(1, 0, setName, null);
    }

    public void updateGroupTag(long setId, String setName) {
        opGroup(2, setId, setName, null);
    }

    public void deleteGroupTag(long setId) {
        // deleteGroupTag and deleteGroup send the identical request with opType 3.
        opGroup(3, setId, null, null);
    }

    public void deleteGroup(long setId) {
        opGroup(3, setId, null, null);
    }

    public void addUsersToGroupTag(long setId, List<String> accounts) {
        // addUsersToGroupTag and addGroupMembers send the identical request with opType 4.
        opGroup(4, setId, null, accounts);
    }

    public void addGroupMembers(long setId, List<String> accounts) {
        opGroup(4, setId, null, accounts);
    }

    /** The result is a ContactDelTagUserEvent, as the member picker handles removals. */
    public void deleteGroupMembers(long setId, List<String> accounts) {
        opGroup(5, setId, null, accounts, ContactDelTagUserEvent.class);
    }

    //同事（按科室）
    public void loadAdministrativeGroups(long type) {
        AdministrativeRequest request = new AdministrativeRequest();
        request.type = type;
        // The type is passed through unchanged to select which colleague list the server returns.
        subscriptions.add(getApi().subscribeSk("imAdministrativeList.mo", request, AdministrativeEvent.class, this));
    }

    //群发记录
    public void loadNotes() {
        subscriptions.add(getApi().subscribeSk("imNoteList.mo", null, ImNoteEvent.class, this));
    }

    public void sendNote(Note note) {
        // The Note itself is the request body. The answer is a plain BaseEvent, so subscribers can
        // only tell it apart by the presenter stamp.
        subscriptions.add(getApi().subscribeSk("imNoteAdd.mo", note, BaseEvent.class, this));
    }

    public void deleteNote(long noteId) {
        // IdRequest wraps the note id as the request body.
        subscriptions.add(getApi().subscribeSk("imNoteDel.mo", new IdRequest(noteId), DeLImNoteEvent.class, this));
    }
}

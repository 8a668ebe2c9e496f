package com.valdeza.ehealth.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.FamilyContactEvent;
import com.valdeza.ehealth.event.PhoneContactEvent;
import com.valdeza.ehealth.model.entity.PhoneContact;
import com.valdeza.ehealth.model.param.FamilyContactRequest;
import com.valdeza.ehealth.util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手机通讯录
 */
public class PhoneContactPresenter extends BasePresenter {

    List<PhoneContact> contacts;

    /** 读取手机联系人，结果为PhoneContactEvent；再问其中哪些号码是用户及其家人，结果为FamilyContactEvent */
    public void loadContacts(Context context) {
        List<PhoneContact> list = new ArrayList<>();
        FamilyContactRequest request = new FamilyContactRequest();
        request.phones = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhoneContact contact = new PhoneContact();
                contact.name = cursor.getString(0);
                contact.phone = cursor.getString(1);
                contact.sortLetters = TextUtils.isEmpty(contact.name) ? "#"
                        : PinyinHelper.getInstance().toPinyin(contact.name.substring(0, 1)).substring(0, 1).toUpperCase();
                list.add(contact);
                request.phones.add(contact.phone);
            }
            cursor.close();
        }
        PhoneContactEvent event = new PhoneContactEvent();
        event.eventType = 1000;
        event.list = list;
        postEvent(event);
        contacts = list;
        subscriptions.add(getApi().subscribeSk("familyContact.mo", request, FamilyContactEvent.class, this));
    }

    /** 按号码把用户及其家人填入读到的联系人 */
    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof FamilyContactEvent) {
            List<PhoneContact> users = ((FamilyContactEvent) event).dataList;
            for (PhoneContact contact : contacts) {
                for (PhoneContact user : users) {
                    if (contact.phone.equals(user.phone)) {
                        contact.userInfo = user.userInfo;
                        contact.familyId = user.familyId;
                    }
                }
            }
            ((FamilyContactEvent) event).dataList = contacts;
        }
        super.onEvent(event);
    }

    /** 按首字母排序，同一字母的联系人相邻 */
    public void groupContacts(List<PhoneContact> contacts, long groupType) {
        if (contacts == null) {
            return;
        }
        Collections.sort(contacts, new Comparator<PhoneContact>() {
            @Override
            public int compare(PhoneContact o1, PhoneContact o2) {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        });
    }
}

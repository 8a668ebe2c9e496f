package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.FamilyListEvent;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.ui.activity.FamilyDetailActivity;
import com.valdeza.ehealth.ui.activity.MyInstitutionActivity;
import com.valdeza.ehealth.ui.fragment.contact.AddContactFragment;
import com.valdeza.ehealth.ui.fragment.patient.PhoneContactFragment;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Inviting phone contacts by SMS, a contact's family record, colleagues of my institution by department. */
public class ColleaguesAndContactsTest extends JobTestBase {

    /** The device's contacts: one person. */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the page asks for. Each row supplies two values,
            // name then number, so the projection must have exactly two columns or addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王小明", "13700000000"});
            cursor.addRow(new Object[]{"李小红", "13700000001"});
            // Selection, arguments and sort order are all ignored, so both people come back for
            // any query. Any narrowing after a search is the page's own.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Beyond query, the provider has no MIME type and inserts, deletes and updates
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactIsInvitedBySms() throws Exception {
        signIn();
        // Permissions are granted before the contact page opens and reads the provider.
        allowPermissions();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Bundle args = new Bundle();
        // groupType is passed as a long, 2, to the add-contact page.
        args.putLong("groupType", 2);
        Activity add = openPage(AddContactFragment.class, args);
        click(add.getWindow().getDecorView(), R.id.rl_phone_contact);
        // Tapping rl_phone_contact starts the phone-contact page, which the test then starts
        // itself.
        Activity page = start(nextStarted(add));
        View root = page.getWindow().getDecorView();
        // Waiting for 李小红, the second row, means the whole list has loaded.
        idleUntil(() -> showsText(root, "李小红"));
        type(root, R.id.et_search, "王");
        // Typing 王 must leave 王小明 alone on the page. Since the provider ignores the selection,
        // this checks the page's own filter.
        idleUntil(() -> showsText(root, "王小明") && !showsText(root, "李小红"));
        click(listRow(root, "王小明"), R.id.tv_submit);
        Intent sms = nextStarted(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The chosen row's number becomes the smsto: URI.
        assertEquals("smsto:13700000000", sms.getDataString());
        // The SMS text is the sms_invite_content_doc resource, carried in the sms_body extra.
        assertEquals(page.getString(R.string.sms_invite_content_doc), sms.getStringExtra("sms_body"));
    }

    @Test
    public void phoneContactWhoIsAUsersFamilyOpensTheFamilyRecord() throws Exception {
        signIn();
        allowPermissions();
        // The provider is registered again here, since this test opens PhoneContactFragment
        // without going through the add page.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        serve("sk/familyContact.mo", ok("\"dataList\":[{\"phone\":\"13700000001\",\"familyId\":3,\"userInfo\":{\"userId\":31}}]"));
        Activity page = openPage(PhoneContactFragment.class, new Bundle());
        View root = page.getWindow().getDecorView();
        // Both numbers go up in one request, in the provider's row order.
        assertTrue(sent("sk/familyContact.mo").contains("\"phones\":[\"13700000000\",\"13700000001\"]"));
        // 李小红's number, 13700000001, is in the familyContact reply, so her button reads row_view.
        // 王小明's is not, so his reads row_invite.
        idleUntil(() -> page.getString(R.string.row_view).equals(text(listRow(root, "李小红"), R.id.tv_submit)));
        assertEquals(page.getString(R.string.row_invite), text(listRow(root, "王小明"), R.id.tv_submit));
        clickRow(root, "李小红");
        Intent family = nextStarted(page);
        assertEquals(FamilyDetailActivity.class.getName(), family.getComponent().getClassName());
        // familyId 3 comes from the reply entry whose phone matched 李小红.
        assertEquals(3, ((FamilyInfo) family.getParcelableExtra("familyInfo")).familyId);
    }

    @Test
    public void refusedColleagueListShowsTheServersMessage() throws Exception {
        signIn();
        serve("sk/imAdministrativeList.mo", refused("无权限"));
        // groupType goes to MyInstitutionActivity as the long 1L.
        start(new Intent(RuntimeEnvironment.getApplication(), MyInstitutionActivity.class).putExtra("groupType", 1L));
        // The refusal's text reaches the toast unchanged.
        idleUntil(() -> "无权限".equals(toast()));
    }

    @Test
    public void familyRecordShowsTheMemberAndItsPages() throws Exception {
        signIn();
        serve("sk/familyInfoGet.mo", ok("\"familyObj\":{\"familyId\":3,\"name\":\"赵家人\",\"familyRelationName\":\"父亲\"}"));
        FamilyInfo info = new FamilyInfo();
        info.familyId = 3;
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("familyInfo", info).putExtra("position", 0));
        // The familyId set on the FamilyInfo extra is sent as id.
        assertTrue(sent("sk/familyInfoGet.mo").contains("\"id\":3"));
        View root = page.getWindow().getDecorView();
        idleUntil(() -> "赵家人".equals(text(root, R.id.tv_name)));
        assertEquals("父亲", text(root, R.id.tv_relation));
        // The record's pager holds four pages.
        assertEquals(4, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void familySwitchOffersTheLoadedFamily() throws Exception {
        signIn();
        serve("sk/familyList.mo", ok("\"dataList\":[{\"userId\":31,\"familyId\":4,\"name\":\"钱家人\"}]"));
        // Events posted from here on are collected, so the wait below can see the family list
        // arrive.
        java.util.List<com.valdeza.ehealth.event.BaseEvent> events = recordEvents();
        // Loading by the family string resource makes the presenter request familyList.mo.
        new OrderContactPresenter().loadByCategory(RuntimeEnvironment.getApplication().getString(R.string.family));
        // The detail page is opened only after FamilyListEvent, so the loaded family is in place
        // before the switch is tapped.
        idleUntil(() -> events.stream().anyMatch(e -> e instanceof FamilyListEvent));
        FamilyInfo info = new FamilyInfo();
        info.familyId = 3;
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class).putExtra("familyInfo", info));
        click(page.getWindow().getDecorView(), R.id.iv_switch);
        // The switch dialog is the latest one shown, and 钱家人 from the familyList reply is looked
        // up among its rows.
        listRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "钱家人");
    }
}

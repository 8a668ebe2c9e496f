/*
 * Static helpers that build Android intents for the app's screens and start them from a
 * caller-supplied Context. Fragment pages go through a generic host activity: the fragment class
 * name travels in the "type" extra and its arguments in the "bundle" extra, and the short
 * overloads funnel into startCommonPageFull or buildCommonIntentFull. Tabbed lists are built as an
 * ArrayList of Category objects under "categories" plus a "title" string, then opened in
 * TabPagerFragment or DistributionTabFragment through that same host. Other helpers start one
 * activity directly with a few named extras, and logout clears user state before opening login.
 */
package com.valdeza.ehealth.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.model.entity.org.AdvPic;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.activity.CaptureActivity;
import com.valdeza.ehealth.ui.activity.CommonContactActivity;
import com.valdeza.ehealth.ui.activity.DialogActivity;
import com.valdeza.ehealth.ui.activity.DoctorDispatchActivity;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.FamilyDetailActivity;
import com.valdeza.ehealth.ui.activity.ISatCommonActivity;
import com.valdeza.ehealth.ui.activity.ISatResizeCommonActivity;
import com.valdeza.ehealth.ui.activity.LoginActivity;
import com.valdeza.ehealth.ui.activity.MinePlanActivity;
import com.valdeza.ehealth.ui.activity.MyInstitutionActivity;
import com.valdeza.ehealth.ui.activity.NewsSearchActivity;
import com.valdeza.ehealth.ui.activity.OrgHomeActivity;
import com.valdeza.ehealth.ui.activity.OtherInstitutionActivity;
import com.valdeza.ehealth.ui.activity.PlanDetailActivity;
import com.valdeza.ehealth.ui.activity.SignListActivity;
import com.valdeza.ehealth.ui.activity.WebActivity;
import com.valdeza.ehealth.ui.activity.tim.ChatTabActivity;
import com.valdeza.ehealth.ui.fragment.DistributionTabFragment;
import com.valdeza.ehealth.ui.fragment.TabPagerFragment;
import com.valdeza.ehealth.ui.fragment.coupon.CouponListFragment;
import com.valdeza.ehealth.ui.fragment.news.CategoryFragment;
import com.valdeza.ehealth.ui.fragment.order.OrderListFragment;
import com.valdeza.ehealth.ui.fragment.org.OrgCollectFragment;
import com.valdeza.ehealth.ui.fragment.plan.PlanListFragment;
import com.valdeza.ehealth.ui.fragment.report.ReportListFragment;
import com.valdeza.ehealth.ui.fragment.user.AddHasFragment;
import com.valdeza.ehealth.ui.fragment.user.AddOnFragment;
import com.valdeza.ehealth.ui.fragment.user.AddWaitFragment;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.ui.fragment.user.DoctorListFragment;
import com.valdeza.ehealth.ui.fragment.user.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class IntentHelper {


    //传递Fragment class的name
    public static void startCommonPage(Context context, String name) {
        // Passes a null bundle, so the host gets the fragment name with no arguments.
        startCommonPageWithBundle(context, name, null);
    }

    /**
     * Among the helpers that start a page, this and startCommonPageFull are the only ones that can
     * choose ISatResizeCommonActivity; the other start overloads pass false for resizing.
     */
    public static void startCommonPageWithResize(Context context, String name, boolean isResizeNeed) {
        startCommonPageFull(context, name, null, false, isResizeNeed);
    }

    public static void startCommonPageWithBundle(Context context, String name, Bundle bundle) {
        startCommonPageFull(context, name, bundle, false, false);
    }

    /**
     * addTask true adds FLAG_ACTIVITY_NEW_TASK, which Android expects when the context is not an
     * Activity, such as the application context.
     */
    public static void startCommonPageNewTask(Context context, String name, Bundle bundle, boolean addTask) {
        startCommonPageFull(context, name, bundle, addTask, false);
    }

    public static void startCommonPageFull(Context context, String name, Bundle bundle, boolean
            addTask, boolean isResizeNeed) {
        // isResizeNeed only swaps the host activity class; the extras are the same for both hosts,
        // so a fragment name works with either.
        Intent intent = new Intent(context, isResizeNeed ? ISatResizeCommonActivity.class
                : ISatCommonActivity.class);
        intent.putExtra("type", name);
        // A null bundle is still written under the "bundle" key.
        intent.putExtra("bundle", bundle);
        if (addTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAdvPage(Context context, AdvPic ad) {
        // A null title is passed through, so WebActivity gets the "title" extra as null.
        startAdvPageWithTitle(context, ad, null);
    }

    public static void startAdvPageWithTitle(Context context, AdvPic ad, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        // putExtra accepts the AdvPic object only because it is Parcelable or Serializable;
        // changing that type breaks this call.
        intent.putExtra("ad", ad);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startCommonPageForResult(Activity activity, String name, Bundle bundle, int
            code) {
        // Unlike startCommonPageFull, this always uses ISatCommonActivity and never adds the
        // new-task flag. The result returns to the given activity's onActivityResult with this
        // request code.
        Intent intent = new Intent(activity, ISatCommonActivity.class);
        intent.putExtra("type", name);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, code);
    }

    public static void openDoctorFragment(Context context, long drId, long type) {
        Bundle bundle = new Bundle();
        // Both values are stored as longs under "type" and "drId", so they must be read back as
        // longs. openDoctorFragmentDefault passes 0 as the type.
        bundle.putLong("type", type);
        bundle.putLong("drId", drId);
        startCommonPageWithBundle(context, DoctorFragment.class.getName(), bundle);
    }

    public static void openDoctorFragmentDefault(Context context, long drId) {
        openDoctorFragment(context, drId, 0);
    }

    /**
     * This and the next three group helpers differ only in the target activity; each puts the type
     * as a long under "groupType".
     */
    public static void openCommonContacts(Context context, long type) {
        Intent intent = new Intent(context, CommonContactActivity.class);
        intent.putExtra("groupType", type);
        context.startActivity(intent);
    }


    public static void openMyInstitutions(Context context, long type) {
        Intent intent = new Intent(context, MyInstitutionActivity.class);
        intent.putExtra("groupType", type);
        context.startActivity(intent);
    }

    public static void openDoctorDispatch(Context context, long type) {
        Intent intent = new Intent(context, DoctorDispatchActivity.class);
        intent.putExtra("groupType", type);
        context.startActivity(intent);
    }

    public static void openOtherInstitutions(Context context, long type) {
        Intent intent = new Intent(context, OtherInstitutionActivity.class);
        intent.putExtra("groupType", type);
        context.startActivity(intent);
    }


    /**
     * Builds the same intent the start helpers would launch but returns it unstarted, so the
     * caller chooses how and when to launch it and can add its own flags.
     */
    public static Intent buildCommonIntent(Context context, String name) {
        return buildCommonIntentWithBundle(context, name, null);
    }

    public static Intent buildCommonIntentWithBundle(Context context, String name, Bundle bundle) {
        return buildCommonIntentFull(context, name, bundle, false);
    }

    public static Intent buildCommonIntentFull(Context context, String name, Bundle bundle, boolean
            isResizeNeed) {
        // Same "type"/"bundle" layout as startCommonPageFull; keep the two in step if the extras
        // change.
        Intent intent = new Intent(context, isResizeNeed ? ISatResizeCommonActivity.class :
                ISatCommonActivity.class);
        intent.putExtra("type", name);
        intent.putExtra("bundle", bundle);
        return intent;
    }


    public static void openDoctorMain(Context context) {
        // -1 is the position the wrappers pass when no tab position is chosen, and reLogin
        // defaults to false.
        openDoctorMainFull(context, false, -1);
    }

    public static void openDoctorMainAtPosition(Context context, int position) {
        openDoctorMainFull(context, false, position);
    }

    public static void openDoctorMainWithRelogin(Context context, boolean reLogin) {
        openDoctorMainFull(context, reLogin, -1);
    }

    public static void openDoctorMainFull(Context context, boolean reLogin, int position) {
        Intent intent = new Intent(context, DoctorMainActivity.class);
        // Both extras are written on every launch from these helpers: a boolean "reLogin" and an
        // int "position".
        intent.putExtra("reLogin", reLogin);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openLoginTab(Context context, String tab) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The tab is identified by a fragment class name; openDefaultLoginTab passes
        // LoginFragment's name.
        intent.putExtra("tabName", tab);
        context.startActivity(intent);
    }

    public static void openDefaultLoginTab(Context context) {
        openLoginTab(context, LoginFragment.class.getName());
    }

    public static void openNewsSearch(Context context, String key) {
        // keyType 0 is the type used when the caller gives none.
        openNewsSearchWithType(context, key, 0);
    }

    public static void openNewsSearchWithType(Context context, String key, int keyType) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        intent.putExtra("key", key);
        // keyType is an int extra, unlike the long ids used by most other helpers here.
        intent.putExtra("keyType", keyType);
        context.startActivity(intent);
    }

    public static void openCapture(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a tabbed order list hosted by TabPagerFragment. Each tab is an OrderListFragment
     * given the caller's id and a key string: "0" for all, "2" for unconfirm, "3" for advicing and
     * "45" for complete.
     */
    public static void openOrderCategories(Context context, long id) {
        ArrayList<Category> categories = new ArrayList<>();
        // Labels are resolved through the application instance, not the passed context.
        Category allCategory = Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.all), "0", id, null, OrderListFragment.class.getName());
        Category unpayCategory = Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.unpay), "1", id, null, OrderListFragment.class.getName());
        Category unconfirmCategory = Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.unconfirm), "2", id, null, OrderListFragment.class.getName());
        Category advicingCategory = Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.advicing), "3", id, null, OrderListFragment.class.getName());
        Category completeCategory = Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.complete), "45", id, null, OrderListFragment.class.getName());
        categories.add(allCategory);
        categories.add(unconfirmCategory);
        categories.add(advicingCategory);
        categories.add(completeCategory);
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList of Parcelable elements, so Category must stay
        // Parcelable for this to compile.
        bundle.putParcelableArrayList("categories", categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string.mine_order));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }


    public static void openCollectList(Context context, String account) {
        List<Category> categories = new ArrayList<>();
        // The three tabs use different createCategory overloads. The doctor tab passes an extra
        // numeric id, the same value the first tab of openFocusList uses.
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.org),
                "collect", OrgCollectFragment.class.getName(), account));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.doctor),
                "doctor", DoctorListFragment.class.getName(), 1000100105L,
                account));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.news),
                "collect", CategoryFragment.class.getName(), account));
        Bundle bundle = new Bundle();
        // The cast succeeds only because the list was created as an ArrayList; another List
        // implementation would throw ClassCastException here.
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string.mine_collect));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    public static void openCouponList(Context context) {
        List<Category> categories = new ArrayList<>();
        // Tab keys are "1" for unused, "2" for used and "0" for expired, each with id 10001;
        // String.valueOf(1L) yields "1".
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.unuse), String
                .valueOf(1L), CouponListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.used), String
                .valueOf(2L), CouponListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.expire),
                String.valueOf(0L), CouponListFragment.class.getName(), 10001L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string.coupon));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    public static void openMineOrderList(Context context) {
        List<Category> categories = new ArrayList<>();
        // Every tab uses id 0 and PlanListFragment. Keys run "0", "2", "3", "4" and "5" for all,
        // unconfirm, canceled, serving and complete.
        categories.add(Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.all), String.valueOf(0L)
                , 0L, null, PlanListFragment.class.getName()));

        categories.add(Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.unconfirm), String.valueOf(2L), 0L, null,
                PlanListFragment.class.getName()));


        categories.add(Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.canceled), String.valueOf(3L), 0L, null
                , PlanListFragment.class.getName()));

        categories.add(Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.serving), String.valueOf(4L), 0L, null,
                PlanListFragment.class.getName()));


        categories.add(Category.createCategory(1, ISATApplication.getInstance()
                .getString(R.string.complete), String.valueOf(5L), 0L, null,
                PlanListFragment.class.getName()));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string.mine_order));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    public static void openSignList(Context context, int position) {
        Intent intent = new Intent(context, SignListActivity.class);
        // position is put as an int extra.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Four ReportListFragment tabs with keys "0" all, "1" unconfirm, "2" refused and "3" agreed,
     * each with id 10001. openReport is an alias for this method.
     */
    public static void openPatientReports(Context context) {
        List<Category> categories = new ArrayList<>();
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.all), String
                .valueOf(0L), ReportListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.unconfirm),
                String.valueOf(1L), ReportListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.refused),
                String.valueOf(2L), ReportListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.agreed),
                String.valueOf(3L), ReportListFragment.class.getName(), 10001L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string.patient_report));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    public static void openDistributionList(Context context) {
        List<Category> categories = new ArrayList<>();
        // Unlike the other list builders, each tab here uses its own fragment class, and the host
        // page is DistributionTabFragment rather than TabPagerFragment.
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_wait),
                String.valueOf(0L), AddWaitFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_on),
                String.valueOf(1L), AddOnFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_has),
                String.valueOf(1L), AddHasFragment.class.getName(), 10001L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string
                .tv_distribution));
        startCommonPageWithBundle(context, DistributionTabFragment.class.getName(), bundle);
    }

    public static void openSignPerformance(Context context, SignInfo signInfo) {
        Bundle bundle = new Bundle();
        // No categories are put here. The bundle carries the SignInfo parcelable, a title and a
        // "performance" flag set to true.
        bundle.putParcelable("signInfo", signInfo);
        // signInfo must be non-null because its clientName is read. A null clientName becomes the
        // text "null" in the title through string concatenation.
        bundle.putString("title", signInfo.clientName + "的服务计划");
        bundle.putBoolean("performance", true);
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    /**
     * Trace: no throwable returns the network-error string; an ApiException with a non-null
     * message returns that message; an ApiException with a null message, or any other throwable,
     * falls back to the network-error string.
     */
    public static String getErrorMessage(Context context, BaseEvent event) {
        String msg = context.getString(R.string.error_network);
        // event must be non-null because its throwable field is read.
        Throwable throwable = event.throwable;
        if (throwable == null) {
            return msg;
        } else if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            if (exception.message != null) {
                msg = exception.message;
            }
        }
        return msg;
    }

    public static void openPlanDetailById(Context context, long planId) {
        // Passes 0 for both drId and userId.
        openPlanDetailWithIds(context, planId, 0, 0);
    }

    public static void openPlanDetailWithIds(Context context, long planId, long drId, long userId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("drId", drId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Sets account instead of drId and userId, so those two extras are absent rather than 0.
     */
    public static void openPlanDetailByAccount(Context context, long planId, String account) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    public static void openMinePlans(Context context) {
        // The account is null, so the "account" extra is stored as null.
        openMinePlanList(context, null);
    }

    public static void openMinePlanList(Context context, String account) {
        Intent intent = new Intent(context, MinePlanActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    public static void openFamilyDetail(Context context, FamilyInfo info, int position) {
        Intent intent = new Intent(context, FamilyDetailActivity.class);
        intent.putExtra("familyInfo", info);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openOrgHome(Context context, OrgInfo orgInfo) {
        // orgInfo must be non-null. Only its orgId is used, and the tab position defaults to 0.
        openOrgHomeById(context, orgInfo.orgId);
    }

    public static void openOrgHomeById(Context context, long orgId) {
        openOrgHomeAtTab(context, orgId, 0);
    }

    public static void openOrgHomeAtTab(Context context, long orgId, int tabPosition) {
        Intent intent = new Intent(context, OrgHomeActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("tabPosition", tabPosition);
        context.startActivity(intent);
    }

    public static void openDialog(Context context) {
        Intent intent = new Intent(context, DialogActivity.class);
        context.startActivity(intent);
    }

    public static void openChat(Context context, long drId) {
        Intent intent = new Intent(context, ChatTabActivity.class);
        // The drId is sent under the key "userId", not "drId".
        intent.putExtra("userId", drId);
        context.startActivity(intent);
    }

    public static void openFocusList(Context context) {
        List<Category> categories = new ArrayList<>();
        // Both tabs use DoctorListFragment and pass the same number as key and id; for example,
        // 1000100105L becomes the key "1000100105".
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.personal),
                String.valueOf(1000100105L), DoctorListFragment.class.getName(), 1000100105L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string
                        .health_number), String.valueOf(1000100104L),
                DoctorListFragment.class.getName(), 1000100104L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", (ArrayList<Category>) categories);
        bundle.putString("title", ISATApplication.getInstance().getString(R.string
                .focus_text));
        startCommonPageWithBundle(context, TabPagerFragment.class.getName(), bundle);
    }

    /**
     * The startFragment overloads are aliases for startCommonPage and startCommonPageWithBundle.
     */
    public static void startFragment(Context context, String name) {
        startCommonPage(context, name);
    }

    public static void startFragment(Context context, String name, Bundle bundle) {
        startCommonPageWithBundle(context, name, bundle);
    }

    public static void openReport(Context context) {
        openPatientReports(context);
    }

    /**
     * Opens the DoctorFragment page with type 0 and puts the user id under the "drId" extra.
     */
    public static void openUserInfo(Context context, long userId) {
        openDoctorFragmentDefault(context, userId);
    }

    /**
     * This overload shares its name with openDoctorMain(Context) but opens the DoctorFragment page
     * with type 0, not DoctorMainActivity.
     */
    public static void openDoctorMain(Context context, long drId) {
        openDoctorFragmentDefault(context, drId);
    }

    /**
     * Opens the LoginFragment tab through openDefaultLoginTab.
     */
    public static void startLogin(Context context) {
        openDefaultLoginTab(context);
    }

    /**
     * Forgets the signed-in user, also the stored one the next start would sign in with, and opens
     * login; finish also closes the given activity.
     */
    public static void logout(Activity activity, boolean finish) {
        // Both the application-held user and the repository's users are cleared before login
        // starts, so the login screen opens with no user set.
        ISATApplication.getInstance().setUserInfo(null);
        new DataRepository().clearUsers();
        // Login starts from the activity before it finishes, while the activity is still a usable
        // context for startActivity.
        startLogin(activity);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The IM session ended elsewhere: DoctorMainActivity gets the "conflict" extra and asks the
     * user to exit or log in again.
     */
    public static void handleIMStatus(Activity activity) {
        Intent intent = new Intent(activity, DoctorMainActivity.class);
        // Only the boolean "conflict" extra is set, and no intent flags are added.
        intent.putExtra("conflict", true);
        activity.startActivity(intent);
    }
}

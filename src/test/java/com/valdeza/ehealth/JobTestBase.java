package com.valdeza.ehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.util.HomeServiceUtil;
import com.valdeza.ehealth.util.IntentHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: one backend stand-in per test JVM, fed with the JSON each test writes,
 * and the app's process-wide singletons dropped after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static BackendStandIn server;
    private static File data;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("data").toFile();
            server = new BackendStandIn(data);
            server.start();
        }
        server.requests.clear();
        server.pointAppHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropSingletons() throws Exception {
        // a reply still on its way reaches this test's main queue, which goes with the test, not the next one's
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) get("com.valdeza.ehealth.network.ApiClient", "httpClient");
        for (int i = 0; client != null && client.dispatcher().runningCallsCount() > 0 && i < 200; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
        for (File file : Files.walk(data.toPath()).map(p -> p.toFile()).toArray(File[]::new)) {
            if (file.isFile()) file.delete();
        }
        set("com.valdeza.ehealth.SettingsStore", "instance", null);
        set("com.valdeza.ehealth.ui.presenter.FamilyManager", "families", new java.util.ArrayList<>());
        set("com.valdeza.ehealth.SettingsStore", "prefs", null);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("com.valdeza.ehealth.model.db.DatabaseHelper", "userDb", null);
        set("com.valdeza.ehealth.model.db.DatabaseHelper", "contentDb", null);
        set("com.valdeza.ehealth.network.ApiClient", "httpClient", null);
        ((Map<?, ?>) get("com.valdeza.ehealth.network.ApiClient", "serviceCache")).clear();
        Map<?, ?> databases = (Map<?, ?>) get("org.xutils.db.DbManagerImpl", "DAO_MAP");
        for (Object db : databases.values().toArray()) {
            ((java.io.Closeable) db).close();
        }
        databases.clear();
        org.xutils.x.app().deleteDatabase("user.db");
        org.xutils.x.app().deleteDatabase("content.db");
        set("org.xutils.x$Ext", "app", null);
        // the contact tables are made again in the fresh database, and the chat kept in memory goes
        Field ready = field("com.valdeza.ehealth.db.ContactStore", "tablesReady");
        ready.set(com.valdeza.ehealth.db.ContactStore.getInstance(), false);
        ((Map<?, ?>) get("com.tencent.TIMGroupManager", "options")).clear();
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet().toArray(new String[0])) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        ((java.util.List<?>) field("com.hyphenate.chat.EMClient", "connectionListeners").get(EMClient.getInstance())).clear();
        // each page's double-tap window (a static time) starts anew
        for (String page : new String[]{"activity.tim.DistributionActivity", "activity.DoctorDispatchActivity",
                "fragment.workstatus.ReferralFragment", "fragment.workstatus.ReferDetailFragment", "fragment.workstatus.UpdateReferFragment",
                "fragment.user.FocusMineFragment", "fragment.user.AddWaitFragment", "fragment.user.FocusUserSelectFragment",
                "fragment.user.DistributionFragment2", "fragment.user.AssignPatientFragment", "fragment.user.FocusAddFragment",
                "fragment.user.DispatchPatientFragment", "fragment.user.DistributionFragment", "fragment.user.FocusUserListFragment"}) {
            set("com.valdeza.ehealth.ui." + page, "lastClickTime", 0L);
        }
    }

    private static Field field(String type, String name) throws Exception {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(String type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** The stand-in server answers path (e.g. "sk/userLogin.mo") with this JSON. */
    protected static void serve(String path, String json) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** n copies of a JSON object joined for an array, copy i with name replaced by prefix + i. */
    protected static String copies(String json, String name, String prefix, int n) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < n; i++) {
            all.append(i > 0 ? "," : "").append(json.replace(name, prefix + i));
        }
        return all.toString();
    }

    /** A reply with rtnCode 1 and the given fields, e.g. ok("\"total\":2"). */
    protected static String ok(String fields) {
        return "{\"rtnCode\":1,\"rtnMsg\":\"ok\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    /** A refused reply. */
    protected static String refused(String msg) {
        return "{\"rtnCode\":0,\"rtnMsg\":\"" + msg + "\"}";
    }

    /** The body the app sent to the path (the first path whose end matches), waiting for it. */
    protected static String sent(String path) {
        RecordedRequest[] found = new RecordedRequest[1];
        idleUntil(() -> {
            for (RecordedRequest r : server.requests) {
                if (r.getRequestUrl().encodedPath().endsWith(path)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return BackendStandIn.body(found[0]);
    }

    /** Waits for a request to the path whose body holds the part (among pages that ask the same path). */
    protected static void sentWith(String path, String part) {
        idleUntil(() -> server.requests.stream().anyMatch(r -> r.getPath().endsWith(path) && BackendStandIn.body(r).contains(part)));
    }

    /** How many requests to the path the server has received so far. */
    protected static long asked(String path) {
        return server.requests.stream().filter(r -> r.getPath().endsWith(path)).count();
    }

    /**
     * Runs the main looper, letting replies from the server arrive and the clock go on, until the
     * condition holds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A signed-in doctor, stored as the app stores it after login. */
    protected static UserInfo signIn() {
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.tid = "tid-7";
        user.account = "doctor";
        user.pwd = HomeServiceUtil.encode("secret");
        user.userName = "王医生";
        new DataRepository().saveUser(user);
        SettingsStore.getInstance().setUserId("7");
        return user;
    }

    /** Every event the app posts from now on, in order. */
    protected static java.util.List<com.valdeza.ehealth.event.BaseEvent> recordEvents() {
        EventRecorder recorder = new EventRecorder();
        org.greenrobot.eventbus.EventBus.getDefault().register(recorder);
        return recorder.events;
    }

    /**
     * Waits until the page's own presenter has had the given number of good replies among the
     * recorded events: a list that loads twice (pull-to-refresh and first load) unchecks its rows
     * on the second reply, so rows are chosen after both.
     */
    protected static void loaded(Activity page, java.util.List<com.valdeza.ehealth.event.BaseEvent> events, int replies) {
        Object own = null;
        for (Fragment fragment : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) own = ((BaseFragment<?>) fragment).presenter;
        }
        Object presenter = own;
        idleUntil(() -> events.stream().filter(e -> e.presenter == presenter && e.eventType == 1000).count() == replies);
    }

    public static class EventRecorder {
        final java.util.List<com.valdeza.ehealth.event.BaseEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.valdeza.ehealth.event.BaseEvent event) {
            events.add(event);
        }
    }

    /** The user allows every permission the app asks for. */
    protected static void allowPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Opens a page by fragment name in the common host, as IntentHelper does. */
    protected static FragmentActivity openPage(Class<? extends Fragment> page, Bundle args) {
        Intent intent = IntentHelper.buildCommonIntentWithBundle(RuntimeEnvironment.getApplication(), page.getName(), args);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(activityOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(activityOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The photo list that the viewer gets when the grid's photo at position is tapped, once the grid shows it. */
    protected static Object viewedPhotos(Activity page, android.support.v7.widget.RecyclerView grid, int position) {
        idleUntil(() -> grid.getChildCount() > position);
        grid.getChildAt(position).findViewById(R.id.civ_photo).performClick();
        Intent viewer = nextStarted(page);
        assertEquals(com.valdeza.ehealth.ui.activity.DispatchImageActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer.getSerializableExtra("list");
    }

    /** A received text message, with string attributes given as key, value, ..., stored in the single chat's conversation. */
    protected static void inserted(String conversation, String text, String... attributes) {
        com.hyphenate.chat.EMMessage message = com.hyphenate.chat.EMMessage.createReceiveMessage(com.hyphenate.chat.EMMessage.Type.TXT);
        message.addBody(new com.hyphenate.chat.EMTextMessageBody(text));
        for (int i = 0; i < attributes.length; i += 2) message.setAttribute(attributes[i], attributes[i + 1]);
        EMClient.getInstance().chatManager().getConversation(conversation, com.hyphenate.chat.EMConversation.EMConversationType.Chat, true)
                .insertMessage(message);
    }

    /** Taps the bubble of each of a chat list's first rows in turn and returns the page each one opened. */
    protected static Intent[] bubblesOpen(Activity chat, ListView list, int rows) {
        Intent[] opened = new Intent[rows];
        for (int i = 0; i < rows; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.bubble).performClick();
            opened[i] = nextStarted(chat);
        }
        return opened;
    }

    /** The first view under root that shows the text, waiting for it to be shown. */
    private static View viewWithText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        idleUntil(() -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Clicks the list row that shows the text, waiting for it to be shown. */
    protected static void clickRow(View root, String text) {
        View row = listRow(root, text);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (the list's child) that shows the text, waiting for it to be shown. */
    protected static View listRow(View root, String text) {
        View row = viewWithText(root, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView || row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Pulls down the refreshable list that holds the row, as a user refreshes it, and returns that list. */
    protected static View pull(View row) {
        while (!(row instanceof com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout)) row = (View) row.getParent();
        ((com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout) row).autoRefresh();
        return row;
    }

    /** Scrolls the list of the row showing firstRow to its end: page 2 of path is asked and its row nextRow joins at the end. */
    protected static void nextPageJoins(View root, String firstRow, String path, String reply, String nextRow) throws Exception {
        View list = (View) listRow(root, firstRow).getParent();
        serve(path, reply);
        server.requests.clear();
        list.scrollBy(0, 100000);
        assertTrue(sent(path).contains("\"pageNum\":2"));
        idleUntil(() -> {
            list.scrollBy(0, 100000);
            return showsText(root, nextRow);
        });
    }

    /**
     * As nextPageJoins, with page 2 refused first: the list's footer offers the retry, and tapping it asks page 2
     * again, answered with reply.
     */
    protected static void nextPageRefusedRetries(View root, String firstRow, String path, String reply, String nextRow) throws Exception {
        String retry = root.getContext().getString(R.string.state_error);
        View list = (View) listRow(root, firstRow).getParent();
        nextPageJoins(root, firstRow, path, refused("服务忙"), retry);
        serve(path, reply);
        server.requests.clear();
        clickText(root, retry);
        assertTrue(sent(path).contains("\"pageNum\":2"));
        idleUntil(() -> {
            list.scrollBy(0, 100000);
            return showsText(root, nextRow);
        });
    }

    /** A photo taken through the first cell of the page's photo grid (rv_photos). */
    protected static void addPhoto(Activity page) throws Exception {
        android.support.v7.widget.RecyclerView photos = page.findViewById(R.id.rv_photos);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        click(photos.getChildAt(0), R.id.iv_img);
        File photo = File.createTempFile("photo", ".jpg");
        shadowOf(page).receiveResult(nextStarted(page), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
    }

    /** Whether a view under root shows the text. */
    protected static boolean showsText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Clicks the view that shows the text (a tag, a dialog button, a menu action), waiting for it. */
    protected static void clickText(View root, String text) {
        assertTrue(viewWithText(root, text).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        // Only what the user can see, laid out with a size, can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View view = root.findViewById(id);
        assertTrue("hidden", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest toast comes to show the expected text, as replies arrive. */
    protected static void assertToast(String expected) {
        try {
            idleUntil(() -> expected.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(expected, toast());
        }
    }
}

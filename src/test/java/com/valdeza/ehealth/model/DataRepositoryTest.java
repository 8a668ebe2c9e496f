package com.valdeza.ehealth.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.LoginEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.network.EventServiceFactory;
import com.valdeza.ehealth.util.FileUtils;

import java.io.File;

import org.junit.Test;

/** DataRepository's login handling over the real xutils database. */
public class DataRepositoryTest extends JobTestBase {

    private BaseEvent result;

    private void login(String account, String pwd) {
        new DataRepository().handleLogin(account, pwd,
                EventServiceFactory.create().observeSk("userLogin.mo", null, LoginEvent.class, false), new EventCallback() {
                    public void onSuccess(BaseEvent event) {
                        result = event;
                    }

                    public void onFailure(BaseEvent event) {
                        result = event;
                    }
                });
        idleUntil(() -> result != null);
    }

    @Test
    public void loginStoresTheUserWithSessionAndTypedPassword() throws Exception {
        File sick = new File(FileUtils.getCachePath("sick.json"));
        FileUtils.writeFile("[]".getBytes(), "sick.json");
        serve("sk/userLogin.mo", ok("\"tid\":\"t1\",\"imUserSign\":\"sig\",\"userObj\":{\"userId\":5}"));
        login("doctor", "secret");
        idleUntil(() -> new DataRepository().getLatestUser() != null);
        UserInfo saved = new DataRepository().getLatestUser();
        assertEquals(5, saved.userId);
        assertEquals("t1", saved.tid);
        assertEquals("sig", saved.imUserSign);
        assertEquals("doctor", saved.account);
        assertEquals("secret", saved.pwd);
        assertFalse(sick.exists());
    }

    @Test
    public void loginWithoutSignatureKeepsTheStoredOne() throws Exception {
        UserInfo stored = new UserInfo();
        stored.userId = 7;
        stored.tid = "t2";
        stored.imUserSign = "old";
        new DataRepository().saveUser(stored);
        idleUntil(() -> new DataRepository().getLatestUser() != null);
        serve("sk/userLogin.mo", ok("\"tid\":\"t3\",\"userObj\":{\"userId\":7}"));
        login(null, null);
        idleUntil(() -> "t3".equals(new DataRepository().getLatestUser().tid));
        assertEquals("old", new DataRepository().getLatestUser().imUserSign);
    }

    @Test
    public void refusedLoginStoresNothing() throws Exception {
        serve("sk/userLogin.mo", refused("密码错误"));
        login("doctor", "wrong");
        assertEquals(1001, result.eventType);
        assertEquals(LoginEvent.class, result.getClass());
        assertEquals("密码错误", ((ApiException) result.throwable).message);
        assertNull(new DataRepository().getLatestUser());
    }
}

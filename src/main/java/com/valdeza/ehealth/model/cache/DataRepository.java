/*
 * Loads and caches login, user, dictionary and disease data around RxJava observables handed in by
 * callers, doing disk work on Schedulers.io() and delivering results on the Android main thread.
 * handleLogin maps each LoginEvent by removing the cached disease file, filling in the UserInfo
 * and storing it through saveUser, which sets the application user and writes a timestamped
 * database row. loadDictList and loadSickList first try a local copy, DictCache for tab 1005 and
 * sick.json for tab 0, and on a miss or error subscribe to the supplied observable, whose map step
 * refills that copy.
 */
package com.valdeza.ehealth.model.cache;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.DictListEvent;
import com.valdeza.ehealth.event.LoginEvent;
import com.valdeza.ehealth.event.SickListEvent;
import com.valdeza.ehealth.model.db.DatabaseHelper;
import com.valdeza.ehealth.model.db.DictCache;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.Sick;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.util.EventActions;
import com.valdeza.ehealth.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DataRepository {

    /**
     * login 成功执行重新加载指定缓存
     *
     * @param account 用于缓存密码
     * @param pwd     MD5后的密码，缓存供自动登录
     */
    public Subscription handleLogin(final String account, final String pwd, Observable<LoginEvent> observable, final EventCallback callback) {

        Log.e("11", "11");
        // The map runs on an IO thread and its result or error reaches callback on the main
        // thread; the returned Subscription lets the caller cancel before delivery.
        return observable.map(new Func1<LoginEvent, LoginEvent>() {
            @Override
            public LoginEvent call(LoginEvent loginEvent) {
                return processLogin(loginEvent);
            }

            // Deleting sick.json first makes the next tab 0 loadSickList miss and refetch after
            // this login. event.userObj must be non-null, or the map throws and the LoginEvent
            // error action receives it.
            private LoginEvent processLogin(LoginEvent event) {
                deleteSickCache();
                UserInfo userObj = event.userObj;
                userObj.tid = event.tid;
                userObj.imUserSign = event.imUserSign;// IM登录凭证
                // Account and password are only written when pwd is non-empty; otherwise userObj
                // keeps what it came with.
                if (!TextUtils.isEmpty(pwd)) {
                    userObj.pwd = pwd;
                    userObj.account = account;
                }
                // saveUser returns once the application user is set; the database write may still
                // be pending when the callback runs.
                saveUser(userObj);
                return event;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.<LoginEvent>createSuccessAction(callback),
                        EventActions.<LoginEvent>createErrorActionForClass(callback, LoginEvent.class));
    }


    private void deleteSickCache() {
        final File file = new File(FileUtils.getCachePath("sick.json"));
        if (file.exists())
            file.delete();
    }

    /**
     * Ignores a null user or one without tid, so neither the application user nor the table
     * changes in that case.
     */
    public void saveUser(final UserInfo user) {
        if (user == null)
            return;
        if (user.tid == null)
            return;
        ISATApplication.getInstance().setUserInfo(user);

        Observable.just("").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                try {
                    DbManager dbManager = DatabaseHelper.getInstance(true).getManager();
                    // Reads the newest stored row on this IO thread; if the new user has no IM
                    // sign but that row has one, it is carried over. Example: stored sign S,
                    // incoming sign empty, saved sign S.
                    UserInfo lastUserInfo = getLatestUser();
                    if (TextUtils.isEmpty(user.imUserSign) && lastUserInfo != null) {
                        String imUserSign = lastUserInfo.imUserSign;
                        if (!TextUtils.isEmpty(imUserSign)) {
                            user.imUserSign = imUserSign;
                        }
                    }
                    // Millisecond timestamp that getLatestUser sorts on, which makes this row the
                    // newest.
                    user.timeUpdate = new Date().getTime();
                    dbManager.saveOrUpdate(user);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Deletes every UserInfo row on an IO thread and returns before that runs; the application
     * user set by saveUser is left as is.
     */
    public void clearUsers() {
        Observable.just("").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                try {
                    DbManager dbManager = DatabaseHelper.getInstance(true).getManager();
                    dbManager.delete(UserInfo.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Runs on the calling thread. orderBy with true sorts timeUpdate descending, so findFirst
     * gives the most recently saved user; returns null for an empty table or a DbException.
     */
    public UserInfo getLatestUser() {
        UserInfo item = null;
        try {
            DbManager dbManager = DatabaseHelper.getInstance(true).getManager();
            item = dbManager.selector(UserInfo.class).orderBy("timeUpdate", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Every tab other than 1005 goes straight to subscribeDictList. For 1005, a null or empty
     * DictCache list, or any error while reading it, also falls back there; a hit is passed to
     * callback without subscribing to the observable.
     */
    public void loadDictList(final Observable<DictListEvent> observable, final EventCallback callback, final long tabId) {

        // only tab 1005 is served from the local dictionary cache
        if (tabId == 1005L) {

            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    emit((Subscriber<? super DictListEvent>) o);
                }

                public void emit(Subscriber<? super DictListEvent> subscriber) {

                    LogUtil.e(Thread.currentThread().getName() + "dictList");
                    // A hit wraps the cached list in a DictListEvent with result 1000 and the
                    // requested tabId.
                    ArrayList<Dict> dictList = DictCache.getInstance().getDictList();
                    if (dictList == null || dictList.size() == 0) {
                        subscriber.onNext(null);
                    } else {
                        DictListEvent event = new DictListEvent(1000);
                        event.tabId = tabId;
                        event.dictList = dictList;
                        subscriber.onNext(event);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onDictList((DictListEvent) o);
                }

                // On the main thread: a miss triggers the fetch, a hit is delivered only if
                // callback is non-null.
                public void onDictList(DictListEvent event) {
                    if (event == null) {
                        subscribeDictList(observable, callback, tabId);
                    } else if (callback != null) {
                        callback.onSuccess(event);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }

                public void onError(Throwable e) {
                    subscribeDictList(observable, callback, tabId);
                }
            });

        } else {

            subscribeDictList(observable, callback, tabId);
        }
    }

    /**
     * For tab 1005 the map step stores the fetched list in DictCache on the IO thread before the
     * success action runs, so the next loadDictList for that tab can use it. Errors go to a tab
     * error action built around a fresh DictListEvent.
     */
    private void subscribeDictList(final Observable<DictListEvent> observable, final EventCallback callback, final long tabId) {
        observable.map(new Func1<DictListEvent, DictListEvent>() {
            @Override
            public DictListEvent call(DictListEvent dictListEvent) {
                return applyCache(dictListEvent);
            }

            public DictListEvent applyCache(DictListEvent event) {
                if (tabId == 1005L) {
                    // The list is stored even if null or empty; loadDictList treats both as a miss
                    // and fetches again.
                    DictCache.getInstance().setDictList(event.dictList);
                }
                return event;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.<DictListEvent>createTabSuccessAction(tabId, callback), EventActions.createTabErrorAction(new DictListEvent(), tabId, callback));
    }

    /**
     * Tab 0 reads sick.json on an IO thread and parses it with Gson; a missing file, a null or
     * empty list, or any error falls back to subscribeSickList, as does every other tabId.
     */
    public void loadSickList(final Observable<SickListEvent> observable, final long tabId, final EventCallback callback) {
        if (tabId == 0) {
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    emit((Subscriber<? super SickListEvent>) o);
                }

                public void emit(Subscriber<? super SickListEvent> subscriber) {

                    LogUtil.e(Thread.currentThread().getName() + "diseaseList");

                    ArrayList<Sick> sicks = null;
                    final File file = new File(FileUtils.getCachePath("sick.json"));

                    // Without the file, for example right after handleLogin removed it, sicks
                    // stays null and a miss is emitted.
                    if (file.exists()) {
                        String json = FileUtils.readFile(file);
                        Gson gson = new Gson();
                        // Malformed JSON makes Gson throw here, which reaches the error action and
                        // triggers a refetch.
                        sicks = gson.fromJson(json, new TypeToken<ArrayList<Sick>>() {
                        }.getType());
                    }
                    if (sicks == null || sicks.size() == 0) {
                        subscriber.onNext(null);
                    } else {
                        SickListEvent event = new SickListEvent(1000);
                        event.dataList = sicks;
                        subscriber.onNext(event);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onSickList((SickListEvent) o);
                }

                public void onSickList(SickListEvent event) {
                    if (event == null)
                        subscribeSickList(observable, tabId, callback);
                    else if (callback != null)
                        callback.onSuccess(event);
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }

                public void onError(Throwable e) {
                    subscribeSickList(observable, tabId, callback);
                }
            });
        } else {
            subscribeSickList(observable, tabId, callback);
        }
    }

    /**
     * For tab 0 the map step writes the fetched list to sick.json on the IO thread before the
     * success action runs, so later tab 0 calls can read it; errors go to an action built around a
     * fresh SickListEvent.
     */
    private void subscribeSickList(final Observable<SickListEvent> observable, final long tabId, final EventCallback callback) {
        observable.map(new Func1<SickListEvent, SickListEvent>() {
            @Override
            public SickListEvent call(SickListEvent sickListEvent) {
                return applyCache(sickListEvent);
            }

            public SickListEvent applyCache(SickListEvent event) {
                if (tabId == 0) {
                    ArrayList<Sick> sicks = event.dataList;
                    Gson gson = new Gson();
                    // Gson turns a null list into the text null, which parses back to null and so
                    // counts as a miss on the next read.
                    String json = gson.toJson(sicks);
                    FileUtils.writeFile(json.getBytes(), "sick.json");
                }
                return event;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.<SickListEvent>createSuccessAction(callback), EventActions.createErrorAction(new SickListEvent(), callback));
    }
}

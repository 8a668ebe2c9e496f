/*
 * Reads and writes the news-side tables (tabs, news, comments and per-type history strings)
 * through one xUtils DbManager built in the constructor. Tab saving and the two merge methods copy
 * locally kept fields from stored rows onto freshly loaded objects, so incoming data can replace a
 * list without losing them: tab sort and focus, news view and praise status, and comment fabulous.
 * saveHistory replaces a type's rows in list order, and getRecentHistory reads them back in id
 * order. The three tab methods throw DbException to the caller, while the others print it and
 * carry on.
 */
package com.valdeza.ehealth.model.db;

import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.news.History;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.entity.news.TabInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 资讯库读写
 */
public class ContentDao {

    /**
     * Built once per instance; if building throws in the constructor, it stays null.
     */
    private DbManager db;

    /**
     * Uses DatabaseHelper's config with the flag false, where UserDao2 passes true; a DbException
     * is printed and not rethrown.
     */
    public ContentDao() {
        try {
            db = DatabaseHelper.getConfig(false).build();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new instance on every call, each building its own DbManager; nothing is cached.
     */
    public static ContentDao getInstance() {
        return new ContentDao();
    }

    /**
     * Carries each tab's stored sort and focus over by tabId, then writes the whole list. Example:
     * stored tab 7 has sort 3 and focus true, so an incoming tab 7 with sort 0 is saved with sort
     * 3 and focus true, while a tabId not yet stored keeps its incoming values.
     */
    public void saveTabs(List<TabInfo> tags) throws DbException {
        if (tags != null && tags.size() > 0) {
            for (TabInfo info : tags) {
                TabInfo info1 = db.selector(TabInfo.class)
                        .where("tabId", "=", info.tabId)
                        .findFirst();
                if (info1 != null) {
                    info.sort = info1.sort;
                    info.focus = info1.focus;
                }
            }
        }
        // The lookup above must run before this delete, or the stored sort and focus would already
        // be gone. Every existing TabInfo row is removed, including tabs absent from the new list.
        db.delete(TabInfo.class);
        db.saveOrUpdate(tags);
    }

    public List<TabInfo> getTabs() throws DbException {
        return db.findAll(TabInfo.class);
    }

    /**
     * Same delete-then-save as saveTabs but without carrying over sort and focus, so the given
     * values overwrite what was stored.
     */
    public void replaceTabs(List<TabInfo> tabInfos) throws DbException {
        db.delete(TabInfo.class);
        db.saveOrUpdate(tabInfos);
    }

    /**
     * Returns the first stored News whose newsId matches, or null when there is none or the query
     * throws.
     */
    public News getNews(long curId) {
        try {
            return db.selector(News.class)
                    .where("newsId", "=", curId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills view and praiseStatus on each given item from its stored row and leaves items with no
     * stored row as they are. The work is subscribed on the RxJava io scheduler, so the objects in
     * the list are changed in place on a background thread after this method returns.
     */
    public void mergeNewsStatus(List<News> news) {
        if (news != null && news.size() > 0) {
            Observable.from(news)
                    .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            copyNewsStatus((News) o);
                        }

                        public void copyNewsStatus(News news) {
                            // Each item costs one database query through getNews.
                            News n = getNews(news.newsId);
                            if (n != null) {
                                news.view = n.view;
                                news.praiseStatus = n.praiseStatus;
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            logError((Throwable) o);
                        }

                        public void logError(Throwable throwable) {

                        }
                    });

        }
    }

    /**
     * Inserts or updates through saveOrUpdate; a failure is only printed.
     */
    public void saveNews(News news) {
        try {
            db.saveOrUpdate(news);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void saveComment(Comment comment) {
        try {
            db.saveOrUpdate(comment);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rows of this type in the order saveHistory stored them (ascending id), at most the
     * first 10; callers store the newest first. The list is empty when there are no rows or the
     * query fails.
     */
    public List<String> getRecentHistory(int type) {
        List<String> hs = new ArrayList<>();
        try {
            // A null or empty result leaves hs empty.
            List<History> historys = db.selector(History.class)
                    .where("type", "=", type)
                    .orderBy("id", false).findAll();
            if (historys != null && historys.size() > 0) {
                for (History h : historys) {
                    if (hs.size() >= 10) {
                        return hs;
                    }
                    hs.add(h.history);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return hs;
    }

    /**
     * A null list leaves stored rows untouched, while an empty list clears every row of this type.
     * Rows are saved one by one in list order, so their ids ascend in that order, which
     * getRecentHistory relies on. If a save throws, rows already written stay and the rest are
     * skipped.
     */
    public void saveHistory(List<String> history, int type) {
        if (history == null) return;
        try {
            db.delete(History.class, WhereBuilder.b("type", "=", type));
            for (String h : history) {
                History h1 = new History();
                h1.history = h;
                h1.type = type;
                db.save(h1);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * With all set, this clears every row of the given type. Otherwise it deletes rows whose text
     * equals key in any type, because this branch does not filter on type. A null key deletes
     * nothing.
     */
    public void deleteHistory(boolean all, String key, int type) {
        try {
            if (all) {
                db.delete(History.class, WhereBuilder.b("type", "=", type));
            } else {
                if (key == null) return;
                db.delete(History.class, WhereBuilder.b("history", "=", key));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same background merge as mergeNewsStatus, copying only fabulous from the stored Comment with
     * the same commentId.
     */
    public void mergeCommentStatus(List<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            Observable.from(comments)
                    .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            copyCommentStatus((Comment) o);
                        }

                        public void copyCommentStatus(Comment o) {
                            Comment c = getComment(o.commentId);
                            if (c != null) {
                                o.fabulous = c.fabulous;
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            logError((Throwable) o);
                        }

                        public void logError(Throwable throwable) {

                        }
                    });

        }
    }

    /**
     * Returns the first stored Comment with this commentId, or null when none exists or the query
     * throws.
     */
    public Comment getComment(long commentId) {
        try {
            return db.selector(Comment.class)
                    .where("commentId", "=", commentId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}

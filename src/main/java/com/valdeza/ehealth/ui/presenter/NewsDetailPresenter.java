package com.valdeza.ehealth.ui.presenter;

import android.support.v4.app.FragmentActivity;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.BusiEvent;
import com.valdeza.ehealth.event.CommentListEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.NewsInfoEvent;
import com.valdeza.ehealth.event.NewsStatEvent;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.param.BusiStatusRequest;
import com.valdeza.ehealth.model.param.CommentRequest;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.ImShareRequest;
import com.valdeza.ehealth.ui.fragment.newsdetail.NewsDetailFragment;
import com.valdeza.ehealth.util.EventActions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情：结果直接回调给页面（onSuccess/onFailure）
 */
public class NewsDetailPresenter extends BasePresenter {

    private NewsDetailFragment fragment;
    private List<Object> items = new ArrayList<>();
    private long newsId;
    private int pageNum = 1;

    public NewsDetailPresenter(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void loadNewsInfo(long newsId) {
        subscriptions.add(getApi().subscribeSk("newsInfoGet.mo", new IdRequest(newsId), NewsInfoEvent.class, this));
    }

    //统计、收藏与关注状态、相关推荐
    public void loadNewsStat(long newsId) {
        this.newsId = newsId;
        subscriptions.add(getApi().subscribeSk("newsStatGet.mo", new IdRequest(newsId), NewsStatEvent.class, this));
    }

    public void loadComments(long newsId, boolean refresh) {
        if (refresh) {
            pageNum = 1;
        }
        CommentRequest request = new CommentRequest();
        request.con_id = newsId;
        request.pageNum = pageNum;
        request.pageSize = 10;
        subscriptions.add(getApi().subscribeSk("newsCommentList.mo", request, CommentListEvent.class, this));
    }

    /** 页面回到前台时刷新统计（页面已按新闻建好之后） */
    public void resume() {
        if (newsId != 0) {
            loadNewsStat(newsId);
        }
    }

    /** 点赞/踩、收藏、关注；结果BusiEvent的tabId为opType */
    public void submitBusiStatus(long opType, long busiType, long busiId, long status) {
        subscriptions.add(getApi().observeSk("busiStatusOp.mo", busiRequest(opType, busiType, busiId, status), BusiEvent.class, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.createTabSuccessAction(opType, this),
                        EventActions.createTabErrorAction(new BusiEvent(), opType, this)));
    }

    /** 评论点赞，成功后更新该评论 */
    public void submitCommentPraise(long opType, long busiType, long commentId, long status, final Comment comment) {
        subscriptions.add(getApi().observeSk("busiStatusOp.mo", busiRequest(opType, busiType, commentId, status), BusiEvent.class, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.createTabSuccessAction(opType, new NewsCallback(comment)),
                        EventActions.createTabErrorAction(new BusiEvent(), opType, this)));
    }

    private BusiStatusRequest busiRequest(long opType, long busiType, long busiId, long status) {
        BusiStatusRequest request = new BusiStatusRequest();
        request.opType = opType;
        request.busiType = busiType;
        request.busiId = busiId;
        request.status = status;
        return request;
    }

    public void shareNewsToIm(long newsId, String account) {
        ImShareRequest request = new ImShareRequest();
        request.id = newsId;
        request.accountTo = account;
        request.shareType = 100L;
        subscriptions.add(getApi().subscribeSk("imShare.mo", request, ImShareEvent.class, this));
    }

    /** 列表数据：文章、推荐、评论 */
    public List<Object> createItemList(FragmentActivity activity) {
        items.clear();
        return items;
    }

    public Object buildNewsItem(News news) {
        return news;
    }

    public List<Object> buildRecommendItems(List<AuthorInfo> authorList, List<News> newsList) {
        List<Object> list = new ArrayList<>();
        if (authorList != null) {
            list.addAll(authorList);
        }
        if (newsList != null) {
            list.addAll(newsList);
        }
        return list;
    }

    public List<Object> buildCommentItems(List<Comment> commentList) {
        List<Object> list = new ArrayList<>();
        if (commentList != null) {
            list.addAll(commentList);
        }
        return list;
    }

    /** 新评论排在评论最前 */
    public void addComment(Comment comment) {
        int index = items.size();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Comment) {
                index = i;
                break;
            }
        }
        items.add(index, comment);
    }

    public void markCommentDeleted(long commentId) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Comment && ((Comment) item).commentId == commentId) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onSuccess(BaseEvent event) {
        if (event instanceof CommentListEvent) {
            CommentListEvent e = (CommentListEvent) event;
            pageNum++;
            e.end = e.commentList == null || e.commentList.size() < 10;
        }
        if (fragment == null) super.onSuccess(event); else fragment.onSuccess(event);
    }

    @Override
    public void onFailure(BaseEvent event) {
        if (fragment == null) super.onFailure(event); else fragment.onFailure(event);
    }

    private class NewsCallback implements com.valdeza.ehealth.network.EventCallback {
        private Comment comment;

        NewsCallback(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onSuccess(BaseEvent event) {
            // The page has counted the like already; only a different answer changes it.
            boolean liked = ((BusiEvent) event).currentStatus == 1;
            if (liked != comment.fabulous) {
                comment.numGood += liked ? 1 : -1;
            }
            comment.fabulous = liked;
            fragment.onSuccess(event);
        }

        @Override
        public void onFailure(BaseEvent event) {
            fragment.onFailure(event);
        }
    }
}

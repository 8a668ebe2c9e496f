/*
 * Opens a news item with the parent detail page by copying its newsId into the "userId" argument.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdeza.ehealth.model.entity.news.News;

/**
 * 相关资讯（参数 news）的详情，按其 newsId 以 NewsDetailFragment 展示
 */
public class NewsContentFragment extends NewsDetailFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        News news = getArguments().getParcelable("news");
        // Written before super.onCreate so the value is already in the arguments when the parent's
        // onCreate runs.
        getArguments().putLong("userId", news.newsId);
        super.onCreate(savedInstanceState);
    }
}

package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.db.ContentDao;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * 资讯搜索（extra key、keyType）：搜索框与该keyType的搜索记录（资讯库）；代码中没有带关键词的资讯请求
 */
public class NewsSearchActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    EditText searchEdit;
    int keyType;
    ContentDao contentDao;
    final SearchHistoryAdapter adapter = new SearchHistoryAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        keyType = getIntent().getIntExtra("keyType", 0);
        contentDao = ContentDao.getInstance();
        searchEdit = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        searchEdit.setText(getIntent().getStringExtra("key"));
        onClick(null);
    }

    /** 搜索：把关键词记入搜索记录 */
    @Override
    public void onClick(View v) {
        String key = searchEdit.getText().toString();
        List<String> history = contentDao.getRecentHistory(keyType);
        if (!TextUtils.isEmpty(key)) {
            history.remove(key);
            history.add(0, key);
        }
        save(history);
    }

    /** Stores the history shown, newest first */
    void save(List<String> history) {
        contentDao.saveHistory(history, keyType);
        adapter.setHistory(contentDao.getRecentHistory(keyType));
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        List<String> history = contentDao.getRecentHistory(keyType);
        if (holder == null) {
            history.remove(position);
        } else if (adapter.getItem(position) == null) {
            history.clear();
        } else {
            searchEdit.setText(adapter.getItem(position));
            return;
        }
        save(history);
    }
}

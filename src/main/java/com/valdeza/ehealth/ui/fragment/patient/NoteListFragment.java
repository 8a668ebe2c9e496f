/*
 * Lists notes with pull-to-refresh, opens a note's detail on tap and deletes it from a swipe menu.
 * Results arrive over EventBus: a load result comes as ImNoteEvent, and a delete result comes as
 * DeLImNoteEvent, which starts a reload on success. Notes are loaded in initData with a loading
 * state, on every resume, on pull-to-refresh and after each successful delete.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DeLImNoteEvent;
import com.valdeza.ehealth.event.ImNoteEvent;
import com.valdeza.ehealth.ui.adapter.ConversationGroupAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

import org.greenrobot.eventbus.Subscribe;

public class NoteListFragment extends BaseFragment {
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public DispatchTeamPresenter newPresenter() {
        return new DispatchTeamPresenter();
    }


    ConversationGroupAdapter adapter;
    SwipeMenuRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    @Override
    public void initData() {
        // Shows the loading state until the first ImNoteEvent switches it to empty or content.
        statusView.showLoading();
        ((DispatchTeamPresenter)presenter).loadNotes();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DispatchTeamPresenter)presenter).loadNotes();
    }

    @Override
    public void initView() {
        adapter = new ConversationGroupAdapter(R.layout.item_conversation_group);
        // Turns the shared header action into a visible button that opens the note composer.
        TextView commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitView.setText("");
        commitView.setVisibility(View.VISIBLE);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startCommonPage(getActivity(), NoteSendFragment.class.getName());
            }
        });

        recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout =(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((DispatchTeamPresenter)presenter).loadNotes();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle arg = new Bundle();
                // The note is passed as a Parcelable under "note", the key NoteDetailFragment
                // reads back.
                arg.putParcelable("note",(Parcelable) adapter.getData().get(position));
                IntentHelper.startCommonPageWithBundle(getActivity(), NoteDetailFragment.class.getName(), arg);
            }
        });

        recyclerView.setSwipeMenuCreator(menuCreator);

        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int position = menuBridge.getAdapterPosition();
                // Progress stays visible until the DeLImNoteEvent handler hides it, for success or
                // error.
                showProgress();
                ((DispatchTeamPresenter)presenter).deleteNote(adapter.getData().get(position).noteId);
            }
        });
        recyclerView.setAdapter(adapter);
        super.initView();
    }

    /**
     * Every row gets a single delete item, so any menu click is treated as a delete.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem del = new SwipeMenuItem(getContext());
            del.setWidth(DensityUtil.dip2px(getContext(),80.0F));
            del.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            del.setTextSize(13);
            del.setText(R.string.delete);
            del.setBackground(R.color.red);
            del.setTextColorResource(R.color.white);
            rightMenu.addMenuItem(del);
        }
    };

    @Subscribe
    public void onEvent(ImNoteEvent event){
        // Stops the pull-to-refresh spinner for every outcome, success or error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType){
            case 1000:
                // An empty result only switches to the empty state. setNewData is not called in
                // that case, so this handler leaves the adapter's data as it was.
                if(event.dataList.size() == 0){
                    statusView.showEmpty();
                }else{
                    statusView.showContent();
                    adapter.setNewData(event.dataList);
                }

                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(DeLImNoteEvent event){
        hideProgress();
        switch (event.eventType){
            case 1000:
                ToastUtil.show(getActivity(),"");
                ((DispatchTeamPresenter)presenter).loadNotes();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_group_tools;
    }

    @Override
    public String getTitle() {
        return "";
    }
}

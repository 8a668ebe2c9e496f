/*
 * Tag editor for one patient. onCreate takes the patient's current tags from the arguments and
 * marks them all selected. The grid's last cell opens TagUpdateFragment to create a new tag, whose
 * name comes back in onActivityResult. The complete menu sends whatever the adapter reports as
 * selected to DispatchTeamPresenter, and an ImTagAddEvent from that presenter ends the page or
 * reports the error.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.TagEditAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 编辑患者标签：点选保留的标签，末格新增标签，完成后提交
 */
public class PatientTagEditFragment extends BaseFragment<DispatchTeamPresenter> {

    long userId;
    /**
     * Never null after onCreate, because a missing argument becomes an empty list.
     */
    ArrayList<TagInfo> tagList;

    RecyclerView recyclerView;
    TagEditAdapter adapter;

    @Override
    public String getTitle() {
        return "编辑标签";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public DispatchTeamPresenter createPresenter() {
        return new DispatchTeamPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
            tagList = arguments.getParcelableArrayList("tagList");
        }
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        // 患者现有的标签默认选中
        for (TagInfo tag : tagList) {
            tag.selected = true;
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Three tags per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new TagEditAdapter();
        adapter.setTags(tagList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Only the final position opens the new-tag page; clicks on other cells are not
                // handled in this listener.
                if (position == adapter.getItemCount() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putBoolean("commit", false);
                    // Request code 1 is the value onActivityResult checks for.
                    IntentHelper.startCommonPageForResult(getActivity(), TagUpdateFragment.class.getName(), bundle, 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results fail these checks and leave the tags unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            adapter.addTag(data.getStringExtra("tagName"));
        }
    }

    @Override
    public void onEditClick() {
        showLoading();
        // The user id is sent as a string, and the tag set is whatever the adapter counts as
        // selected at this moment.
        presenter.addUserTags(String.valueOf(userId), adapter.getSelectedTags());
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        // Filters out events that come from other presenters.
        if (event.presenter != presenter)
            return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}

/*
 * Lets the user edit warning value ranges for the patient of the detail passed under
 * "wariningDetailItem". onCreate requests the ranges for that detail. The WarningQueryEvent reply
 * keeps listItem and shows only the projects whose range list is non-empty, collected in
 * selectedItems. A WarningQueryListEvent supplies queryItems. When the commit button is tapped,
 * the first of queryItems replaces the selected project with the same proId, and listItem is saved
 * with selectedItems. A successful WarningSubmitEvent closes the page.
 */
package com.valdeza.ehealth.ui.fragment.h;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.WarningQueryEvent;
import com.valdeza.ehealth.event.WarningQueryListEvent;
import com.valdeza.ehealth.event.WarningSubmitEvent;
import com.valdeza.ehealth.model.entity.healthhouse.WariningDetailItem;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryListItem;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.WarningPresenter;
import com.valdeza.ehealth.ui.adapter.SettingWarningAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WarningSettingFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView detailList;
    SettingWarningAdapter settingAdapter;
    /**
     * Set from the arguments in onCreate. initView reads the patient name from it, so this page
     * must be opened with a non-null detail, as WarningHandleFragment does.
     */
    WariningDetailItem detailItem;
    TextView titleText;
    TextView submitButton;
    List<WarningQueryItem> queryItems;
    /**
     * Query result kept for the save request. While it is null, the commit sends nothing.
     */
    WarningQueryListItem listItem;

    @Override
    public BasePresenter newPresenter() {
        return createWarningPresenter();
    }

    public WarningPresenter createWarningPresenter() {
        return new WarningPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * 子类实现，设置布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_healthhousewarning;
    }

    @Override
    public void initView() {
        titleText = (TextView) rootView.findViewById(R.id.tv_center_title);
        detailList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        settingAdapter = new SettingWarningAdapter(getContext());
        detailList.setAdapter(settingAdapter);
        submitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        submitButton.setOnClickListener(this);
        titleText.setText("设置" + detailItem.getWarningDetails().getUserName() + "的预警值");
        super.initView();
    }

    /**
     * Projects with at least one range, in reply order. Entries are added on each successful query
     * reply and are not cleared in this class.
     */
    List<WarningQueryItem> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argu = getArguments();
        if (argu != null) {
            detailItem = argu.getParcelable("wariningDetailItem");
            if (detailItem != null) {
                // The loading dialog stays up until the query reply arrives.
                showLoadingDialog();
                ((WarningPresenter) presenter).queryCharacterRange(detailItem);
            }
        }

    }

    @Subscribe
    public void onEvent(WarningQueryEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                dismissLoadingDialog();
                listItem = event.data;
                if (event.data != null && event.data.charaProjectList != null) {
                    List<WarningQueryItem> warningQueryItems = event.data.charaProjectList;
                    for (int i = 0; i < warningQueryItems.size(); i++) {
                        if (warningQueryItems.get(i).getCharacterRangeList().size() > 0) {
                            selectedItems.add(warningQueryItems.get(i));
                        }
                    }
                    // If no project holds ranges, the adapter is given no data.
                    if (selectedItems.size() > 0) {
                        settingAdapter.setData(selectedItems);
                    }
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(WarningQueryListEvent event) {
        // Unlike the other handlers, this one also accepts an event with no presenter, so a
        // WarningQueryListEvent posted without one still sets queryItems.
        if (event.presenter != null && event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                queryItems = event.getData();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            showLoadingDialog();
            // Only the first of queryItems is used. A selected project with the same proId is
            // removed, and that entry is appended at the end. For example, [A(1), B(2), C(3)] with
            // a first entry B' of proId 2 becomes [A, C, B'].
            if (queryItems != null && queryItems.size() > 0) {
                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getProId() == queryItems.get(0).getProId()) {
                            selectedItems.remove(i);
                            selectedItems.add(queryItems.get(0));
                        }
                    }
                }
            }
            // The save needs the query result and is sent with the possibly replaced selection.
            // Its reply is handled in onEvent(WarningSubmitEvent).
            if (listItem != null && selectedItems != null) {
                ((WarningPresenter) presenter).saveCharacterRange(listItem, selectedItems);
            }
        }
    }

    @Subscribe
    public void onEvent(WarningSubmitEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // A successful save dismisses the dialog shown on commit and closes the page.
                dismissLoadingDialog();
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}

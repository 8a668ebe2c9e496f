/*
 * Presents the same two-column picker over a flat list of Dict entries, where each column's rows
 * are obtained by filtering on a parent id. The constructor registers with EventBus and asks
 * DistributionPresenter to load the list. The result arrives as an OrgDepartListEvent. onEvent
 * builds the columns only once onCreate has created the RecyclerViews, and onCreate builds them if
 * the data came first. Only the final choice reaches DictFilterListener, and the dialog then
 * dismisses.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.OrgDepartListEvent;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.Filter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.CommonFilterAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.FilterUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DictFilterDialog extends Dialog implements DialogInterface.OnDismissListener {
    RecyclerView leftList;
    RecyclerView rightList;
    CommonFilterAdapter leftAdapter;
    CommonFilterAdapter rightAdapter;

    /**
     * Flat list from the load event, null until it arrives. The left rows are what
     * filterDictsByParent returns for parent 0, and the right rows are what it returns for the
     * chosen left id.
     */
    List<Dict> dicts;

    /**
     * Previously chosen id. setupLists passes it to FilterUtils.findTopDict to pick the left row,
     * and highlights it in the right column when it is nonzero.
     */
    long selectedId;

    DictFilterListener callback;


    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * selectionAle is only handed to loadDepts; the dialog keeps filterId and the callback.
     */
    public DictFilterDialog(@NonNull Context context, long filterId, long selectionAle, DictFilterListener callback) {
        super(context, R.style.dialog_fullscreen);
        this.selectedId = filterId;
        this.callback = callback;
        EventBus.getDefault().register(this);
        // onDismiss unregisters from EventBus, which pairs with the register call just above.
        setOnDismissListener(this);
        new DistributionPresenter().loadDepts(selectionAle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_depart_filter);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftList = (RecyclerView) findViewById(R.id.recycler_left);
        rightList = (RecyclerView) findViewById(R.id.recycler_right);
        leftList.setLayoutManager(createLayoutManager());
        rightList.setLayoutManager(createLayoutManager());
        // Builds the lists here only when the data arrived before onCreate.
        if (dicts != null) {
            setupLists();
        }
    }

    private void setupLists() {
        // The id of the returned entry is looked up in the left column below to choose the initial
        // row.
        Dict selected = FilterUtils.findTopDict(dicts, selectedId);
        leftAdapter = new CommonFilterAdapter(false, R.drawable.list_gray_white_selector);
        rightAdapter = new CommonFilterAdapter(true, R.drawable.filter_list_common_selector);
        leftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                leftAdapter.selectedPosition = position;
                Filter item = leftAdapter.getItem(position);
                // Children are filtered out of the whole flat list using the tapped row's id as
                // the parent.
                List<Filter> childDicts = FilterUtils.filterDictsByParent(dicts, item.getId(), false);
                if (childDicts == null || childDicts.size() == 0) {
                    // A leaf that has a real view is a user tap and ends the dialog. The
                    // programmatic replay passes a null view, so it only highlights the row.
                    if (v != null) {
                        callback.onFilterSelected(item, position);
                        dismiss();
                    }
                } else {
                    // Clears the old right highlight before the new children replace the rows.
                    rightAdapter.selectedPosition = -1;
                    rightAdapter.setItems(childDicts);
                }
                leftAdapter.notifyDataSetChanged();
                // Keeps the chosen left row in view and returns the right column to its top.
                leftList.getLayoutManager().scrollToPosition(position);
                rightList.getLayoutManager().scrollToPosition(0);
            }
        });
        // The left column holds the entries whose parent is 0.
        leftAdapter.setItems(FilterUtils.filterDictsByParent(dicts, 0L, false));
        rightAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // A tap on a right row always reports that entry and closes the dialog.
                Filter item = rightAdapter.getItem(position);
                callback.onFilterSelected(item, position);
                dismiss();
            }
        });
        // A negative index means the top entry is not in the left column, so no initial selection
        // is made.
        int selectIndex = leftAdapter.indexOfId(selected.getId());
        leftList.setAdapter(leftAdapter);

        // Select the initial left item programmatically (a null view never dismisses)
        if (selectIndex >= 0) {
            // Replays a click with a null holder and view; if the row has children, this fills the
            // right column with them.
            leftAdapter.onItemClickListener.onItemClick(null, null, selectIndex);
        }
        // Must follow the replay, which resets the right highlight and loads the children searched
        // here.
        if (selectedId != 0) {
            int selected1 = rightAdapter.indexOfId(selectedId);
            rightAdapter.selectedPosition = selected1;
            rightList.getLayoutManager().scrollToPosition(selected1);
        }
        // The right adapter is attached after its rows and highlight are in place.
        rightList.setAdapter(rightAdapter);
    }

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Subscribe
    public void onEvent(OrgDepartListEvent event) {
        // Type 1000 stores the list, and builds the columns if the views exist. Type 1001 shows
        // the error and dismisses, which unregisters the dialog. Other types are ignored.
        switch (event.eventType) {
            case 1000:
                dicts = event.dataList;
                // Before onCreate the lists don't exist yet; onCreate builds them from dicts.
                if (leftList != null) {
                    setupLists();
                }
                break;
            case 1001:
                String message = IntentHelper.getErrorMessage(getContext(), event);
                ToastUtil.show(getContext(), message);
                dismiss();
                break;
        }
    }

    /**
     * Receives only the final choice, called just before the dialog dismisses.
     */
    public interface DictFilterListener {
        void onFilterSelected(Filter child, int position);
    }
}

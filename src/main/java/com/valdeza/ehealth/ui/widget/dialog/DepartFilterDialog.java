/*
 * Presents a two-column department picker that can slide up from the bottom. The left column lists
 * top-level departments and the right column lists the children of the chosen one. The constructor
 * registers with EventBus and starts loading the organisation's departments. The result arrives as
 * an OrgDepartList1Event, which stores the list and builds both adapters; onCreate builds them
 * itself only if the data came first. Choosing a left entry with no children, or any right entry,
 * reports it through DepartFilterListener and dismisses. Choosing a left entry that has children
 * reports it as a parent and refills the right column.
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
import com.valdeza.ehealth.event.OrgDepartList1Event;
import com.valdeza.ehealth.model.entity.DepartmentItem;
import com.valdeza.ehealth.model.entity.Filter2;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.DeptFilterAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.FilterUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepartFilterDialog extends Dialog implements DialogInterface.OnDismissListener {
    RecyclerView leftList;
    RecyclerView rightList;
    DeptFilterAdapter leftAdapter;
    DeptFilterAdapter rightAdapter;

    /**
     * Top-level departments from the load event, null until it arrives. The left click handler
     * reads departments.get(position), so the left rows must keep the same order as this list.
     */
    List<DepartmentItem> departments;

    /**
     * Child department to highlight in the right column; 0 means nothing is highlighted there.
     */
    long selectedDeptId;
    /**
     * Id searched for in the left column to choose the initial parent row.
     */
    long selectedChildId;

    DepartFilterListener callback;


    /**
     * Pairs with the register call in the constructor, so a dismissed dialog stops receiving load
     * events.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    public DepartFilterDialog(@NonNull Context context, long deptId, long filterId, long orgId, DepartFilterListener callback) {
        super(context, R.style.dialog_fullscreen);
        this.selectedDeptId = deptId;
        this.selectedChildId = filterId;
        this.callback = callback;
        // Registers before the load starts below, so the result event already has a subscriber
        // when it is posted.
        EventBus.getDefault().register(this);
        setOnDismissListener(this);
        // The load starts before show(), so its result may arrive either before or after onCreate.
        new ReferPresenter().loadDepts(orgId);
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
        // Covers the case where the data arrived first; otherwise onEvent builds the lists when it
        // arrives.
        if (departments != null) {
            setupLists();
        }
    }

    private void setupLists() {
        FilterUtils.findTopDepartment(departments, selectedDeptId);
        // Both adapters are created fresh on every call, so any earlier selection state is
        // dropped.
        leftAdapter = new DeptFilterAdapter(false, R.drawable.list_gray_white_selector);
        rightAdapter = new DeptFilterAdapter(true, R.drawable.filter_list_common_selector);
        leftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // The tapped row becomes the highlighted one before its children are worked out.
                leftAdapter.selectedPosition = position;
                Filter2 item = leftAdapter.getDept(position);
                // Children come from the department at the same index in departments, with the
                // tapped row's id as the parent id.
                List<Filter2> childDepartments = FilterUtils.toChildDepartmentFilters(departments.get(position).getChildren(), Long.valueOf(item.getDeptId()), false);
                if (childDepartments == null || childDepartments.size() == 0) {
                    // A leaf that has a real view is a user tap, which picks it and closes. The
                    // programmatic replay further down passes a null view, so it only highlights
                    // the row.
                    if (v != null) {
                        callback.onFilterSelected(item, position);
                        dismiss();
                    }
                } else {
                    // The clicked parent has children: this clears the old right highlight to -1,
                    // reports the parent and shows its children.
                    rightAdapter.selectedPosition = -1;
                    callback.onParentSelected(item, position);
                    rightAdapter.setDepts(childDepartments);
                }
                leftAdapter.notifyDataSetChanged();
                // Keeps the chosen left row in view and returns the right column to its top.
                leftList.getLayoutManager().scrollToPosition(position);
                rightList.getLayoutManager().scrollToPosition(0);
            }
        });
        // Fills the right column with the first department's children, so it is not empty before a
        // left row is chosen.
        if (departments != null && departments.size() > 0) {
            List<Filter2> index0 = FilterUtils.toChildDepartmentFilters(departments.get(0).getChildren(), Long.valueOf(departments.get(0).getDeptId()), false);
            rightAdapter.setDepts(index0);
        }
        leftAdapter.setDepts(FilterUtils.toDepartmentFilters(departments, 0L, false));
        rightAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // A tap on a right row always ends the dialog with that child.
                Filter2 item = rightAdapter.getDept(position);
                callback.onFilterSelected(item, position);
                dismiss();
            }
        });
        // A negative index means no left row matched, and no initial selection is made.
        int selectIndex = leftAdapter.indexOfDeptId(selectedChildId);
        leftList.setAdapter(leftAdapter);

        // Select the initial left item programmatically (a null view never dismisses)
        if (selectIndex >= 0) {
            // Replays a click with a null holder and view. For example, if selectIndex is 2 and
            // row 2 has children, the right column is filled with them and onParentSelected fires.
            leftAdapter.onItemClickListener.onItemClick(null, null, selectIndex);
        }
        // Must come after the replayed click, which resets the right highlight to -1 and swaps in
        // the children being searched here.
        if (selectedDeptId != 0) {
            int selected = rightAdapter.indexOfDeptId(selectedDeptId);
            rightAdapter.selectedPosition = selected;
            rightList.getLayoutManager().scrollToPosition(selected);
        }
        // The right adapter is attached last, once its data, highlight and scroll position are
        // set.
        rightList.setAdapter(rightAdapter);
    }

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * Anchors the window to the bottom edge with the bottom animation, then shows it.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Subscribe
    public void onEvent(OrgDepartList1Event event) {
        // Type 1000 stores the list and builds the columns. Type 1001 shows the error and
        // dismisses, which also unregisters through onDismiss. Any other type is ignored.
        switch (event.eventType) {
            case 1000:
                departments = event.data;
                setupLists();
                break;
            case 1001:
                String message = IntentHelper.getErrorMessage(getContext(), event);
                ToastUtil.show(getContext(), message);
                dismiss();
                break;
        }
    }

    /**
     * onParentSelected fires for a left row that has children, including during the initial
     * replay. onFilterSelected fires for the final choice, just before the dialog dismisses.
     */
    public interface DepartFilterListener {
        void onParentSelected(Filter2 parent, int position);

        void onFilterSelected(Filter2 child, int position);
    }
}

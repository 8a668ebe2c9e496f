/*
 * Builds a full-width list dialog, registers itself on the default EventBus and asks its own
 * ReferPresenter to load organizations for refType. The reply arrives as a HispotalEvent; onEvent
 * keeps only events from this dialog's presenter, turns the data into filter rows with orgId
 * marked, and hands them to the adapter. The bus registration lasts from construction until
 * dismissal, when onDismiss removes it. A tap on a row reports that org and its position to the
 * listener and dismisses.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.HispotalEvent;
import com.valdeza.ehealth.model.entity.Filter1;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.OrgFilterAdapter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.util.FilterUtils;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the hospitals of a referral type (ReferPresenter.loadOrgs) and lists them with the
 * current one ticked; a tap reports the hospital and closes the dialog.
 */
public class HospitalDialog extends Dialog implements DialogInterface.OnDismissListener {

    final long orgId;

    final OnHospitalSelectListener listener;

    /**
     * Each dialog owns its presenter, so replies to other loads can be told apart by identity in
     * onEvent.
     */
    final ReferPresenter presenter = new ReferPresenter();

    final OrgFilterAdapter adapter = new OrgFilterAdapter(true, 0);

    public HospitalDialog(Context context, long orgId, long refType, OnHospitalSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.orgId = orgId;
        this.listener = listener;
        setContentView(R.layout.dialog_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = (RecyclerView) findViewById(R.id.dialog_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The listener runs before dismiss(), while the dialog is still registered on the
                // bus.
                HospitalDialog.this.listener.onHospitalSelected(adapter.getOrg(position), position);
                dismiss();
            }
        });
        // Registration lasts until dismissal, so every constructed dialog has to end in dismiss
        // for onDismiss to unregister it.
        setOnDismissListener(this);
        EventBus.getDefault().register(this);
        // Called after registering, so the reply event cannot arrive before the subscriber is on
        // the bus.
        presenter.loadOrgs(refType);
    }

    @Subscribe
    public void onEvent(HispotalEvent event) {
        // Other screens may post the same event class; only replies from this dialog's presenter
        // are handled.
        if (event.presenter != presenter) {
            return;
        }
        // Event type 1000 is handled as the list arriving; every other type is shown as an error
        // toast.
        if (event.eventType == 1000) {
            adapter.setOrgs(FilterUtils.toHospitalFilters(event.data, orgId, false));
            // The selection is looked up after setOrgs, so the index refers to the new rows.
            adapter.selectedPosition = adapter.indexOfOrgId(orgId);
        } else {
            Toast.makeText(getContext(), IntentHelper.getErrorMessage(getContext(), event), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the window at the bottom with the bottom animation; plain show() keeps the default
     * gravity.
     */
    public void showAtBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.animBottom);
        show();
    }

    public interface OnHospitalSelectListener {
        void onHospitalSelected(Filter1 hospital, int position);
    }
}

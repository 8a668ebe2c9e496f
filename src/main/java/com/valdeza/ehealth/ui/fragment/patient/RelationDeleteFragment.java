/*
 * Shows the more-information page for one contact and lets the user remove that contact after
 * confirming in a dialog. The user id comes from the fragment arguments. Confirming sends it to
 * ImRelationPresenter.deleteRelations as a one-element string list. The result comes back as a
 * RelationDelEvent, which is ignored unless it comes from this fragment's presenter.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ImRelationPresenter;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 更多信息页，可从通讯录删除该用户
 */
public class RelationDeleteFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout deleteButton;

    /**
     * Read from the arguments; stays 0 when none are given, and is the only argument the delete
     * uses.
     */
    long userId;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    String remarks;
    String describe;
    String account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
            remarks = bundle.getString("remarks");
            describe = bundle.getString("describe");
            account = bundle.getString("account");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_more_message);
    }

    public ImRelationPresenter newPresenter() {
        return new ImRelationPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_message;
    }

    @Override
    public void initViews() {

        deleteButton = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        deleteButton.setOnClickListener(this);

        doNothing();

        super.initViews();
    }

    @Override
    public void onDataReady() {
    }

    @Subscribe
    public void onEvent(RelationDelEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.showToast(getContext(), R.string.delete_success);
                // On success, other subscribers receive a PatientListEvent of type 1002, and then
                // loading is cancelled.
                EventBus.getDefault().post(new PatientListEvent(1002));
                cancelLoading();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Any click reaching this listener, which only the delete row registers, opens the
        // confirmation; "否" just closes it.
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("确定从通讯录删除该用户", null);
        dialog.setNegativeButton("否", ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("是", ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is dismissed by onEvent when the matching result
                // arrives.
                showProgress();
                List<String> list = new ArrayList<>();
                list.add(String.valueOf(userId));
                ((ImRelationPresenter) presenter).deleteRelations(list);
                dialog.dismiss();
            }
        });
    }

    private void doNothing() {
    }
}

/*
 * Member picker built on the patient list with a complete menu. loadData shows the inherited
 * selectedList when there is one, and otherwise loads the patient category. Add or delete results
 * from this page's presenter end with a toast and closing the page.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择群成员：无list时从患者中加人，有list时从群成员中减人（参数chose、groupType、groupId、list）
 */
public class GroupMemberChooseFragment extends PatientListFragment {

    @Override
    public String getTitle() {
        return getString(R.string.chose_contact);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public void loadData() {
        // When the parent holds a selectedList, those entries are shown directly and no request is
        // made.
        if (selectedList != null) {
            setPatientData(selectedList);
        } else {
            // The category name is set before refreshData so the reload uses it.
            cateType = getString(R.string.patient);
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        onRelationEvent(event);
    }

    @Subscribe
    public void onEvent(RelationDelEvent event) {
        onRelationEvent(event);
    }

    /**
     * Add and delete results share this handler, filtered by presenter identity.
     */
    private void onRelationEvent(BaseEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                closePage();
                break;
            case 1001:
                showError(event);
                break;
        }
    }
}

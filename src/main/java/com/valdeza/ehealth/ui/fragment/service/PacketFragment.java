/*
 * Lists the logged-in user's special services by name and hands the tapped one to onServiceChosen.
 * loadData asks ServiceOrderPresenter for the services of the login user id. onEvent stores the
 * list and builds an ArrayAdapter of names in the same order, so a row position indexes straight
 * into services. The default onServiceChosen posts the service on the default EventBus and closes
 * the page; subclasses override it to react differently.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.SpecialServiceListEvent;
import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ServiceOrderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务包：列出自己的特色服务，点选一项发到聊天（参数account = 聊天对象）
 */
public class PacketFragment extends BaseFragment {

    ListView listView;
    /**
     * This list is null until the first successful load. Rows exist only after that, so the click
     * handler never reads it earlier.
     */
    List<SpecialService> services;

    @Override
    public BasePresenter createPresenter() {
        return new ServiceOrderPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.packet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_view;
    }

    @Override
    public void initView() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onServiceChosen(services.get(position));
            }
        });
    }

    /** ChatFragment2 / ChatFragment 收到后发出servInfoObj卡片（userAction 105） */
    protected void onServiceChosen(SpecialService service) {
        // The SpecialService object itself is posted, so subscribers receive it by its own type
        // rather than inside an event wrapper.
        EventBus.getDefault().post(service);
        closePage();
    }

    @Override
    public void loadData() {
        ((ServiceOrderPresenter) presenter).loadSpecialServices(ISATApplication.getLoginUserId());
    }

    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // A null list becomes an empty one, which yields an empty ListView and keeps
                // services non-null for the click handler.
                services = event.dataList != null ? event.dataList : new ArrayList<SpecialService>();
                List<String> names = new ArrayList<>();
                for (SpecialService service : services) {
                    names.add(service.servName);
                }
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                break;
            case 1001:
                // Failures go to showError here rather than to handleError.
                showError(event);
                break;
        }
    }
}

/*
 * A settings screen that turns the aide service on or off and picks the helper used with it.
 * Requests go through a FragmentPresenter, and results come back as EventBus events; each handler
 * ignores events from any other presenter. SettingsStore holds the shared state: the switch flag
 * and the helper id are read when each request is built and written when a result arrives or a
 * helper is picked. After loading, the service state comes first, then the helper list, which
 * fills the helper label. Later taps on the helper row open a picker instead, and the commit
 * button sends the stored values.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.AideService1Event;
import com.valdeza.ehealth.event.AideServiceEvent;
import com.valdeza.ehealth.event.HelperEvent;
import com.valdeza.ehealth.model.entity.HelperItem;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.dialog.HelperDialog;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 *助手服务
 */
public class AideServiceFragment extends BaseFragment implements View.OnClickListener,HelperDialog.HelperSelectListener{

    ImageView switchView;
    RelativeLayout helperLayout;
    TextView valueText;
    /**
     * Id of the helper last picked in the dialog; requests send the SettingsStore copy, which is
     * updated at the same time.
     */
    long helperId;

    @Override
    public BasePresenter createPresenter() {
        return createAideServicePresenter();
    }
    @Override
    public String getTitle() {
        return getString(R.string.tv_aide_service);
    }

    public FragmentPresenter createAideServicePresenter(){
        return new FragmentPresenter();
    }

    @Override
    public void initViews() {
        // Fields are bound before the base setup continues, so they are set by the time it runs.
        bindViews();
        super.initViews();
    }

    private void bindViews(){

        switchView = (ImageView)rootView.findViewById(R.id.iv_switch);
        switchView.setOnClickListener(this);

        helperLayout = (RelativeLayout)rootView.findViewById(R.id.rv_helper);
        helperLayout.setOnClickListener(this);

        valueText = (TextView)rootView.findViewById(R.id.tv_value);

        TextView commitText = (TextView)rootView.findViewById(R.id.tv_top_commit);
        // The top commit text is made visible here and wired to this listener, so it acts as this
        // screen's save button.
        commitText.setText("");
        commitText.setVisibility(View.VISIBLE);
        commitText.setOnClickListener(this);
    }

    /**
     * Sends the login user id together with the stored switch flag and helper id; the reply
     * arrives as an AideServiceEvent.
     */
    @Override
    public void loadData() {
        ((FragmentPresenter)presenter).loadAideService(ISATApplication.getLoginUserId(),SettingsStore.getInstance().isIvSwitch(),SettingsStore.getInstance().getAideHelperId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aideservice;
    }

    // true until the helper row is tapped; afterwards a loaded helper list opens the picker dialog
    boolean initialSelect = true;


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Asks for the opposite of the icon's current selected state; the icon itself only
            // changes when the success event arrives.
            case R.id.iv_switch:
                ((FragmentPresenter)presenter).switchAideService(ISATApplication.getLoginUserId(),!view.isSelected(),SettingsStore.getInstance().getAideHelperId());
                break;
            case R.id.rv_helper:
                // Clearing this flag makes the next helper list open the picker instead of only
                // setting the label.
                initialSelect = false;
                ((FragmentPresenter)presenter).loadHelpers();
                break;
            // Saves whatever onHelperSelected last wrote to SettingsStore; nothing is sent when a
            // helper is merely picked.
            case R.id.tv_top_commit:
                dismissMenu();
                ((FragmentPresenter)presenter).saveAideHelper(ISATApplication.getLoginUserId(),SettingsStore.getInstance().isIvSwitch(),SettingsStore.getInstance().getAideHelperId());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(AideServiceEvent event) {
        // EventBus delivers to every subscriber, so only replies to this fragment's own presenter
        // are handled.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Status 1 means off and any other status means on; for example, status 0 selects
                // the icon and stores true.
                if(event.status==1){
                    switchView.setSelected(false);
                    SettingsStore.getInstance().setIvSwitch(false);
                }else {
                    switchView.setSelected(true);
                    SettingsStore.getInstance().setIvSwitch(true);
                }
                SettingsStore.getInstance().setAideHelperId(event.helperId);
                ((FragmentPresenter)presenter).loadHelpers();
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(AideService1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                hideLoading();
                // A successful save stores the helper id returned by the server.
                SettingsStore.getInstance().setAideHelperId(event.helperId);
                ToastUtil.show(getContext(),"");
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(HelperEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // A null or empty list leaves the label and the dialog untouched.
                if(event.list!=null&&event.list.size()>0){
                    if(initialSelect){
                        for(int i=0;i<event.list.size();i++){
                            // Each item is checked against the stored id; if several match, the
                            // last one's name wins, and if none match, the label keeps its text.
                            if(SettingsStore.getInstance().getAideHelperId()==event.list.get(i).getHelperId()){
                                valueText.setText(event.list.get(i).getName());
                            }
                        }
                    }else {
                        // The current label is handed to the dialog, and this fragment receives
                        // the choice.
                        HelperDialog helperDialog = new HelperDialog(getContext(),valueText.getText().toString(),event.list,this);
                        helperDialog.showAtBottom();
                    }
                }
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHelperSelected(HelperItem helperItem, int position) {
        // Updates only the label and the store; the commit button is what persists the choice.
        helperId =  helperItem.getHelperId();
        valueText.setText(helperItem.getName());
        SettingsStore.getInstance().setAideHelper(helperItem.getName());
        SettingsStore.getInstance().setAideHelperId(helperId);
    }
}

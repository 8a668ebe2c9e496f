/*
 * Creates or renames a tag for a contact or a group, driven by the arguments: type 1 means add,
 * any other value means update, and "group" and "commit" choose the target. On confirm, the
 * trimmed input must be 1 to 5 characters. Then a presenter call is made, or, for a non-group add
 * with commit false, the name is handed back to the calling activity as a result. Presenter
 * outcomes arrive as ContactTagAddEvent or GroupOpEvent; on success the page posts a tag-list
 * refresh event with code 1002 and closes.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagAddEvent;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.event.GroupTagListEvent;
import com.valdeza.ehealth.model.entity.GroupInfo;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagUpdateFragment extends BaseFragment {

    String text = "";
    /**
     * Defaults to true; when "commit" is false, adding a contact tag returns the name to the
     * caller and sends no request.
     */
    boolean commit = true;

    EditText editInput;
    TextView confirmView;
    int type;
    TagInfo tagInfo;
    GroupInfo groupInfo;
    boolean isGroup;
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if(arg != null){
            type = arg.getInt("type");
            groupInfo = arg.getParcelable("groupInfo");
            tagInfo = arg.getParcelable("tagInfo");
            isGroup = arg.getBoolean("group",false);
            // Falls back to the field's current value, so a missing "commit" key keeps true.
            commit = arg.getBoolean("commit",commit);
            if(isGroup){
                text = "";
            }
        }
    }

    @Override
    public String getTitle() {
        return ""+text;
    }

    public DispatchTeamPresenter newPresenter() {
        return new DispatchTeamPresenter();
    }


    @Override
    public void initData() {
        super.initData();
        // Re-reads type and tagInfo from the arguments; groupInfo and isGroup are set only in
        // onCreate.
        type = getArguments().getInt("type");
        tagInfo = getArguments().getParcelable("tagInfo");
        setTitleText((type == 1?"":"")+text);
    }

    @Override
    public void initView() {
        super.initView();
        editInput = (EditText) rootView.findViewById(R.id.et_update);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        editInput.setHint("");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editInput.getText().toString().trim();
                // The empty check runs first. Then the trimmed value must be 1 to 5 characters
                // long, e.g. " abcdef " trims to 6 characters and is rejected.
                if(TextUtils.isEmpty(value)){
                    ToastUtil.show(getActivity(),""+text);
                    return ;
                }else if(value.length() > 5 || value.length()<1){
                    ToastUtil.show(getActivity(),"");
                    return;
                }
                // Progress is shown before branching; the local-result branch hides it itself
                // because no event will follow.
                showProgress();
                if(type == 1){
                    if(isGroup){
                        ((DispatchTeamPresenter)presenter).addGroupTag(value);
                    }else{
                        if(commit){
                            ((DispatchTeamPresenter)presenter).addContactTag(value);
                        }else{
                            hideProgress();

                            Intent intent = new Intent();
                            intent.putExtra("tagName",value);
                            // Returns the name under "tagName" with RESULT_OK for the caller to
                            // read, then closes the page.
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            finishPage();
                        }
                    }

                }else{
                    // Updates need groupInfo.setId for groups or tagInfo.tagId for contacts, so
                    // those arguments must be present whenever type is not 1.
                    if(isGroup){
                        ((DispatchTeamPresenter)presenter).updateGroupTag(groupInfo.setId,value);
                    }else{
                        ((DispatchTeamPresenter)presenter).updateContactTag(tagInfo.tagId,value);
                    }

                }
            }
        });
    }

    @Subscribe
    public void onEvent(ContactTagAddEvent event){
        hideProgress();
        switch (event.eventType){
            case 1000:
                // Posts a list event with code 1002 before closing, so subscribed tag lists can
                // reload with the new name.
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getActivity(),type == 1?"":"");

                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupOpEvent event){
        hideProgress();
        switch (event.eventType){
            case 1000:
                // Mirrors the contact case for groups: it signals group tag lists to reload, then
                // closes.
                EventBus.getDefault().post(new GroupTagListEvent(1002));
                ToastUtil.show(getActivity(),R.string.op_success);

                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_update;
    }
}

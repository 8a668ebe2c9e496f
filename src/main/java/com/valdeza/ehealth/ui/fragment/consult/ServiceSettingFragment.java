/*
 * Edits the logged-in user's welcome text through a DoctorInfoPresenter. loadData requests the
 * current info, the LookInfoEvent handler fills the text box, and Save sends the text back
 * together with checked, time and money. Those three values come from the arguments when present
 * and otherwise from the loaded info. A LookInfoChangeEvent of type 1000 closes the page.
 */
package com.valdeza.ehealth.ui.fragment.consult;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.LookInfoChangeEvent;
import com.valdeza.ehealth.event.LookInfoEvent;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DoctorInfoPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 开通服务
 */
public class ServiceSettingFragment extends BaseFragment
{

    EditText welcomeEdit;

    /**
     * Taken from the fragment arguments, or from the loaded settings when there are none, and sent
     * back unchanged on Save, so this page edits only the welcome text.
     */
    boolean checked;

    String time;

    String money;

    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_setting1;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.setting);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments (the Mine tab's entry), they are taken from the loaded settings.
        Bundle  bundle  = getArguments();

        if (bundle != null)
        {
            checked = bundle.getBoolean("checked");

            time    = bundle.getString("time");

            money   = bundle.getString("money");
        }
    }

    public DoctorInfoPresenter newPresenter()
    {
        return new DoctorInfoPresenter();
    }

    @Override
    public void initView()
    {
        super.initView();

        welcomeEdit = (EditText) rootView.findViewById(R.id.tv_weclome);

        // The shared top-bar commit view is relabelled "保存" and made visible to serve as the Save
        // button.
        TextView tv_button = (TextView) rootView.findViewById(R.id.tv_top_commit);

        tv_button.setText("保存");

        tv_button.setVisibility(View.VISIBLE);

        // Save sends the trimmed welcome text with the kept values. The stored user id is parsed
        // with Long.valueOf, which throws NumberFormatException if it is not numeric.
        tv_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((DoctorInfoPresenter)presenter).updateDoctorInfo(Long.valueOf(SettingsStore.getInstance().getUserId()),
                        welcomeEdit.getText().toString().trim(), checked, time, money);
            }
        });
    }

    /**
     * Calls the base loadData first, then requests the current info for the logged-in user id.
     */
    @Override
    public void loadData()
    {
        super.loadData();

        ((DoctorInfoPresenter)presenter).loadDoctorInfo(Long.valueOf(SettingsStore.getInstance().getUserId()));
    }

    @Subscribe
    public void onEvent(LookInfoEvent event)
    {
        if (event.presenter != presenter)
            return;

        switch (event.eventType)
        {
            case 1000:

                // Loaded values replace checked, time and money only when the page has no
                // arguments, so values that were passed in are kept.
                if (getArguments() == null)
                {
                    // Only an openChat value of 1 counts as checked; 0 or any other value leaves
                    // it unchecked. Time and price become strings, so a chat time of 30 is stored
                    // as "30".
                    checked = event.data.getOpenChat() == 1;

                    time    = String.valueOf(event.data.getChatTime());

                    money   = String.valueOf(event.data.getChatPrice());
                }

                // A null welcome leaves the field as it was.
                if (event.data.getFirstWelcome() != null)
                {
                    welcomeEdit.setText(event.data.getFirstWelcome());

                    if (welcomeEdit.getText().toString().trim() != null)
                    {
                        // Moves the cursor to the end of the loaded text.
                        welcomeEdit.setSelection(welcomeEdit.getText().length());

                        // The welcome is cached in SettingsStore only when it is non-empty after
                        // trimming.
                        if (welcomeEdit.getText().toString().trim() != null && welcomeEdit.getText().toString().trim().length() > 0)
                            SettingsStore.getInstance().setSettingWelcome(welcomeEdit.getText().toString().trim());
                    }
                }

                break;

            case 1001:

                handleError(event, true);

                break;
        }
    }

    @Subscribe
    public void onEvent(LookInfoChangeEvent event)
    {
        if (event.presenter != presenter)
            return;

        switch (event.eventType)
        {
            case 1000:

                // A successful update closes the page, while a failure goes to handleError and
                // leaves the page open.
                closePage();

                break;

            case 1001:

                handleError(event, true);

                break;
        }
    }
}

/*
 * Shows the profile of one group. loadData requests the whole team list for the logged-in user and
 * their organisation. The TeamWork1Event handler then picks the entry whose groupid equals the
 * "groupid" argument. It fills in the avatar, name, description, member and topic counts, phone
 * and details. When no entry matches, the empty state is shown.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.TeamWork1Event;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.util.AvatarIcons;

import org.greenrobot.eventbus.Subscribe;

/**
 * 社群信息（参数groupid）：从我的社群列表中取该社群显示
 */
public class TeamInfoFragment extends BaseFragment<FragmentPresenter> {

    /**
     * Read from the arguments in initView. If the key is missing, Bundle.getLong gives 0, which
     * matches only a group whose id is 0.
     */
    long groupId;

    @Override
    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_info;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initView() {
        groupId = getArguments().getLong("groupid");
        // The loading state stays visible until the team list event arrives.
        stateViewHelper.showLoading();
    }

    @Override
    public void loadData() {
        presenter.requestTeamWork(ISATApplication.getLoginUserId(), ISATApplication.getExpertDetail().orgId);
    }

    @Subscribe
    public void onEvent(TeamWork1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                TeamWork1Info team = null;
                if (event.data != null) {
                    for (TeamWork1Info info : event.data) {
                        // The loop does not stop at the first match, so if ids repeat, the last
                        // matching entry wins.
                        if (info.getGroupid() == groupId) team = info;
                    }
                }
                if (team == null) {
                    stateViewHelper.showEmpty();
                    return;
                }
                stateViewHelper.showContent();
                // The title bar is set only now, because getTitle returns null while the group is
                // still unknown.
                setTitleText(team.getGname());
                int avatar = AvatarIcons.getDoctorAvatarIcon(0, false);
                // String.valueOf turns a null image URL into the text "null" rather than passing
                // null to Uri.parse. The default doctor icon is given twice to the loader.
                ImageLoader.getInstance().load(getContext(), (ImageView) rootView.findViewById(R.id.civ_photo),
                        Uri.parse(String.valueOf(team.getImgUrl())), true, avatar, avatar);
                ((TextView) rootView.findViewById(R.id.tv_title)).setText(team.getGname());
                ((TextView) rootView.findViewById(R.id.tv_content)).setText(team.getGdesc());
                ((TextView) rootView.findViewById(R.id.tv_teamwork_person)).setText("用户  " + team.getMemNum());
                ((TextView) rootView.findViewById(R.id.tv_teamwork_message)).setText("话题  " + team.getContentNum());
                ((TextView) rootView.findViewById(R.id.tv_phone)).setText(team.getGphone());
                ((TextView) rootView.findViewById(R.id.tv_details)).setText(team.getGdetails());
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}

/*
 * Shows one group's detail page: member grid, face, name, notice, creation time, a do-not-disturb
 * switch and a pin switch, plus a button to disband or leave. The group id arrives as identify,
 * and loadData asks the GroupPresenter for the detail. The GroupDetailEvent tagged with this
 * presenter decides ownership, fills the grid, finds the user's own relation and then draws the
 * page, in that order. The owner flag set there decides which rows are editable and what the
 * bottom button does. Later group, relation and delete events redraw the page, reload the detail
 * or close it.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.GroupDeleteEvent;
import com.valdeza.ehealth.event.GroupDetailEvent;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.event.RelationUpdateEvent;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.model.entity.tim.GroupInfo;
import com.valdeza.ehealth.ui.activity.GroupMemberChoseActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.GroupMemberAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.ehealth.ui.widget.UserInfoItem;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.widget.switchbutton.SwitchButton;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

/**
 * 圈子
 */

public class GroupMessageFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView memberList;

    UserInfoItem imageItem;
    ImageView faceImage;
    UserInfoItem nameItem;
    RelativeLayout noticeLayout;
    TextView noticeText;
    ImageView arrowImage;
    UserInfoItem timeItem;
    TextView commitButton;

    /**
     * Group id from the arguments; it is used for the detail query and for the Tencent
     * message-option calls.
     */
    String identify;

    /**
     * Set only by showGroup and null until the first detail arrives; onClick and the
     * GroupUpdateEvent handler check for that.
     */
    Group group;
    GroupMemberAdapter adapter;
    SwitchButton disturbSwitch;
    SwitchButton sortSwitch;

    /**
     * Recomputed on every detail load by comparing the group owner with the logged-in user id.
     */
    boolean isOwner = false;

    /**
     * The current user's own membership row, which drives the pin switch; it is null when
     * findSelfRelation finds none.
     */
    Relation selfRelation;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            identify = bundle.getString("identify");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.group_message);
    }

    public GroupPresenter newPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void initView() {
        memberList = (RecyclerView) rootView.findViewById(R.id.recycle_members);
        // Five member avatars per row, laid out vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        memberList.setLayoutManager(manager);

        imageItem = (UserInfoItem) rootView.findViewById(R.id.item_img);
        faceImage = (ImageView) rootView.findViewById(R.id.iv_img);
        nameItem = (UserInfoItem) rootView.findViewById(R.id.item_group_name);
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.re_notice);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_arrow);
        timeItem = (UserInfoItem) rootView.findViewById(R.id.item_time);
        commitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        disturbSwitch = (SwitchButton) rootView.findViewById(R.id.sb_disturb);

        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means receive without notification: true maps to ReceiveNotNotify and
                // false to ReceiveAndNotify.
                setMessageNotify(b);
            }
        });
        sortSwitch = (SwitchButton) rootView.findViewById(R.id.sb_sort);
        sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked sends sortTop 1 and unchecked sends 0 for the user's own relation, whose
                // relId is read here.
                long sortTop = b ? 1 : 0;
                ((GroupPresenter) presenter).updateRelation(sortTop, selfRelation.relId, 1L, null, null, null, null);
            }
        });

        // The switch starts checked only when the local group info knows this group and its option
        // is ReceiveNotNotify.
        if (GroupInfo.getInstance().isInGroup(identify)) {
            if (GroupInfo.getInstance().getMessageOpt(identify) == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                disturbSwitch.setChecked(true);
            }
        }

        adapter = new GroupMemberAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Relation relation = adapter.getRelation(position);
                Bundle bundle = new Bundle();
                // type 1: add member item, type 2: remove member item
                if (relation.type == 1) {
                    // Adding members to a group of type 1 opens the in-app chooser page; other
                    // group types open the chooser activity.
                    if (group.groupType == 1) {
                        bundle.putBoolean("chose", true);
                        bundle.putLong("groupType", group.groupType);
                        bundle.putString("groupId", group.groupId);
                        IntentHelper.startCommonPageWithBundle(getContext(), GroupMemberChooseFragment.class.getName(),
                                bundle);
                    } else {
                        Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                        intent.putExtra("groupType", group.groupType);
                        intent.putExtra("groupId", group.groupId);
                        startActivity(intent);
                    }
                } else if (relation.type == 2) {
                    if (adapter.getItemCount() == 0) {
                        return;
                    }
                    bundle.putBoolean("chose", true);
                    bundle.putLong("groupType", group.groupType);
                    bundle.putString("groupId", group.groupId);
                    // The current relations are converted by the presenter and handed to the
                    // chooser page as its list.
                    bundle.putParcelableArrayList("list",
                            ((GroupPresenter) presenter).buildMemberList(adapter.getRelations()));
                    IntentHelper.startCommonPageWithBundle(getContext(), GroupMemberChooseFragment.class.getName(), bundle);
                } else {
                    // Members with sys type 1003105 open the friend profile and all others the
                    // patient profile. In both cases the account is parsed as a long, so a
                    // non-numeric account throws NumberFormatException.
                    if( relation.getSysType() == 1003105L){
                        bundle.putLong("userId", Long.valueOf(relation.account));
                        IntentHelper.startCommonPageWithBundle(getContext(), FriendInfoFragment.class.getName(), bundle);
                    }else {
                        bundle.putLong("userId", Long.valueOf(relation.account));
                        IntentHelper.startCommonPageWithBundle(getContext(),
                                PatientInfoFragment.class.getName(), bundle);
                    }

                }
            }
        });
        memberList.setAdapter(adapter);
        super.initView();
    }


    private void showGroup(Group group) {
        // The group is stored first because onClick and the confirm dialog read this field.
        this.group = group;
        ImageLoader.getInstance().loadImage(getContext(), faceImage, Uri.parse(group.getFaceUrl()), true, true,
                R.color.white, R.color.white);

        // The arrows on the image, name and notice rows are shown only for the owner.
        imageItem.setHasArrow(isOwner);
        nameItem.setValue(group.groupName);
        nameItem.setHasArrow(isOwner);
        arrowImage.setVisibility(isOwner ? View.VISIBLE : View.INVISIBLE);
        noticeText.setText(group.notice);
        // An empty or null notice hides the text entirely.
        noticeText.setVisibility(TextUtils.isEmpty(group.notice) ?   View.GONE : View.VISIBLE);
        // timeCreate is converted to a Calendar so it can be formatted from epoch milliseconds.
        Calendar calendar = DateUtil2.toCalendar(group.timeCreate);
        timeItem.setValue(DateUtil2.formatTime(calendar.getTimeInMillis()));
        commitButton.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceImage.getLayoutParams();

        if (isOwner) {
            // Only the owner's image, name and notice rows get click handlers here.
            imageItem.setOnClickListener(this);
            nameItem.setOnClickListener(this);
            noticeLayout.setOnClickListener(this);
            commitButton.setText(R.string.disband_group);
        } else {
            commitButton.setText(R.string.exit_group);
            // Non-owners get a 16 dp right margin on the face image, converted to pixels for this
            // screen.
            params.rightMargin = DensityUtil.dp2px(getContext(), 16);
        }

        // Pinning depends on the user's own relation, so the switch is disabled when there is none
        // and its state is left as is.
        sortSwitch.setEnabled(selfRelation != null);
        if (selfRelation != null) {
            sortSwitch.setChecked(selfRelation.sortTop == 1);
        }
    }

    private void setMessageNotify(boolean bNotify) {
        TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
        if (bNotify) {
            opt = TIMGroupReceiveMessageOpt.ReceiveNotNotify;
        }

        // Applies the chosen option for this group id through the Tencent group manager.
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(identify, opt,
                new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }

    @Override
    public void loadData() {
        ((GroupPresenter) presenter).loadGroupDetail(identify);
    }

    @Subscribe
    public void onEvent(GroupDetailEvent event) {
        // Details requested by other presenters are ignored, so only this page's own request is
        // drawn.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                Group group = event.imGroupObj;
                // The owner is compared as a string with the login user id; for example, owner
                // "42" and user 42 make this the owner. isOwner and selfRelation must be set
                // before showGroup, which reads both.
                isOwner = group.owner.equals(String.valueOf(ISATApplication.getLoginUserId()));
                adapter.setRelations(isOwner, event.dataList);
                selfRelation = ((GroupPresenter) presenter).findSelfRelation(event.dataList);
                showGroup(group);
                break;
            case 1001:
                showError(event);
                // Without a detail there is nothing to show, so the page closes after the error.
                closePage();
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupDeleteEvent event) {
        // Only a delete event from this page's presenter closes the page.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                closePage();
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationUpdateEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // Only failures are reported; a successful pin change leaves the page as it is.
            case 1001:
                showError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        if (event.eventType == 1000) {
            // This handler is not filtered by presenter. It redraws only when a group is already
            // shown and the event carries the same group id, keeping the current owner flag and
            // member list.
            if (group != null) {
                if (event.imGroupObj != null && group.groupId.equals(event.imGroupObj.groupId)) {
                    showGroup(event.imGroupObj);
                }

            }
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        // Any successful member add, from any page and for any group, reloads the full detail.
        if (event.eventType == 1000) {
            loadData();
        }
    }


    @Subscribe
    public void onEvent(RelationDelEvent event) {
        if (event.eventType == 1000) {
            // The owner stays and reloads the member list; for a non-owner the page closes
            // instead.
            if (isOwner) {
                loadData();
            } else {
                closePage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing can be edited or left until the first detail has been drawn.
        if (group == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        switch (view.getId()) {
            case R.id.item_img:
                IntentHelper.startCommonPageWithBundle(getContext(),
                        GroupEditFragment.class.getName(), bundle);
                break;
            case R.id.item_group_name:
                // GroupEditFragment2 edits the name with type 1 and the notice with type 2, and
                // both receive the group parcelable.
                bundle.putInt("type", 1);
                IntentHelper.startCommonPageWithBundle(getContext(),
                        GroupEditFragment2.class.getName(), bundle);
                break;
            case R.id.re_notice:
                bundle.putInt("type", 2);
                IntentHelper.startCommonPageWithBundle(
                        getContext(), GroupEditFragment2.class.getName(), bundle);
                break;
            case R.id.tv_commit:
                // The owner is asked to disband the group and anyone else to leave it.
                showDeleteOrExitDialog(isOwner);
                break;
        }

    }

    public void showDeleteOrExitDialog(final boolean isDelete) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(isDelete ? R.string.confirm_delete_group : R.string.confirm_exit_group), null);
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and sends no request.
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // group is non-null here, because the dialog is only opened from onClick after its
                // null check. The owner deletes the group, and others exit with the login user id
                // as a string.
                if (isDelete) {
                    ((GroupPresenter) presenter).deleteGroup(group.groupId);
                } else {
                    ((GroupPresenter) presenter).exitGroup(group.groupId, String.valueOf(ISATApplication.getLoginUserId()));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_group;
    }
}

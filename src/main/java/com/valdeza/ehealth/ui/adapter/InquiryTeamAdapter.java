/*
 * Shows the signed teams of an inquiry as rows, each with team name, a colored status label and a
 * horizontal strip of team members. Team data comes from setTeamList, which replaces the list and
 * rebinds. Tapping a member in the strip opens a one-to-one chat with that member's user id.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.InquiryTeam;
import com.valdeza.ehealth.model.entity.sign.TeamInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.HomeServiceUtil;
import com.tencent.TIMConversationType;

import java.util.List;

public class InquiryTeamAdapter extends BaseRecyclerAdapter {

    List<InquiryTeam> teamList;

    public void setTeamList(List<InquiryTeam> teamList) {
        this.teamList = teamList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final Context context = holder.getItemView().getContext();

        InquiryTeam team = getTeam(position);
        TeamInfo teamObj = team.teamObj;

        holder.setText(R.id.tv_team_name, teamObj.getTeamName());
        // Text and color both come from HomeServiceUtil using the same status and a 0L second
        // argument, so label and color stay consistent.
        holder.setText(R.id.tv_status, HomeServiceUtil.getStatusText(team.status, 0L));
        holder.setTextColorRes(R.id.tv_status, HomeServiceUtil.getStatusColor(team.status, 0L));

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
        // The decoration object itself is stored as the tag, marking that this nested RecyclerView
        // already has its spacing. This prevents a second decoration being added when the row is
        // recycled.
        if (recyclerView.getTag(R.id.recycler) == null) {
            DividerItemDecoration decoration = new DividerItemDecoration(R.color.transparent, context, R.dimen.divider_20);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(R.id.recycler, decoration);
        }
        // A new horizontal layout manager and member adapter are created on each bind, so a
        // recycled row never keeps the previous team's members.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final TeamMemberAdapter adapter = new TeamMemberAdapter(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                UserInfo user = adapter.getUser(position);
                // The member is looked up through the nested adapter by the clicked position, and
                // its numeric userId is passed as a string.
                ChatActivity.start(context, String.valueOf(user.userId), TIMConversationType.C2C, 1003105L);

            }
        });
        adapter.setUsers(teamObj.userList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        // Until setTeamList is called, or if it is given null, the list shows no rows.
        return teamList == null ? 0 : teamList.size();
    }

    public InquiryTeam getTeam(int position) {
        return teamList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sign_team_status;
    }
}

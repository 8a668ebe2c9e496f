/*
 * Shows a two-column grid of selectable teams followed by one add cell at the last position.
 * Tapping a team flips the selected flag on the TeamInfo itself; clearSelection resets all flags
 * and getSelectedTeamIds collects the ids of flagged teams. Team names wider than the cell are cut
 * to one line with an ellipsis, using the cell width computed once in the constructor.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.TeamInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class TeamSelectAdapter extends BaseRecyclerAdapter {
    List<TeamInfo> teams;
    int itemWidth;

    public TeamSelectAdapter() {
        ISATApplication app = ISATApplication.getInstance();
        // 两列
        int px = DensityUtil.dpToPx(app, 32 * 3);
        // Screen width less 96dp, split two ways; 1080px at 3x density gives (1080 - 288) / 2 =
        // 396px.
        itemWidth = (ScreenUtil2.getScreenWidth(app) - px) / 2;
    }

    public void setTeams(List<TeamInfo> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        // The last position is the add cell; with a null list position 0 is that cell.
        boolean isFoot = (position == getItemCount() - 1);
        holder.getView(R.id.ll_add).setVisibility(View.GONE);
        if (!isFoot) {
            final TeamInfo team = getTeam(position);
            holder.setText(R.id.tv_tag_name, team.getTeamName());
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored on the TeamInfo, which is what getSelectedTeamIds reads.
                    team.selected = !team.selected;
                    holder.getView(R.id.tv_tag_name).setSelected(team.selected);
                }
            });
            holder.getView(R.id.tv_tag_name).setSelected(team.selected);
            TextView tv = (TextView) holder.getView(R.id.tv_tag_name);
            TextPaint paint = tv.getPaint();
            // Measures the name as this TextView would draw it; a name measuring 500px in a 396px
            // cell is switched to one line and replaced by a shortened copy ending in an ellipsis.
            float wid = paint.measureText(tv.getText().toString());
            if ((int) wid > itemWidth) {
                tv.setSingleLine(true);
                tv.setText(TextUtils.ellipsize(team.getTeamName(), paint, itemWidth, TextUtils.TruncateAt.END));
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_tag_name).getLayoutParams();
        params.width = itemWidth;
        holder.getView(R.id.tv_tag_name).setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_add).getLayoutParams();
        params2.width = itemWidth;
        holder.setVisible(R.id.tv_tag_name, !isFoot);
        holder.setVisible(R.id.ll_add, isFoot);
        // Attached on every row with that row's position; only the last row shows the add cell.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public TeamInfo getTeam(int position) {
        return teams.get(position);
    }

    @Override
    public int getItemCount() {
        // Team count plus one for the add cell.
        return teams != null ? teams.size() + 1 : 1;
    }

    public void clearSelection() {
        // Needs a non-null list from setTeams.
        for (int i = 0; i < teams.size(); i++) {
            teams.get(i).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Reused buffer: each getSelectedTeamIds call clears and refills this same list, so a list
     * returned earlier changes on the next call.
     */
    List<Long> selectedIds = new ArrayList<>();

    public List<Long> getSelectedTeamIds() {
        selectedIds.clear();
        // Keeps list order; for teams with ids 11, 12, 13 where only 12 is selected the result is
        // [12].
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).selected) {
                selectedIds.add(teams.get(i).getTeamId());
            }
        }
        return selectedIds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag2;
    }
}

/*
 * Lists rewards, showing the name, the score with 分, and the money and source for each. The coupon
 * amount is written into its view but then hidden on every bind. The item count is 0 until
 * setRewards supplies a list.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.coupon.Reward;

import java.util.List;

public class RewardAdapter extends BaseListAdapter {

    List<Reward> rewards;

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Reward reward = getItem(position);
        holder.setText(R.id.tv_name, reward.getName());

        holder.setText(R.id.tv_points, reward.score + "分");
        holder.setText(R.id.tv_money, reward.money + "元");
        holder.setText(R.id.tv_coupon, reward.moneyCoupon + "元");
        holder.setText(R.id.tv_source, reward.source);
        // Runs after the coupon text is set, so the coupon view is always hidden.
        holder.setVisible(R.id.tv_coupon, false);
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    public Reward getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_reward;
    }
}

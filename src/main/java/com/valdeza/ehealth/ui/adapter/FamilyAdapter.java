/*
 * Shows the family members held by FamilyManager, and each row validates the member's ID card. A
 * valid card shows the masked card and age; otherwise the action link asks for an ID card. The
 * link also prompts verification while idCardVerifyStatus is not 1. Members with an account get a
 * data-edit switch. Clicks on the action link and the switch go to onItemClickListener with the
 * row position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.ui.presenter.FamilyManager;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.IdCardChecker;

import java.util.List;

public class FamilyAdapter extends BaseRecyclerAdapter {
    List<FamilyInfo> families;

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        final FamilyInfo familyInfo = getItem(position);
        ImageView view = (ImageView) holder.getView(R.id.iv_ava);
        ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), view,
                Uri.parse(familyInfo.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        holder.setText(R.id.tv_name, familyInfo.name);
        holder.setText(R.id.tv_relation, familyInfo.familyRelationName);
        String idCard = familyInfo.idCard;
        // A fresh checker is used on each bind, so the birth date read below comes from this row's
        // card, validated just before.
        IdCardChecker checker = new IdCardChecker();
        boolean required = (checker.validate(idCard).equals("YES"));
        holder.setText(R.id.tv_idcard, familyInfo.getShowCard());
        holder.setVisible(R.id.tv_idcard, required);
        holder.setVisible(R.id.tv_age, required);
        // The action link is hidden once verification status is 1. Otherwise it reads "go verify"
        // for a valid card and "go input ID card" for an invalid one.
        holder.setVisible(R.id.tv_go, familyInfo.idCardVerifyStatus != 1);
        if (required) {
            holder.setText(R.id.tv_age, AgeUtil.getAge(checker.getBirthDate()) + "岁");
            if (familyInfo.idCardVerifyStatus != 1){
                holder.setTextRes(R.id.tv_go, R.string.go_auth);
            }
        } else {
            holder.setTextRes(R.id.tv_go, R.string.go_input_idcard);
        }

        // The switch and its label appear only for members whose userId is nonzero; the switch is
        // selected when dataEditStatus is 1.
        holder.setVisible(R.id.tv_text, familyInfo.userId != 0);
        holder.setVisible(R.id.iv_switch, familyInfo.userId != 0);

        ((ImageView) holder.getView(R.id.iv_switch)).setSelected(familyInfo.dataEditStatus == 1);

        holder.setOnClickListener(R.id.tv_go, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, view, position);
            }
        });
        holder.setOnClickListener(R.id.iv_switch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, view, position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_family;
    }

    @Override
    public int getItemCount() {
        return families == null ? 0 : families.size();
    }

    public FamilyInfo getItem(int position) {
        return families.get(position);
    }

    /**
     * Only sends notifications, and getItemCount reads families as it stands at that moment. Later
     * rows are rebound because their click listeners hold the old position. For example, with 4
     * rows left after removing position 2, rows 2 and 3 are rebound.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        // When the removed row was the last one, no rows follow it, so the range notification is
        // skipped.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void reload() {
        // Reloads the list from FamilyManager and redraws every row.
        families = FamilyManager.getFamilies();
        notifyDataSetChanged();
    }
}

/*
 * Lists plan items by title. Each item can show a status label and arrow when status display is on
 * and not hidden. Items with status 1 show the complete label in a framed style. All other items
 * show not-started with a grey title. setPlanItems and setShowStatus both clear the
 * pending-tracking fields before redrawing, so onBindView can record the first pending item again.
 * getCurrentItem scans the whole list before falling back to that record.
 */
package com.valdeza.ehealth.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.document.PlanItemInfo;

import java.util.List;

/**
 * Lists plan items. The current item is the first one whose status is 0.
 */
public class PlanItemAdapter extends BaseRecyclerAdapter {
    List<PlanItemInfo> planItems;

    /**
     * Public, so writing it directly skips the reset and redraw that setShowStatus performs.
     */
    public boolean showStatus = false;
    /**
     * When true, the status and arrow stay hidden whatever showStatus is.
     */
    private boolean hideStatus = false;

    /**
     * Position of the first item with status 0 seen by onBindView since the last reset;
     * pendingFound keeps it from being overwritten by later pending items.
     */
    int currentPosition = 0;
    boolean pendingFound = false;

    public void setPlanItems(List<PlanItemInfo> planItems, boolean showStatus, boolean hideStatus) {
        this.planItems = planItems;
        this.showStatus = showStatus;
        this.hideStatus = hideStatus;
        pendingFound = false;
        currentPosition = 0;
        notifyDataSetChanged();

    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        pendingFound = false;
        currentPosition = 0;
        notifyDataSetChanged();
    }

    public List<PlanItemInfo> getPlanItems() {
        return planItems;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        PlanItemInfo planItemInfo = getPlanItem(position);
        holder.setText(R.id.tv_title, planItemInfo.itemTitle);


        // remember the first item that is not yet done
        if (planItemInfo.status == 0 && !pendingFound) {
            // Rows bind as they come on screen, so this records the first pending item bound since
            // the last reset, not necessarily one below any unbound row.
            currentPosition = position;
            pendingFound = true;
        }


        // The views become INVISIBLE rather than GONE, so they keep their space in the row.
        if (showStatus && !hideStatus) {

            holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);

            TextView tvStatus = holder.getView(R.id.tv_status);
            if (planItemInfo.status == 1) {
                holder.setTextRes(R.id.tv_status, R.string.complete);
                holder.setTextColorRes(R.id.tv_status, R.color.gray);
                holder.setBackgroundRes(R.id.tv_status, R.drawable.bg_general_frame_blue_gray_selector);
                // Unselected state picks the matching background from the selector.
                tvStatus.setSelected(false);
                holder.setTextColorRes(R.id.tv_title, R.color.black);
            } else {
                holder.setTextRes(R.id.tv_status, R.string.not_start);
                holder.setTextColorRes(R.id.tv_status, R.color.gray);
                // A transparent background replaces the framed drawable a reused row may carry
                // from a complete item.
                holder.setBackgroundColor(R.id.tv_status, Color.TRANSPARENT);

                holder.setTextColorRes(R.id.tv_title, R.color.gray);
            }
        } else {
            holder.getView(R.id.tv_status).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return planItems == null ? 0 : planItems.size();
    }

    public PlanItemInfo getPlanItem(int position) {
        return planItems.get(position);
    }

    /**
     * Returns null when the list is null or empty, else the first item whose status is 0, bound
     * or not. If no item is pending, it returns the first item.
     */
    public PlanItemInfo getCurrentItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (planItems.get(i).status == 0) return planItems.get(i);
        }
        if (getItemCount() > currentPosition) {
            return planItems.get(currentPosition);
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_plan_item;
    }

}

/*
 * Shows one card per WarningQueryItem project, with its name, an icon chosen from the project id,
 * and a nested vertical WarningQueryAdapter listing its character ranges. This adapter is handed
 * to every nested adapter as its WarningItemClickListener, so a click in any card comes back to
 * onItemClick with that project's ranges, id and name. onItemClick rebuilds a single selected
 * WarningQueryItem from those values and posts it on the default EventBus inside a
 * WarningQueryListEvent. Subscribers therefore receive only the most recent selection.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.WarningQueryListEvent;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem1;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingWarningAdapter extends BaseRecyclerAdapter implements WarningQueryAdapter.WarningItemClickListener{
    List<WarningQueryItem> items;
    /**
     * Shared across clicks and cleared at the start of each one, so it holds at most one item.
     */
    List<WarningQueryItem> selectedItems =new ArrayList<>();
    private final Context context;
    public SettingWarningAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<WarningQueryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        WarningQueryItem warningQueryItem = getItem(position);

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new nested adapter is created per bind, with this adapter as its click listener. The
        // project id and name are passed along so each click can report which card it came from.
        WarningQueryAdapter warningQueryAdapter = new WarningQueryAdapter(context, this);

        holder.setText(R.id.tv_titlename, warningQueryItem.getProName());
        // Ids "01" through "10" each map to one drawable. Any other id leaves the background set
        // by an earlier bind.
        if (warningQueryItem.getProId().equals("01")){
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_height_weight);
        }else if (warningQueryItem.getProId().equals("02")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_person_precent);
        }else if (warningQueryItem.getProId().equals("03")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_blood_pressure);
        }else if (warningQueryItem.getProId().equals("04")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_blood_sugar);
        }else if (warningQueryItem.getProId().equals("05")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_blood_oxygen);
        }else if (warningQueryItem.getProId().equals("06")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_reheat);
        }else if (warningQueryItem.getProId().equals("07")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_electrocardiogram);
        }else if (warningQueryItem.getProId().equals("08")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_pulmonary_function);
        }else if (warningQueryItem.getProId().equals("09")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_constitution_tcm);
        }else if (warningQueryItem.getProId().equals("10")) {
            holder.findView(R.id.iv_image).setBackgroundResource(R.drawable.iv_waistline);
        }




        // Without a range list, the nested RecyclerView gets a null adapter, so it shows no rows
        // instead of the previous card's ranges.
        if (warningQueryItem!=null &&warningQueryItem.getCharacterRangeList() !=null) {

            warningQueryAdapter.setItems(warningQueryItem.getCharacterRangeList(),warningQueryItem.getProId(),warningQueryItem.getProName());
            recyclerView.setAdapter(warningQueryAdapter);
        } else {
            recyclerView.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public WarningQueryItem getItem(int position) {
        return items.get(position);
    }


    @Override
    public void onItemClick(List<WarningQueryItem1> characterRangeList,String proId, String proName) {
        // Clearing first ensures the posted list carries only the current click, not earlier ones.
        selectedItems.clear();
        //将pr0id 与 proname  和 CharacterRanges  id 集合添加到 WarningQueryItem
        WarningQueryItem warningQueryItem1 = new WarningQueryItem();
        warningQueryItem1.setProName(proName);
        warningQueryItem1.setProId(proId);
        // The range list passed in from the nested adapter is stored as is, together with the
        // project id and name, in a new item.
        warningQueryItem1.setCharacterRangeList(characterRangeList);
        selectedItems.add(warningQueryItem1);

        // The event carries selectedItems itself, the one-item list built above.
        WarningQueryListEvent event = new WarningQueryListEvent(1000);
        event.setData(selectedItems);
        EventBus.getDefault().post(event);

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_setting_warning;
    }

}

/*
 * Lists account transaction records as list_item_record rows. Each row gets a title and icon
 * chosen by trade type and mode, a signed amount and a time. setRecords stores the list that
 * getItemCount, getRecord and onBindView read.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.order.Record;

import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter {
    List<Record> records;

    public void setRecords(List<Record> records) {
        this.records = records;
        notifyDataSetChanged();

    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Record record = getRecord(position);
        // For type 8102000, mode 8101101 shows the Alipay icon and title, and mode 8101102 shows
        // the WeChat Pay icon and title. Any other mode blanks the title and hides the icon.
        if (record.tradeType == 8102000) {
            if (record.tradeMode == 8101101) {
                holder.setImageRes(R.id.iv_pay_type, R.drawable.ic_record_alipay);
                holder.setText(R.id.tv_title, ISATApplication.getInstance().getString(R.string.alipay_recharge));
            } else if (record.tradeMode == 8101102) {
                holder.setImageRes(R.id.iv_pay_type, R.drawable.ic_record_wechat);
                holder.setText(R.id.tv_title, ISATApplication.getInstance().getString(R.string.wxpay_recharge));
            } else {
                holder.setText(R.id.tv_title, "");
            }
            holder.setVisible(R.id.iv_pay_type, record.tradeMode == 8101101 || record.tradeMode == 8101102);
        } else if (record.tradeType == 8102001) {
            holder.setText(R.id.tv_title, record.desp);
            holder.setVisible(R.id.iv_pay_type, false);
        }else if (record.tradeType == 8102002) {
            holder.setImageRes(R.id.iv_pay_type, R.drawable.ic_record_refund);
            holder.setVisible(R.id.iv_pay_type, true);
            holder.setText(R.id.tv_title, record.desp);
        }
        
        // direct sets the sign. For example, direct -1 with money 25.5 shows "-25.5", and direct 1
        // shows "+25.5". Zero shows "0.0" with no plus sign.
        float money = record.direct * record.money;
        String moneyStr = String.valueOf(money);
        if (money > 0)
            moneyStr = "+" + moneyStr;
        holder.setText(R.id.tv_money, moneyStr);
        String time = record.time;
        // Every "T" in the text is replaced with a space, not just the date-time separator. A null
        // time shows as empty.
        if (time != null)
            time = time.replaceAll("T", " ");
        else
            time = "";
        holder.setText(R.id.tv_time, time);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records == null ? 0 : records.size();
    }

    public Record getRecord(int position) {
        return records.get(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_record;
    }

}

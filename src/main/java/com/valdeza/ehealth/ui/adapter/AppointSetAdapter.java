/*
 * Backs an editable list of appointment entries with one extra "add" row at the end. setItems
 * guarantees at least one entry, getItemCount adds one for the add row, and getItemViewType gives
 * the last position type 1 and every other position type 2, which getLayoutId(int) maps to a
 * layout. onBindView fills each entry row from its AppointItem and gives each clickable control a
 * PositionClickListener built from onItemClickListener and the row position. Typed text goes back
 * into the AppointItem through an AppointTextWatcher that is attached only while its field has
 * focus. removeItem and addItem change the list and then redraw every row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.appointment.AppointItem;
import com.valdeza.ehealth.ui.widget.DutyCalendarView;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

public class AppointSetAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty, so before setItems runs the adapter shows only the add row.
     */
    List<AppointItem> items = new ArrayList<>();

    public void setItems(List<AppointItem> items) {
        this.items = items;

        // A null list is replaced with a new one, so items is never null after this call.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // An empty list gets one AppointItem(0), so the user always has at least one entry to
        // edit. A non-null caller list keeps its reference, so the caller's own list object
        // receives this item.
        if (this.items.size() == 0) {
            this.items.add(new AppointItem(0));
        }

        notifyDataSetChanged();
    }

    public List<AppointItem> getItems() {
        return items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.layout_appointment_add : R.layout.list_item_appoin_set_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount is items.size() + 1, the last position is the add row: with 3
        // entries the count is 4, and position 3 is type 1.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            // In the add row the whole item view reports its position, which equals items.size().
            holder.getItemView().setOnClickListener(new PositionClickListener(onItemClickListener, position));
        } else {
            // The first entry never shows its delete control, so the row's own delete link can't
            // remove it.
            holder.getView(R.id.tv_delete).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            DutyCalendarView calendarView = holder.getView(R.id.duty_calendar_view);
            final AppointItem appointItem = getItem(position);
            calendarView.setAppointItem(appointItem);
            final EditText etHospital = holder.getView(R.id.et_hospital);
            final EditText etMoney = holder.getView(R.id.et_money);
            final EditText etMorningNumber = holder.getView(R.id.et_morning_number);
            final EditText etAfternoonNumber = holder.getView(R.id.et_afternoon_number);

            // Watchers are bound before the texts are set. The setText calls below happen after
            // any focused field in the recycled row has lost focus and dropped its watcher, so
            // they can't write this item's values into the item the row showed before.
            bindTextWatcher(etHospital, appointItem);
            bindTextWatcher(etMoney, appointItem);
            bindTextWatcher(etMorningNumber, appointItem);
            bindTextWatcher(etAfternoonNumber, appointItem);

            holder.setText(R.id.et_hospital, appointItem.HOSPITAL);
            holder.setText(R.id.tv_morning_start, appointItem.MORN_STAR);
            holder.setText(R.id.tv_morning_end, appointItem.MORN_END);
            holder.setText(R.id.tv_afternoon_start, appointItem.AFTER_STAR);
            holder.setText(R.id.tv_afternoon_end, appointItem.AFTER_END);
            // Negative values show as an empty field. For example, PRICE -1 leaves et_money blank,
            // and a PRICE of 5 shows "5.0".
            holder.setText(R.id.et_money, appointItem.PRICE >= 0 ? String.valueOf(appointItem.PRICE) : null);
            holder.setText(R.id.et_morning_number, appointItem.MORN_NUM >= 0 ? String.valueOf(appointItem.MORN_NUM) : null);
            holder.setText(R.id.et_afternoon_number, appointItem.AFTER_NUM >= 0 ? String.valueOf(appointItem.AFTER_NUM) : null);


            // Every control gets its own PositionClickListener with the same listener and
            // position, so the click handler has to tell the controls apart by the view it
            // receives.
            holder.setOnClickListener(R.id.tv_morning_start, new PositionClickListener(onItemClickListener, position));
            holder.setOnClickListener(R.id.tv_morning_end, new PositionClickListener(onItemClickListener, position));
            holder.setOnClickListener(R.id.tv_afternoon_start, new PositionClickListener(onItemClickListener, position));
            holder.setOnClickListener(R.id.tv_afternoon_end, new PositionClickListener(onItemClickListener, position));
            holder.setOnClickListener(R.id.iv_question, new PositionClickListener(onItemClickListener, position));
            holder.setOnClickListener(R.id.tv_delete, new PositionClickListener(onItemClickListener, position));
        }

    }

    private void bindTextWatcher(final EditText editText, final AppointItem item) {
        // The watcher is tied to this item and to the field's id. afterTextChanged uses that id to
        // pick which AppointItem field to write.
        final TextWatcher watcher = new AppointTextWatcher(item, editText.getId());
        if (editText.hasFocus()) {
            // Losing focus lets the previous listener detach the previous item's watcher.
            editText.clearFocus();
        }
        // This replaces any focus listener left from an earlier bind of this recycled field, so
        // only the current item's watcher can be added on focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.addTextChangedListener(watcher);
                } else {
                    editText.removeTextChangedListener(watcher);
                }
            }
        });

    }

    public void removeItem(int position) {
        // position must be below items.size(). The add row's position equals items.size(), which
        // List.remove rejects with IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    public AppointItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void addItem() {
        // prepareNewItem runs first, so a subclass can act before the new entry is appended.
        prepareNewItem();
        // The new entry is given the current entry count. With 2 entries it becomes AppointItem(2)
        // at position 2.
        items.add(new AppointItem(items.size()));
        notifyDataSetChanged();
    }

    public void prepareNewItem() {
    }

    public static class AppointTextWatcher implements TextWatcher {

        AppointItem item;
        int viewId;

        AppointTextWatcher(AppointItem item, int viewId) {
            this.item = item;
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The view id chosen at bind time picks the target field. An id that matches none of
            // the four is ignored.
            if (viewId == R.id.et_hospital) {
                item.HOSPITAL = s.toString();
            } else if (viewId == R.id.et_money) {
                try {
                    // Text that fails to parse, such as "" or "12a", throws and is swallowed, so
                    // PRICE keeps its previous value. "12.5" sets it to 12.5f.
                    item.PRICE = Float.valueOf(s.toString());
                } catch (Exception e) {
                }
            } else if (viewId == R.id.et_morning_number) {
                try {
                    // Clearing the field throws on Integer.valueOf(""), so MORN_NUM keeps its last
                    // parsed value rather than going back to a negative "unset" value.
                    item.MORN_NUM = Integer.valueOf(s.toString());
                } catch (Exception e) {
                }
            } else if (viewId == R.id.et_afternoon_number) {
                try {
                    item.AFTER_NUM = Integer.valueOf(s.toString());
                } catch (Exception e) {
                }
            }
        }
    }
}

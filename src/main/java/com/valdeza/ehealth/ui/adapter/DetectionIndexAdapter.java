/*
 * Edits a list of DetectionIndex entries (name, value, unit) in place, with an extra last row that
 * appends an empty entry when tapped. Typing writes straight into the bound entry through a
 * DetectionTextWatcher, and getIndexes returns the same list after edits, additions and removals.
 * Each EditText keeps its current watcher as a tag so a rebind can swap it out.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.appointment.DetectionIndex;

import java.util.ArrayList;

public class DetectionIndexAdapter extends BaseRecyclerAdapter {

    ArrayList<DetectionIndex> indexes;

    public ArrayList<DetectionIndex> getIndexes() {
        return indexes;
    }

    public DetectionIndexAdapter(ArrayList<DetectionIndex> indexes) {
        // A null list is replaced by three default entries, temperature, weight and heart rate
        // with their units, so a new form starts with these items.
        if (indexes == null) {
            indexes = new ArrayList<>();
            DetectionIndex index = new DetectionIndex("体温", "度");
            DetectionIndex index1 = new DetectionIndex("体重", "kg");
            DetectionIndex index2 = new DetectionIndex("心率", "bpm");
            indexes.add(index);
            indexes.add(index1);
            indexes.add(index2);
        }
        this.indexes = indexes;
    }

    // 1 = "add" footer, 2 = index item
    @Override
    public int getItemViewType(int position) {
        // The add row is always the last position, equal to indexes.size(); with three entries,
        // position 3 is the add row.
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
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.layout_appointment_add;
        } else {
            return R.layout.list_item_detection_index;
        }
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addIndex();
                }
            });
            holder.getItemView().setBackgroundResource(R.color.gray_bg);
            holder.setText(R.id.tv_text, "添加检查项目");
        } else {
            final DetectionIndex index = getItem(position);
            final EditText nameEdit = (EditText) holder.getView(R.id.et_name);
            final EditText valueEdit = (EditText) holder.getView(R.id.et_value);
            final EditText unitEdit = (EditText) holder.getView(R.id.et_unit);
            // Watchers are attached only while a field has focus. As a result, the setText calls
            // below do not write back into the item, and a recycled field does not edit another
            // row's item.
            bindWatcher(nameEdit, index);
            bindWatcher(valueEdit, index);
            bindWatcher(unitEdit, index);
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds every row, so later rows get their shifted positions before the next
                    // tap.
                    removeIndex(position);
                }
            });
            holder.setText(R.id.et_name, index.title);
            holder.setText(R.id.et_value, index.content);
            holder.setText(R.id.et_unit, index.unit);
        }
    }

    private void addIndex() {
        DetectionIndex index = new DetectionIndex();
        indexes.add(index);
        notifyDataSetChanged();
    }

    private void removeIndex(int position) {
        indexes.remove(position);
        notifyDataSetChanged();
    }

    private void bindWatcher(final EditText editText, final DetectionIndex index) {
        final TextWatcher watcher = new DetectionTextWatcher(index, editText.getId());
        // The tag key R.id.et_name is used for all three fields, which works because each EditText
        // keeps its own tags. Removing the stored watcher first stops the old row's entry from
        // receiving this row's edits.
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.et_name);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        editText.setTag(R.id.et_name, watcher);
        // If the field already has focus during a rebind, the focus listener will not fire again,
        // so the new watcher is attached at once.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(watcher);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.addTextChangedListener(watcher);
                    //编辑框获取焦点
                } else {
                    editText.removeTextChangedListener(watcher);
                }
            }
        });
    }

    public DetectionIndex getItem(int position) {
        return indexes.get(position);
    }

    @Override
    public int getItemCount() {
        // The count is always at least 1 because of the add row, and a null list still shows that
        // row.
        return indexes != null ? indexes.size() + 1 : 1;
    }

    public static class DetectionTextWatcher implements TextWatcher {

        DetectionIndex index;
        int viewId;

        DetectionTextWatcher(DetectionIndex index, int viewId) {
            this.index = index;
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field is identified by the view id given at creation, so one watcher class
            // serves name, value and unit; any other id changes nothing.
            if (viewId == R.id.et_name) {
                index.title = editable.toString();

            } else if (viewId == R.id.et_value) {
                index.content = editable.toString();
            } else if (viewId == R.id.et_unit) {
                index.unit = editable.toString();
            }

        }
    }
}

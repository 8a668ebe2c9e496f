/*
 * Shows the ranges of one warning project in item_warning_range rows with editable minimum and
 * maximum fields. Each field's TextWatcher writes the parsed number back into its
 * WarningQueryItem1. It then reports the whole list with the project's id and name, so the
 * listener always sees the current values.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem1;

import java.util.List;

/**
 * The ranges of one warning project, each with editable minimum and maximum; every edit reports
 * the project's whole range list to the listener.
 */
public class WarningQueryAdapter extends BaseRecyclerAdapter {

    final WarningItemClickListener listener;

    List<WarningQueryItem1> ranges;

    String proId, proName;

    public WarningQueryAdapter(Context context, WarningItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<WarningQueryItem1> ranges, String proId, String proName) {
        this.ranges = ranges;
        this.proId = proId;
        this.proName = proName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ranges == null ? 0 : ranges.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_warning_range;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final WarningQueryItem1 range = ranges.get(position);
        // The unit is added in parentheses only when set: "Weight" with unit "kg" shows
        // "Weight(kg)".
        holder.setText(R.id.tv_title, range.getMetaName() + (range.getUnit() == null ? "" : "(" + range.getUnit() + ")"));
        bind((EditText) holder.getView(R.id.et_min), range, true);
        bind((EditText) holder.getView(R.id.et_max), range, false);
    }

    void bind(EditText edit, final WarningQueryItem1 range, final boolean min) {
        // A recycled field still has the watcher of the row it showed before, kept in its view
        // tag. Removing it first stops the setText below from writing this row's value into the
        // other row's range and reporting it.
        Object old = edit.getTag();
        if (old instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) old);
        }
        Double value = min ? range.getMinScope() : range.getMaxScope();
        // The text is set before the new watcher is added, so binding fires no report. A stored
        // 5.0 shows as "5.0".
        edit.setText(value == null ? "" : String.valueOf(value));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Double v = null;
                try {
                    // Empty text stores null. Text that does not parse also leaves v null, so a
                    // half-typed value clears that scope until it parses.
                    v = TextUtils.isEmpty(s) ? null : Double.valueOf(s.toString());
                } catch (NumberFormatException ignored) {
                    // an unfinished number such as "."
                }
                if (min) {
                    range.setMinScope(v);
                } else {
                    range.setMaxScope(v);
                }
                listener.onItemClick(ranges, proId, proName);
            }
        };
        edit.addTextChangedListener(watcher);
        edit.setTag(watcher);
    }

    public interface WarningItemClickListener {
        void onItemClick(List<WarningQueryItem1> characterRangeList, String proId, String proName);
    }
}

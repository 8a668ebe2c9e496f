/*
 * Lays out person tags three across, plus a trailing "add" cell, with each cell width taken from
 * the screen width. Tapping a tag toggles that Person's own selected flag, so the selection lives
 * on the model objects. Tapping the add cell reports its position to onItemClickListener.
 * clearSelection and getSelectedIds read and reset the selection across the whole list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.Person;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseRecyclerAdapter {
    List<Person> persons;
    /**
     * Reused across calls: getSelectedIds empties and refills this same list, so a list it
     * returned earlier changes on the next call.
     */
    List<Long> selectedIds = new ArrayList<>();
    int itemWidth;

    public TagGridAdapter() {
        ISATApplication app = ISATApplication.getInstance();
        // Three cells share what is left after 96 dp; e.g. a 1080 px screen with 96 dp converting
        // to 288 px gives (1080 - 288) / 3 = 264 px.
        itemWidth = (ScreenUtil2.getScreenWidth(app) - DensityUtil.dip2px(app, 96.0F)) / 3;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, final int position) {
        // the last item is the "add" cell
        boolean isAdd = position == getItemCount() - 1;
        // Final visibility is set again below by isAdd; this only hides the add view before the
        // tag is filled.
        holder.getView(R.id.ll_add).setVisibility(View.GONE);
        if (!isAdd) {
            final Person person = getPerson(position);
            holder.setText(R.id.tv_tag_name, person.ptName);

            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model flag itself, so the choice survives rebinding and is what
                    // getSelectedIds reads.
                    person.selected = !person.selected;
                    holder.getView(R.id.tv_tag_name).setSelected(person.selected);
                }
            });
            holder.getView(R.id.tv_tag_name).setSelected(person.selected);

            TextView textView = (TextView) holder.getView(R.id.tv_tag_name);
            TextPaint tp = textView.getPaint();

            // Measured with the view's own paint; only names wider than itemWidth are made
            // single-line and cut at the end with an ellipsis.
            int width = (int) tp.measureText(textView.getText().toString());
            if (width > itemWidth) {
                textView.setSingleLine(true);
                String str = TextUtils.ellipsize(person.ptName, tp, itemWidth, TextUtils.TruncateAt.END).toString();
                textView.setText(str);
            }
        }
        // Applied to both views on every bind, including the add cell, so every cell has the same
        // width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_tag_name).getLayoutParams();
        layoutParams.width = itemWidth;
        holder.getView(R.id.tv_tag_name).setLayoutParams(layoutParams);
        ((RelativeLayout.LayoutParams) holder.getView(R.id.ll_add).getLayoutParams()).width = itemWidth;

        holder.setVisible(R.id.tv_tag_name, !isAdd);
        holder.setVisible(R.id.ll_add, isAdd);

        // Attached on every row, but ll_add is visible only on the last row, so only that row can
        // send this click.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public Person getPerson(int position) {
        return persons.get(position);
    }

    @Override
    public int getItemCount() {
        // Always at least 1 for the add cell, so with a null list position 0 is the add cell and
        // getPerson is never called.
        return persons != null ? 1 + persons.size() : 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag2;
    }

    public void clearSelection() {
        // Needs setPersons to have run first, because persons.size() is called.
        for (int i = 0; i < persons.size(); i++) {
            persons.get(i).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the ptId of each selected person in list order, rebuilding selectedIds on every
     * call.
     */
    public List<Long> getSelectedIds() {
        selectedIds.clear();
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).selected) {
                selectedIds.add(persons.get(i).ptId);
            }
        }
        return selectedIds;
    }
}

/*
 * Shows a bottom list of family members in which one choice is made, passes that choice to
 * FamilyListListener, and closes. The list and the preselected id go straight into
 * SingleChoseFamilyAdapter. A tap on the last row reports null; a tap on any other row reports the
 * family at that position.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.SingleChoseFamilyAdapter;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class FamilyListDialog extends Dialog {
    FamilyListListener listener;
    RecyclerView recyclerView;
    SingleChoseFamilyAdapter adapter;
    List<FamilyInfo> families;
    /**
     * Handed unchanged to the adapter; it is not read anywhere else in this class.
     */
    long selectedId;

    public FamilyListDialog(Context context, List<FamilyInfo> families, long selectedId, FamilyListListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.families = families;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initRecycler();
    }

    /**
     * The white background, zero padding and zero bottom margin set here override the shared
     * recycler layout. The cast assumes the recycler's layout params are MarginLayoutParams.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setPadding(0, 0, 0, 0);
        ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
        adapter = new SingleChoseFamilyAdapter(families, selectedId);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                FamilyInfo info;
                // The last adapter position always maps to null. With an item count of 4, for
                // example, positions 0 to 2 return adapter.getItem and position 3 reports null.
                if (position != adapter.getItemCount() - 1) {
                    info = adapter.getItem(position);
                } else {
                    info = null;
                }
                // The listener is called before dismiss and must not be null.
                listener.onFamilySelected(info);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets bottom gravity and the slide animation on the window before show() so they take effect.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    public interface FamilyListListener {
        void onFamilySelected(FamilyInfo familyInfo);
    }
}

/*
 * Shows a list of HelperItem entries in a bottom dialog and reports the tapped entry with its
 * position, then closes. The title is passed to SingleChoiceAdapter instead of being set on a view
 * here. Nothing is attached to the View.OnClickListener, so the row click handler is the only way
 * a selection is made.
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
import com.valdeza.ehealth.model.entity.HelperItem;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.SingleChoiceAdapter;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class HelperDialog extends Dialog implements View.OnClickListener {

    public interface HelperSelectListener {
        void onHelperSelected(HelperItem helperItem, int which);
    }

    String title;
    HelperSelectListener listener;
    LinearLayoutManager layoutManager;
    SingleChoiceAdapter adapter;
    List<HelperItem> items;

    public HelperDialog(Context context, String title, List<HelperItem> items, HelperSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.title = title;
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_helper);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initList();
    }

    /**
     * The white background, zero padding and zero bottom margin override the shared recycler
     * layout. The cast requires MarginLayoutParams.
     */
    private void initList() {
        RecyclerView listView = (RecyclerView) findViewById(R.id.recycler_view);
        listView.setBackgroundResource(R.color.white);
        listView.setPadding(0, 0, 0, 0);
        ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).bottomMargin = 0;

        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new SingleChoiceAdapter(items, title);
        listView.setAdapter(adapter);
        // Setting the listener after setAdapter still works because taps can only arrive once the
        // list is on screen.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                HelperItem helperItem = adapter.getItem(position);
                // which is the adapter position; tapping the third row, for example, reports 2.
                listener.onHelperSelected(helperItem, position);
                dismiss();
            }
        });
    }

    /**
     * Sets gravity and animation on the window before show() so they apply.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }


    @Override
    public void onClick(View view) {

    }

}

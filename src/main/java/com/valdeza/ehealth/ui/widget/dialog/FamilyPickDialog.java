/*
 * Lets the user choose a family member in a list with a set maximum height, then confirm the
 * choice. FamilyChoseAdapter holds the selection, starting from the family passed in. The confirm
 * button hands the adapter's current selection to FamilyPickListener and closes the dialog.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.ui.adapter.FamilyChoseAdapter;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.MaxHeightView;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.List;

public class FamilyPickDialog extends Dialog implements View.OnClickListener {
    FamilyPickListener listener;
    MaxHeightView familyListView;
    FamilyChoseAdapter selectAdapter;
    List<FamilyInfo> families;
    FamilyInfo selected;
    TextView confirmButton;

    public FamilyPickDialog(@NonNull Context context, List<FamilyInfo> families, FamilyInfo selected, FamilyPickListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.families = families;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        familyListView = (MaxHeightView) findViewById(R.id.recycler);
        // The 260 dp limit is converted to pixels for this screen's density before it is passed to
        // setMaxHeight.
        familyListView.setMaxHeight(DensityUtil.dpToPx(getContext(), 260.0F));
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        selectAdapter = new FamilyChoseAdapter(families, selected);
        familyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider has no inset here, unlike the divider_16 inset used in the other list
        // dialogs.
        familyListView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        familyListView.setAdapter(selectAdapter);
    }

    public interface FamilyPickListener {
        void onFamilyPicked(FamilyInfo selected);
    }

    /**
     * Only tv_confirm is given this listener. Whatever getSelected returns is passed on, which may
     * be the initial selection if the user changed nothing.
     */
    @Override
    public void onClick(View view) {
        listener.onFamilyPicked(selectAdapter.getSelected());
        dismiss();
    }
}

/*
 * Lists patient records, each row showing hospital, doctor, description and a reformatted time,
 * plus a nested grid of up to three pictures built from the record's image paths. Every bind
 * creates a fresh PictureAdapter with deletion hidden and attaches it to the row's own
 * RecyclerView, passing along the viewType given to the constructor.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.util.DateUtil2;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PatientRecordAdapter extends BaseListAdapter {
    List<PatientRecord> records;
    /**
     * Passed to each PictureAdapter created while binding.
     */
    int viewType;
    Fragment fragment;


    public PatientRecordAdapter(int viewType, Fragment fragment) {
        this.viewType = viewType;
        this.fragment = fragment;
    }

    public void setRecords(List<PatientRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(CommonViewHolder vhItem, int position) {
        Context context = vhItem.getItemView().getContext();
        PatientRecord record = getRecord(position);
        // The stored time text goes through DateUtil2.parse and back through DateUtil2.format to
        // reach the display format, so record.time must be parseable.
        vhItem.setText(R.id.tv_hospital, record.hospital)
                .setText(R.id.tv_doc_name, record.docName)
                .setText(R.id.tv_content, record.docDescribe)
                .setText(R.id.tv_md, DateUtil2.format(DateUtil2.parse(record.time).getTime()));

        RecyclerView recyclerView = vhItem.getView(R.id.recycler);
        PictureAdapter adapter = new PictureAdapter(null, viewType);
        adapter.setShowDelete(false);
        // With no image paths the grid is hidden, so a recycled row does not keep showing an
        // earlier record's pictures.
        if (record.imgList != null && record.imgList.size() > 0) {
            // show at most three pictures per record
            List<LocalMedia> medias = new ArrayList<>();
            for (String path : record.imgList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType(PictureMimeType.ofImage());
                localMedia.setPath(path);
                medias.add(localMedia);
                // For example, with five paths the check fires after the third is added, and the
                // last two are never read.
                if (medias.size() >= 3) {
                    break;
                }
            }
            adapter.setMedias(medias);
            // Three columns means the at most three pictures fit on a single row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // With nested scrolling off, the small grid moves with the outer list instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            vhItem.setVisible(R.id.recycler, true);
        } else {
            vhItem.setVisible(R.id.recycler, false);
        }

    }

    public PatientRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record;
    }
}

/*
 * Shows an evaluation's details in a full-width dialog. onCreate builds the views and then sends
 * two requests: "evaInfoGet.mo" for evaId and "drawDetList.mo" for busiId. Both replies come back
 * through this class's EventCallback methods and are told apart by event class. The evaluation
 * reply fills the item list and the comment field, and the other reply fills a tag flow with one
 * text tag per string. A failure of either request shows a toast and leaves the dialog open.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.DrawListEvent;
import com.valdeza.ehealth.event.EvaDetailEvent;
import com.valdeza.ehealth.model.entity.order.EvaDetail;
import com.valdeza.ehealth.model.param.BusiRequest;
import com.valdeza.ehealth.model.param.EvaDetailRequest;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.network.EventServiceFactory;
import com.valdeza.ehealth.ui.adapter.EvaAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class EvaluationDialog extends Dialog implements EventCallback {

    private RecyclerView recyclerView;
    private EvaAdapter adapter;
    private TagFlowLayout flowLayout;
    private EditText suggestEdit;
    private View editLine;

    private ImageView closeButton;
    private TextView titleView;
    /**
     * Passed to EvaAdapter and sent in the first request. When nonzero, it also stops the comment
     * field from taking focus.
     */
    private long evaId;
    /**
     * Used only to build the second request.
     */
    private long busiId;

    public EvaluationDialog(Context context, long evaId, long busiId) {
        super(context, R.style.dialog_fullscreen);
        this.evaId = evaId;
        this.busiId = busiId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eva);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        // Runs after initViews because the replies write into the views it creates. The two
        // replies may come back in either order, and each one fills only its own views.
        requestEvaData();
    }

    private void requestEvaData() {
        // Both requests register this dialog as their callback, so onSuccess must handle both
        // event classes.
        EventServiceFactory.create().subscribeSk("evaInfoGet.mo", new EvaDetailRequest(evaId), EvaDetailEvent.class, this);
        EventServiceFactory.create().subscribeSk("drawDetList.mo", new BusiRequest(busiId), DrawListEvent.class, this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.doc_order_eva);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        adapter = new EvaAdapter(evaId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        flowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        suggestEdit = (EditText) findViewById(R.id.et_suggest);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editLine = findViewById(R.id.edit_line);

        // With a nonzero evaId the comment field cannot take focus, even by touch; with evaId 0 it
        // stays editable.
        if (evaId != 0) {
            suggestEdit.setFocusable(false);
            suggestEdit.setFocusableInTouchMode(false);
        }
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onSuccess(BaseEvent event) {
        // Replies are dispatched by event class, and any other event class does nothing.
        if (event instanceof EvaDetailEvent) {
            EvaDetailEvent evaDetailEvent = (EvaDetailEvent) event;
            EvaDetail evaObj = evaDetailEvent.evaObj;
            // A missing evaluation object leaves the comment field and list as they are.
            if (evaObj == null) {
                return;
            }
            // An empty comment hides both the field and its underline; the text is still set
            // below.
            if (TextUtils.isEmpty(evaObj.comment)) {
                suggestEdit.setVisibility(View.GONE);
                editLine.setVisibility(View.GONE);
            }
            suggestEdit.setText("" + evaObj.comment);
            adapter.setEvas(evaObj.evaDetList);
        } else if (event instanceof DrawListEvent) {
            List<String> drawTypeList = ((DrawListEvent) event).drawTypeList;
            // A null list leaves the tag flow empty.
            if (drawTypeList == null) {
                return;
            }
            // Each string becomes one TextView inflated from layout_eva_draw_text and added as a
            // tag.
            flowLayout.setAdapter(new TagAdapter<String>(drawTypeList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    return createView(parent, position, s);
                }

                public View createView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(EvaluationDialog.this.getContext()).inflate(R.layout.layout_eva_draw_text, parent, false);
                    textView.setText(s);
                    return textView;
                }
            });
            flowLayout.setSelected(true);
            flowLayout.setEnabled(false);
        }

    }

    @Override
    public void onFailure(BaseEvent e) {
        // The message is built with the application instance as its context, while the toast uses
        // the dialog's own context. The dialog stays open after a failure.
        String message = IntentHelper.getErrorMessage(ISATApplication.getInstance(), e);
        ToastUtil.show(getContext(), message);
    }
}

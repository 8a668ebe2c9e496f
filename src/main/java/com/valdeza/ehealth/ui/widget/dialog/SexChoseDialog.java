/*
 * Picker for sex. The value passed to the constructor preselects a view when onCreate builds the
 * views. A tap on either view stores the new value, reports it to the listener and closes the
 * dialog.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdeza.ehealth.R;

public class SexChoseDialog extends Dialog implements View.OnClickListener {

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }
    OnSexSelectedListener listener;
	TextView maleView;
	TextView femaleView;

	/**
	 * 1 marks male and 0 female; any other value, such as the default -1, leaves both views
	 * unselected.
	 */
	int sex = -1;

	public SexChoseDialog(Context context, int sex, OnSexSelectedListener listener) {
		super(context, R.style.dialog_fullscreen);
		this.sex = sex;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chose_sex);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Views exist only after setContentView, so preselection runs here rather than in the
		// constructor.
		initViews();
	}

	private void initViews() {
		maleView = (TextView) findViewById(R.id.tv_male);
		femaleView = (TextView) findViewById(R.id.tv_female);

		if (sex == 1) {
			maleView.setSelected(true);
		} else if (sex == 0) {
			femaleView.setSelected(true);
		}

		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_male:
                sex = 1;
                break;
			case R.id.tv_female:
                sex = 0;
                break;
            default:
                break;
		}
        // The listener may be null; the stored value is still updated before dismissing.
        if (listener != null) {
            listener.onSexSelected(sex);
        }

		dismiss();
	}

	/**
	 * Gravity and window animation are set before show(), so this display already uses bottom
	 * gravity and the animBottom animation.
	 */
	public void showAtBottom(){
		Window window = this.getWindow();

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animBottom);
		this.show();
	}
}

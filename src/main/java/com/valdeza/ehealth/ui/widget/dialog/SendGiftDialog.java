/*
 * Shows a gift-amount prompt. The constructor inflates the layout and wires the cancel and confirm
 * views to onClick. onClick checks the typed amount and either shows a toast, or hands the text to
 * OnGiftSendListener and closes.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.lib.util.ToastUtil;

import java.math.BigDecimal;

public class SendGiftDialog extends Dialog implements View.OnClickListener {
	EditText amountView;
	TextView messageView;
	TextView confirmView;
	ImageView cancelView;

	OnGiftSendListener listener;

	public SendGiftDialog(@NonNull Context context, OnGiftSendListener listener) {
		super(context, R.style.NoTitle_Dialog);
		this.listener = listener;
		setContentView(R.layout.layout_send_gift);

		cancelView = (ImageView) findViewById(R.id.iv_cancle);
		amountView = (EditText) findViewById(R.id.et_gift);
		messageView = (TextView) findViewById(R.id.tv_msg);
		confirmView = (TextView) findViewById(R.id.tv_confirm);

		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_cancle:
				dismiss();
				break;
			case R.id.tv_confirm:
				// Empty input, unparseable input and out-of-range amounts each end in a toast and
				// leave the dialog open.
				if (!TextUtils.isEmpty(amountView.getText())) {
					BigDecimal amount;
					try {
						amount = new BigDecimal(amountView.getText().toString());
					} catch (NumberFormatException e) {
						ToastUtil.show(getContext(), "");
						break;
					}
					// 金额须在 50 到 500 之间
					if (amount.compareTo(new BigDecimal(50)) < 0
							|| amount.compareTo(new BigDecimal(500)) >0) {
						ToastUtil.show(getContext(), "");
					} else {
						// Bounds are inclusive and compareTo ignores scale, so "50" and "500.00"
						// pass while "49.99" is rejected; the listener receives the raw text, not
						// the parsed BigDecimal.
						listener.onSend(amountView.getText().toString());
						dismiss();
					}
				} else {
					ToastUtil.show(getContext(), "");
				}
			default:
				break;
		}
	}

	public interface OnGiftSendListener {
		void onSend(String gift);
	}
}

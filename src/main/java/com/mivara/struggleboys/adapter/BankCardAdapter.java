/*
 * Binds one bound bank card row: the bank name and a hint with the last digits taken from
 * cardNumber.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/**
 * 已绑定银行卡的adapter：银行名称和卡号尾号
 */
public class BankCardAdapter extends BaseBizAdapter {

	public BankCardAdapter(Context context, int resource, MyData data) {
		super(context, resource, data);
	}

	@Override
	protected void display(int position, View convertView, MyRow row, ViewGroup... parents) {
		Utils.setEText(convertView, R.id.tv_payName, row.getString("bankName"));
		String cardNumber = row.getString("cardNumber");
		// A number longer than 4 digits keeps only its last 4, so 16 digits gives substring(12); 4
		// or fewer digits are shown whole.
		Utils.setEText(convertView, R.id.tv_hint, "尾号" + (cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber));
	}
}

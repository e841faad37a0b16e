/*
 * Shows the user's bound bank card with its number masked, and hands adding, editing and removal
 * to AddBankCardActivity or BankApi. The card arrives as a "card" extra; showCard either displays
 * it or, when none is usable, opens AddBankCardActivity for a result. A RESULT_OK result replaces
 * the card and redraws it, while a cancelled add closes this screen when no card exists. A long
 * press asks for confirmation, removes the card on the server, then hides it.
 */
package com.px.ww.piaoxiang.acty.manager.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.BankCard;
import com.ww.http.BankApi;
import com.ww.network.HttpCallback;
import com.ww.util.DialogUtils;

public class MyBankCardActivity extends BaseActivity {
	private BankCard card;

	private TextView type, number, name;
	private TextView changeCard;
	private LinearLayout cardLayout;

	/**
	 * Serves both as the handler message that triggers showCard and as the request code for
	 * AddBankCardActivity.
	 */
	private final int CARD_GET = 1;

	/**
	 * The handler is created along with the activity on the main thread, so sending CARD_GET runs
	 * showCard on a later pass of the main message queue, after initData returns.
	 */
	private Handler handler = new BankCardHandler();

	private final class BankCardHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CARD_GET:
				showCard();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_my_bankcard;
	}

	@Override
	protected void initView() {
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		setTitle("我的银行卡");
		changeCard = (TextView) findView(R.id.btn_title_right);
		name = (TextView) findView(R.id.bank_name);
		number = (TextView) findView(R.id.bank_number);
		type = (TextView) findView(R.id.type);
		cardLayout=(LinearLayout) findView(R.id.card);
	}

	@Override
	protected void initListener() {
		addListener(changeCard);
		addListener(cardLayout);
		cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showNotice(MyBankCardActivity.this, "确定删除该银行卡信息？", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BankApi.removeCard(new HttpCallback(MyBankCardActivity.this, true) {
							
							@Override
							public void resultSuccess(ResponseBean response) {
								card = null;
								exist = false;
								cardLayout.setVisibility(View.INVISIBLE);
								showToast(response.getMessage());
							}
						});
					}
				}, "取消", null);
				// The long press is handled, so releasing it does not also open the edit form.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		card = (BankCard) getIntent().getSerializableExtra("card");
		handler.sendEmptyMessage(CARD_GET);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
		case R.id.card:
			Bundle data = new Bundle();
			data.putSerializable("card", card);
			// The card extra pre-fills the form; TYPE_MODIFY is not TYPE_ADD, so a successful save
			// simply returns its result here.
			data.putString("type", AddBankCardActivity.TYPE_MODIFY);
			addCard(data);
			break;

		}
	}

	/**
	 * Starts true and turns false when no usable card is shown or the card is removed;
	 * onActivityResult uses it to leave this screen when adding is cancelled with no card.
	 */
	private boolean exist = true;

	private void showCard() {
		if ((card != null) && card.isUseful()) {// 绑定成功
			exist = true;
			cardLayout.setVisibility(View.VISIBLE);
			name.setText(card.getBank());
			// The view held in name shows the issuing bank, not the holder.
			number.setText(getShowString());
		} else {
			cardLayout.setVisibility(View.INVISIBLE);
			exist = false;
			addCard();
		}
	}

	/**
	 * 获取隐藏银行卡号的截取后的显示字符串
	 */
	private String getShowString() {

		// Only the last three characters follow four masked groups, so "6222000011112222" shows as
		// "**** **** **** **** 222"; the account needs at least three characters for the
		// substring.
		return "**** **** **** **** "
				+ card.getAccount().substring(card.getAccount().length() - 3,
						card.getAccount().length());
	}

	private void addCard() {
		Intent addCard = new Intent(this, AddBankCardActivity.class);
		startActivityForResult(addCard, CARD_GET);
	}

	private void addCard(Bundle data) {
		Intent addCard = new Intent(this, AddBankCardActivity.class);
		addCard.putExtras(data);
		startActivityForResult(addCard, CARD_GET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CARD_GET) {
			if (resultCode == RESULT_OK) {// 添加成功，显示结果。
				card = (BankCard) data.getSerializableExtra("card");
				showCard();
			} else if (resultCode == RESULT_CANCELED && !exist) {// 没有银行卡
				finish();
			}
		}
	}

}

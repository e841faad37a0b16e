/*
 * Collects a bank card's holder name, issuing bank and number, groups the number in fours while it
 * is typed, and submits it through BankApi.addCard. initData reads the "type" extra and pre-fills
 * the fields from a serializable "card" extra. A successful submit returns the card to the caller
 * as a RESULT_OK result with a "card" extra, while the title back button returns RESULT_CANCELED.
 */
package com.px.ww.piaoxiang.acty.manager.bank;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.BankCard;
import com.ww.http.BankApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.view.ClearEditText;

public class AddBankCardActivity extends BaseActivity {
	/**
	 * Only TYPE_ADD is ever checked; a missing or empty "type" extra becomes TYPE_NORMAL.
	 */
	public static final String TYPE_ADD = "type_add";
	public static final String TYPE_MODIFY="type_modify";
	public static final String TYPE_NORMAL="type_normal";
	private String type = TYPE_NORMAL;
	
	private Button add;
	private ClearEditText name, account,bank;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_bind_bankcard;
	}

	@Override
	protected void initView() {
		getLeftTitleBtn(R.drawable.title_btn_back, this);
		setTitle("绑定银行卡");
		name = (ClearEditText) findView(R.id.name);
		bank = (ClearEditText) findView(R.id.bank);
		account = (ClearEditText) findView(R.id.number);
		add = (Button) findView(R.id.add);
	}

	@Override
	protected void initListener() {
		addListener(add);
		account.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			private String regex = "(\\d{4})(?!\\s)";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();

				buffer.append(s.toString());
				// isChanged flips instead of simply being set. The setText in afterTextChanged
				// re-enters this watcher while isChanged is still true, so the nested call clears
				// it and the nested afterTextChanged skips, which stops endless reformatting.
				// Edits that keep the length, or leave three characters or fewer, are not
				// regrouped.
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				// The spaces before the edit are counted so afterTextChanged can tell how many
				// separators its regrouping added.
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = account.getSelectionEnd();
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// A space goes at every fifth position, and the loop stops at the current
						// length, so no trailing space is added: "12345678" becomes "1234 5678"
						// and "12345" becomes "1234 5".
						if (index % 5 == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Only added separators move the cursor. Typing a fifth digit after "1234"
					// leaves the cursor at 5; one space is added where there were none, so the
					// cursor moves to 6, the end of "1234 5".
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					account.setText(str);
					Editable etable = account.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});

	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(type)) {
			type = TYPE_NORMAL;
		}
		Debug.logDebug("type : "+type);
		if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("card")) {
			BankCard card =(BankCard) getIntent().getExtras().getSerializable("card");
			if (card!=null) {
				name.setText(card.getName());
				bank.setText(card.getBank());
				account.setText(card.getAccount());
			}
		}
	}

	private void addBankCard() {
		if (isInfoEmpty(account)) {
			showToast("请输入银行卡号");
		} else if (!isInfoUseful(account)) {
			showToast("正确输入银行卡号!");
		} else if (isInfoEmpty(name)) {
			showToast("请输入开户人姓名!");
		} else if (isInfoEmpty(bank)) {
			showToast("请输入发卡银行名称!");
		}else{
			// Every field is stored with its spaces removed by getInfo, so the card number is sent
			// and returned as bare digits.
			final BankCard card = new BankCard();
			card.setName(getInfo(name));
			card.setAccount(getInfo(account));
			card.setBank(getInfo(bank));
			
			BankApi.addCard(card.getBank(), card.getAccount(), card.getName(), new HttpCallback(this, true){

				@Override
				public void resultSuccess(ResponseBean response) {
					showToast(response.getMessage());
					// Only a TYPE_ADD caller also gets MyBankCardActivity opened with the new
					// card; every type still ends with the RESULT_OK result below.
					if (TYPE_ADD.equals(type)) {
						Intent intent = new Intent(AddBankCardActivity.this, MyBankCardActivity.class);
						intent.putExtra("card", card);
						startActivity(intent);
					}
					//把最新的银行卡信息返回
					Intent data = new Intent();
					data.putExtra("card", card);
					setResult(RESULT_OK, data);
					finish();
				}
				
				
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			addBankCard();
			break;
		case R.id.btn_title_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private boolean isInfoEmpty(ClearEditText view) {
		return TextUtils.isEmpty(getInfo(view));
	}

	/**
	 * Digits are counted after spaces are stripped, so "1234 5678 9012 3456" has 16 and passes.
	 */
	private boolean isInfoUseful(ClearEditText view) {
		return getInfo(view).length() >= 16 ? true : false;
	}

	private String getInfo(ClearEditText view) {
		return view.getText().toString().replace(" ", "");
	}
	
}

/*
 * Takes a withdrawal amount, checks it against the available balance from the intent extra
 * "withdraw", and submits it with the BankCard from "card" through DistributorApi.withdrawCash.
 * lengthfilter trims typing to at most two decimal places before an edit lands. DecimalTextWatcher
 * then normalises a lone point or a leading zero and reverts any text that fails its pattern.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.BankCard;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.view.ClearEditText;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WithdrawActivity extends BaseActivity {
    private TextView can;
    private ClearEditText want;
    private Button commit;
    /**
     * Passed to withdrawCash unchanged.
     */
    private BankCard card;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("我要提现");

        can = (TextView) findView(R.id.can);
        want = (ClearEditText) findView(R.id.want);
        commit = (Button) findView(R.id.commit);

    }

    @Override
    protected void initListener() {
        addListener(commit);
        // The filter runs before the edit is applied and the watcher after it, so both shape what
        // withdraw later parses.
        want.addTextChangedListener(new DecimalTextWatcher(want));
        want.setFilters(new InputFilter[]{lengthfilter});

    }

    @Override
    protected void initData() {
        // The extra must be a numeric string; withdraw parses it again with Double.valueOf, which
        // throws on other text.
        can.setText(Symbols.price_symbol + getIntent().getStringExtra("withdraw"));
        card = (BankCard) getIntent().getSerializableExtra("card");
    }

    private void withdraw() {
        String money = want.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入提现金额");
        } else {
            // Example: "0." and "0.00" both parse to 0.0 and are rejected as zero; "12.5" against
            // "10" is rejected as too large.
            Double canWithdraw = Double.valueOf(getIntent().getStringExtra("withdraw"));
            Double wantWithdraw = Double.valueOf(money);
            if (0 == wantWithdraw) {
                showToast("提现金额不能为0");
            } else if (wantWithdraw > canWithdraw) {
                showToast("提现金额大于可提现金额，请重新输入");
            } else {
                // The trimmed text is sent, not the parsed Double.
                DistributorApi.withdrawCash(want.getText().toString().trim(), card, new HttpCallback(this, true) {
                    @Override
                    public void resultSuccess(ResponseBean response) {
                        Debug.logError(response.toString());
                        showToast(response.getMessage());
                        finish();
                    }
                });
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                withdraw();
                break;
        }
    }

    /**
     * Formats to exactly two decimals, for example 3.14159 gives "3.14" and 5.0 gives "5.00";
     * returns "" if formatting throws, as it does for null.
     */
    public static String doubleToStringOnePoint(Double sourceFloat) {
        String targetStr = "";
        try {
            //保留两位小数
            DecimalFormat df = new DecimalFormat("######0.00");
            targetStr = df.format(sourceFloat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetStr;
    }

    /**
     * Accepts digits alone, or digits, a point and up to two decimals: "12." matches, ".5" and
     * "1.234" do not.
     */
    private boolean savePoint(String str) {
        Pattern pattern = Pattern.compile("(\\d+)|(\\d+\\.\\d{0,2})");
        Matcher matcher = pattern.matcher(str);
        boolean b = matcher.matches();
        Debug.logError("b:" + b);
        return b;
    }

    private static final int DECIMAL_DIGITS = 2;

    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // "12." splits to just ["12"] because trailing empty strings are dropped, so no
            // decimal limit applies until a digit follows the point.
            String[] splitArray = dValue.split("\\.");
            // Only an edit after the point can add decimals.
            if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
                String dotValue = splitArray[1];
                // Called before the edit is applied. With "1.2" already present, diff = 1+1-2 = 0
                // and a digit is accepted; with "1.23", diff is 1 and one character is cut from
                // the input, unless it replaces selected decimals.
                int diff = dotValue.length() - (dend - dstart) + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    // Keeps only the leading part of the input that still fits in two decimals.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }

    };

    TextWatcher textWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


            String temp = editable.toString();
            int last = temp.length();


            if (last == 2 && "00".equals(temp)) {
                editable.clear();
                want.setText("0");
                want.setSelection(1);
            }
            if (last == 2 && !"00".equals(temp)) {
                editable.clear();
                want.setText("0");
                want.setSelection(1);
            }
            if (last == 1 && ".".equals(temp)) {
                editable.clear();
            }


        }
    };
    /**
     * Rewrites the field after each change so it stays a plain decimal with at most two places,
     * reverting to the text before the change when needed.
     */
    private class DecimalTextWatcher implements TextWatcher {

        private EditText editText;

        public DecimalTextWatcher(EditText editText){
            this.editText = editText;
        }

        Pattern pattern = Pattern.compile("(\\d+)|(\\d+\\.\\d{0,2})");
        String beforeStr;

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // Snapshot used to revert when the new text fails the pattern.
            beforeStr = editText.getText().toString();

        }

        /**
         * The watcher detaches itself while change runs, so its own setText calls do not re-enter
         * this method.
         */
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // 移除监听
            editText.removeTextChangedListener(this);

            String temp = editText.getText().toString();
            change(temp);

            // 重新添加监听
            editText.addTextChangedListener(this);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private void change(String temp) {


            // Examples: "." becomes "0."; "00" becomes "0"; "05" becomes "5"; "0." is left as is;
            // anything else must match the pattern.
            if (TextUtils.isEmpty(temp)) {
                return;
            } else if (temp.length() == 1 && ".".equals(temp)) {
                editText.setText("0.");
                editText.setSelection(2);
            } else if (temp.length() == 2 && "0.".equals(temp)) {
                return;
            } else if (temp.length() == 2 && "00".equals(temp)) {
                editText.setText("0");
                editText.setSelection(1);
                return;
            } else if (temp.length() == 2 && temp.startsWith("0")) {
                // Removes every '0'; since "00" and "0." are handled above, the second character
                // is a non-zero one, so one character remains and selection 1 is valid.
                editText.setText(temp.replace("0", ""));
                editText.setSelection(1);
                return;
            } else {


                // 验证文本是否合理
                Matcher matcher = pattern.matcher(temp);
                // Example: typing a third decimal turns "1.23" into "1.234", which fails, so the
                // text reverts to "1.23" with the cursor at the end.
                if (!matcher.matches()) {
                    editText.setText(beforeStr);
                    editText.setSelection(beforeStr.length());
                }
            }
        }

    }
}

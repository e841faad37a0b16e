/*
 * Shows a distributor's income totals, which the caller passes in as a serializable IncomeEntity.
 * It also lets the user expand or collapse the income rules text and start a withdrawal. initView
 * binds the views; initData fills in the amounts and, once the rules view has been laid out,
 * builds the height and rotation animators that a click on "more" later starts in pairs. The click
 * handler and the height animators' listener share two flags: operable blocks clicks while an
 * animation runs, and expanded flips only when one finishes. A withdraw click checks the balance
 * and fetches the bank card, then either opens WithdrawActivity or sends the user to add a card,
 * continuing in onActivityResult.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.manager.bank.AddBankCardActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.BankCard;
import com.ww.bean.manage.IncomeEntity;
import com.ww.http.BankApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;

import java.io.Serializable;

public class IncomeDetailActivity extends BaseActivity {

    private Button               withdraw;
    //是否展开
    private boolean              expanded          = false;                              // 是否被展开
    private boolean operable = true; // 当前view是否可操作，在动画执行期间为不可操作状态
    /**
     * The default is replaced in initData by the estimated line count divided by three, plus one,
     * before any animator is built.
     */
    private int expandNum = 4; // 展开的view是折叠时的多少倍
    private TextView             rules;
    /**
     * These are the rules view's own layout params, captured in the posted runnable; the update
     * listener writes each frame's height into this object.
     */
    private LinearLayout.LayoutParams params;
    private FrameLayout          more;
    private ScrollView           holder;
    private TextView             accumulated;
    private TextView             current;
    private TextView             book;
    private TextView             money;
    private TextView             examine_money;
    private TextView             withdraw_money;
    /**
     * Read from the intent extra "serializable" in initData; both the withdraw check and the
     * amount sent to WithdrawActivity come from its getAll() totals.
     */
    private IncomeEntity         income;

    //向上展开动画
    private ValueAnimator expandAnimation;
    //向下收缩动画
    private ValueAnimator  collapseAnimation;
    //旋转动画
    private ValueAnimator  rotateAnimation;
    //旋转返回动画
    private ValueAnimator  reverseAnimation;

    /**
     * The expand and collapse animators share this listener: each frame copies the animated int
     * height into params and reapplies them to rules.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            params.height = (Integer) valueAnimator.getAnimatedValue();
            rules.setLayoutParams(params);

            // At this point expanded still holds the state from before the animation, because it
            // flips only in onAnimationEnd. So while expanding from the collapsed state, the
            // scroll view is kept at the bottom to follow the growing text.
            if (!expanded) {
                holder.fullScroll(View.FOCUS_DOWN);
            }
        }
    };
    /**
     * Only the two height animators carry this listener, not the rotation ones, so the 400 ms
     * height animation alone decides when clicks work again and when expanded flips.
     */
    private final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            operable = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            operable = true;
            expanded = !expanded;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * @return 布局ID
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detail;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("收入详细");

        withdraw = (Button) findView(R.id.withdraw);
        rules = (TextView) findView(R.id.rules);
        more = (FrameLayout) findView(R.id.more);
        holder = (ScrollView) findView(R.id.holder);

        accumulated = (TextView) findView(R.id.accumulated);
        current = (TextView) findView(R.id.current);
        book = (TextView) findView(R.id.book);
        money = (TextView) findView(R.id.money);
        examine_money = (TextView) findView(R.id.examine_money);
        withdraw_money = (TextView) findView(R.id.withdraw_money);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void initListener() {
        addListener(withdraw);
        addListener(more);
    }

    /**
     * 设置数据
     */
    @Override
    protected void initData() {
        String content = "记账收入：\n消费者购买产品支付后的15日内，系统自动计提分销收入，此收入仅做计提不做结算，" +
                "代理商可在线查阅，暂不可提现。\n\n可提现收入：\n消费者购买支付15日后，代理商即可根据记帐收入的金额申请提现。" +
                "\n\n当前收入：\n代理商自上次提现后至当前时间，累计的收入总和。当前收入=记账收入+可提现收入。";
        // lines() estimates the text's line count, using a scaled 40 from ScreenUtil as the width
        // of one character; integer division then sets the multiplier. For example, 11 lines give
        // 11 / 3 + 1 = 4.
        expandNum = lines(content, ScreenUtil.getScalePxValue(40)) / 3 + 1;
        // The caller must supply the IncomeEntity under the key "serializable"; every setText
        // below dereferences it and its getAll().
        income = (IncomeEntity) getIntent().getSerializableExtra("serializable");
        // Accumulated income is shown without the price symbol, unlike the five amounts after it.
        accumulated.setText(StringUtils.formatPrice(income.getAll().getAccumulated()));
        current.setText(Symbols.price_symbol + StringUtils.formatPrice(income.getAll().getCurrent()));
        book.setText(Symbols.price_symbol + StringUtils.formatPrice(income.getAll().getBook()));
        money.setText(Symbols.price_symbol + StringUtils.formatPrice(income.getAll().getMoney()));
        examine_money.setText(Symbols.price_symbol + StringUtils.formatPrice(income.getAll().getExamine_money()));
        withdraw_money.setText(Symbols.price_symbol + StringUtils.formatPrice(income.getAll().getWithdraw_money()));
        rules.setText(content);

        // Posting delays the animator setup until rules has been laid out, so getHeight() gives
        // the collapsed height of the filled-in text.
        rules.post(new Runnable() {
            @Override
            public void run() {
                // The collapsed height h animates to h * expandNum and back; with h = 100 px and
                // expandNum = 4, expand runs from 100 to 400 px and collapse from 400 to 100.
                expandAnimation = ObjectAnimator.ofInt(rules.getHeight(), rules.getHeight() * expandNum);
                collapseAnimation = ObjectAnimator.ofInt(rules.getHeight() * expandNum, rules.getHeight());
                expandAnimation.setDuration(400);
                collapseAnimation.setDuration(400);
                expandAnimation.addUpdateListener(updateListener);
                expandAnimation.addListener(listener);
                collapseAnimation.addUpdateListener(updateListener);
                collapseAnimation.addListener(listener);

                // The arrow turns from 0 to 180 degrees on expand and from 180 to 360 on collapse;
                // 360 looks the same as 0, so each animation starts where the last one ended.
                rotateAnimation = ObjectAnimator.ofFloat(more, "rotation", 0, 180);
                rotateAnimation.setDuration(150);
                reverseAnimation = ObjectAnimator.ofFloat(more, "rotation", 180, 360);
                reverseAnimation.setDuration(150);

                params = (LinearLayout.LayoutParams) rules.getLayoutParams();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more://查看更多
                // While an animation runs, operable is false, so neither branch matches and the
                // click is ignored.
                if (expanded && operable) {
                    collapseAnimation.start();
                    reverseAnimation.start();
                } else if (!expanded && operable) {
                    expandAnimation.start();
                    rotateAnimation.start();
                }
                break;
            case R.id.withdraw://提现
                // The balance check runs before any network request; only a non-zero amount leads
                // to fetching the card.
                if (isWithDraw(income.getAll().getMoney())) {
                    BankApi.cardInfo(new HttpCallback(this, true) {
                        @Override
                        public void resultSuccess(ResponseBean response) {
                            // The card is parsed from the "info" string in the response data. A
                            // null card, or one that isUseful() rejects, sends the user to
                            // AddBankCardActivity with request code 1, which onActivityResult
                            // handles.
                            BankCard card = JSON.parseObject(response.getData().getString("info"), BankCard.class);
                            if (card == null) {
                                showToast("请先绑定银行卡");
                                startActivityForResult(new Intent(IncomeDetailActivity.this, AddBankCardActivity.class), 1);
                            } else {
                                if (card.isUseful()) {
                                    // The formatted money total goes under "withdraw" and the card
                                    // under "card", through the helper below.
                                    startActivity(WithdrawActivity.class, StringUtils.formatPrice(income.getAll().getMoney()), card);
                                } else {
                                    showToast("请先绑定银行卡");
                                    startActivityForResult(new Intent(IncomeDetailActivity.this, AddBankCardActivity.class), 1);
                                }
                            }
                        }
                    });
                } else {
                    showToast("提现金额不足");
                }
                break;
        }
    }

    /**
     * Packs the amount string and the card into a Bundle and passes it to the startActivity(Class,
     * Bundle) overload.
     */
    private void startActivity(Class<?> clazz, String params, Serializable card) {
        Bundle data = new Bundle();
        data.putString("withdraw", params);
        data.putSerializable("card", card);
        startActivity(clazz, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes only from the add-card launches in onClick; the new card is read
        // from the result's "card" extra instead of being fetched again.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Formatted with formatPrice, like the click path.
            startActivity(WithdrawActivity.class, StringUtils.formatPrice(income.getAll().getMoney()), (BankCard) data.getSerializableExtra("card"));
        }
    }

    /**
     * Withdrawal is allowed whenever money differs from the formatted form of "0"; the value is
     * logged before the comparison.
     */
    private boolean isWithDraw(String money) {
        Debug.logError("money:" + money);
        return !StringUtils.formatPrice("0").equals(money);
    }

    /**
     * Estimates how many lines content needs. Characters per line are the screen width minus 40
     * px, divided by textSize; the length divided by that gives the wrapped lines, and each
     * newline adds one more. For example, width 1080 and textSize 60 give 17 characters per line,
     * so 170 characters with 4 newlines count as 10 + 4 = 14.
     */
    private int lines(String content, int textSize) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mWidth = displayMetrics.widthPixels;
        int num = (mWidth - 40) / textSize;
        int line = content.length() / num;
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\n')
                line++;
        }
        return line;
    }
}

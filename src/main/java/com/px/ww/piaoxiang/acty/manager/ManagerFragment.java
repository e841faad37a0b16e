/*
 * Builds the distributor's home page: profile, income totals, and entry points to income detail,
 * sales, retailer and fan management, invitations and bank card setup. On each resume while the
 * fragment is visible, getUserInfo requests the distributor info. The success callback stores it
 * in distributorInfo and sends DATA_PERPARED to the handler, whose showInfo fills the views and
 * shows the scroll view. Click handlers then pass parts of that same distributorInfo to other
 * screens under the extra key "serializable". showMark labels the user by the is_store flag, and
 * showBankCard fetches the card to choose between adding one and viewing it.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseFragment;
import com.px.ww.piaoxiang.acty.manager.bank.AddBankCardActivity;
import com.px.ww.piaoxiang.acty.manager.bank.MyBankCardActivity;
import com.px.ww.piaoxiang.acty.manager.fanmanage.FansManageActivity;
import com.px.ww.piaoxiang.acty.manager.invite.InviteActivity;
import com.px.ww.piaoxiang.acty.manager.retailermanag.RetailerManageActivity;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.bean.manage.BankCard;
import com.ww.bean.manage.DistributorInfo;
import com.ww.http.BankApi;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.StringUtils;

import java.io.Serializable;

public class ManagerFragment extends BaseFragment {

    /**
     * DATA_PERPARED is the only message code that ManageHandler acts on; it is sent once
     * distributorInfo has been parsed.
     */
    private final int            DATA_PERPARED = 1;
    private final int            NOT_DISTRIBUTOR = 2;
    private       ImageView      head_img;
    private       TextView       name;
    private       TextView       income;
    private       TextView       income_month;
    private       TextView       indirect_amount;
    private       TextView       direct_fan_sales;
    private       ScrollView     mScrollView;
    private       RelativeLayout head;
    private       LinearLayout   income_layout;
    private       LinearLayout   sales;
    private       LinearLayout   retail;
    private       LinearLayout   fans;
    private       LinearLayout   invite_retail;
    private       LinearLayout   invite_fans;
    private       LinearLayout   bind_bank;

    private ImageLoader    imageLoader = ImageLoader.getInstance();
    /**
     * Stays null until the first successful getInfo response; the head, income and invite click
     * cases read it.
     */
    private DistributorInfo distributorInfo;
    /**
     * The handler is bound to the looper of the thread that creates the fragment; getUserInfo's
     * callback posts through it, so showInfo runs on that thread.
     */
    private ManageHandler  handler     = new ManageHandler();
    /**
     * Passed negated as HttpCallback's second argument, so that argument is true only until the
     * first load succeeds; later refreshes pass false.
     */
    private boolean isLoadSuccess = false;
    private TextView mark;

    /**
     * Turns the DATA_PERPARED message into a showInfo call; any other message code is ignored.
     */
    private final class ManageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_PERPARED:
                    showInfo();
                    break;
            }
        }
    }

    /**
     * @return 页面的布局id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manager;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        setTitle("经营");

        head_img = (ImageView) findView(R.id.imgHead);
        name = (TextView) findView(R.id.name);
        income = (TextView) findView(R.id.income);
        income_month = (TextView) findView(R.id.income_curent_month);
        indirect_amount = (TextView) findView(R.id.indirect_current_month);
        direct_fan_sales = (TextView) findView(R.id.direct_fan_sales);

        mScrollView = (ScrollView) findView(R.id.scrollView);
        head = (RelativeLayout) findView(R.id.head);
        income_layout = (LinearLayout) findView(R.id.income_layout);
        sales = (LinearLayout) findView(R.id.sales_statistics);
        retail = (LinearLayout) findView(R.id.retailer_manage);
        fans = (LinearLayout) findView(R.id.fan_manage);
        invite_retail = (LinearLayout) findView(R.id.invite_retail);
        invite_fans = (LinearLayout) findView(R.id.invite_fans);
        bind_bank = (LinearLayout) findView(R.id.bind_bank_card);

        mark = (TextView) findView(R.id.mark);
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        addListener(head);
        addListener(income_layout);
        addListener(sales);
        addListener(retail);
        addListener(fans);
        addListener(invite_fans);
        addListener(invite_retail);
        addListener(bind_bank);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // initData only sets the mark; the info request is made in onResume.
        showMark();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head://个人信息
                // Passes the profile part of distributorInfo to RetailerInfoActivity under
                // "serializable".
                startActivity(RetailerInfoActivity.class,distributorInfo.getInfo());
                break;
            case R.id.income_layout://收入详情
                // IncomeDetailActivity reads this IncomeEntity back from the same "serializable"
                // extra.
                startActivity(IncomeDetailActivity.class, distributorInfo.getIncome());
                break;
            case R.id.sales_statistics://销售统计
                startActivity(SaleStatisticActivity.class);
                break;
            case R.id.retailer_manage://零售户管理
                startActivity(RetailerManageActivity.class);
                break;
            case R.id.fan_manage://粉丝管理
                startActivity(FansManageActivity.class);
                break;
            case R.id.invite_retail://邀请零售户
                // Only an is_store of "0" is stopped here; any other value, including null, goes
                // on to InviteActivity with type 1.
                UserBean userBean = getUser();
                String is_store = userBean.getIs_store();
                if ("0".equals(is_store)) {
                    showToast("很抱歉，您还不是体验馆，无权限使用");
                    return;
                }
                // Type 1 here and type 0 for fans below both carry the same link from
                // distributorInfo.
                startActivity(InviteActivity.class, 1, distributorInfo.getLink());
                break;
            case R.id.invite_fans://邀请粉丝
                startActivity(InviteActivity.class, 0, distributorInfo.getLink());
                break;
            case R.id.bind_bank_card://绑定银行卡
                showBankCard();
                break;
        }
    }

    private void getUserInfo() {
        UserBean userBean = getUser();
        // Users who are not logged in or not distributors get no request, so distributorInfo stays
        // null and showInfo is never triggered.
        if (userBean == null || !userBean.isDistributor())
            return;
        HttpCallback httpCallback = new HttpCallback(getContext(),!isLoadSuccess) {
            @Override
            public void onStart() {
                // The fragment is registered as the cancel listener before the base onStart runs.
                setCancelListener(ManagerFragment.this);
                super.onStart();
            }

            @Override
            public void resultSuccess(ResponseBean response) {
                // The whole data object is serialized again and parsed into DistributorInfo; only
                // a non-null result marks the load as done and triggers showInfo through the
                // handler.
                distributorInfo = JSON.parseObject(response.getData().toJSONString(),DistributorInfo.class);
                if(distributorInfo!=null){
                    isLoadSuccess = true;
                    Debug.logError("info:"+ distributorInfo.toString());
                    handler.sendEmptyMessage(DATA_PERPARED);
                }
            }
        };
        DistributorApi.getInfo(httpCallback);
    }

    private void showInfo() {
        // The avatar falls back to head_test through the display options. The total income shows
        // the price symbol, but the three current-month figures do not.
        imageLoader.displayImage(distributorInfo.getInfo().getAvatar(), head_img, BaseApplication.getDisplayImageOptions(R.drawable.head_test));
        name.setText(distributorInfo.getInfo().getUsername());
        income.setText(Symbols.price_symbol +  StringUtils.formatPrice(distributorInfo.getIncome().getAll().getAccumulated()));
        income_month.setText(StringUtils.formatPrice(distributorInfo.getIncome().getCurrent_month().getAccumulated()));
        direct_fan_sales.setText(StringUtils.formatPrice(distributorInfo.getIncome().getCurrent_month().getOne_level()));
        indirect_amount.setText(StringUtils.formatPrice(distributorInfo.getIncome().getCurrent_month().getTwo_level()));
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // getUserVisibleHint stops a fragment that is resumed but not showing from loading. Each
        // visible resume fetches the info again and recomputes the mark, so changes made on other
        // screens appear on return.
        if(getUserVisibleHint()) {
            getUserInfo();
            showMark();
        }
        super.onResume();
    }

    /**
     * Used by the invite cases: puts the type under "type" and the link under "serializable".
     */
    private void startActivity(Class<?> clazz, int type, Serializable link) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putSerializable("serializable", link);
        startActivity(clazz, data);
    }

    /**
     * Used by the profile and income cases to pass one serializable object under "serializable".
     */
    private void startActivity(Class<?> clazz, Serializable info) {
        Bundle data = new Bundle();
        data.putSerializable("serializable", info);
        startActivity(clazz, data);
    }

    private void showBankCard() {
        HttpCallback httpCallback = new HttpCallback(getContext(),true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                Debug.logError("response:"+response.toString());
                BankCard card = JSON.parseObject(response.getData().getString("info"), BankCard.class);
                // A missing card, or one that isUseful() rejects, opens AddBankCardActivity with
                // type "type_add"; otherwise MyBankCardActivity receives the parsed card under
                // "card".
                if (isAddBankCard(card)) {
                    Intent intent = new Intent(getContext(), AddBankCardActivity.class);
                    intent.putExtra("type", "type_add");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyBankCardActivity.class);
                    intent.putExtra("card", card);
                    startActivity(intent);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        // The cancel listener is set on the callback before the request is issued.
        httpCallback.setCancelListener(this);
        BankApi.cardInfo(httpCallback);
    }

    private boolean isAddBankCard(BankCard card) {
        return card == null || !card.isUseful();
    }

    private void showMark() {
        UserBean userBean = getUser();
        // A missing user or an empty is_store hides the mark entirely.
        if(userBean == null || TextUtils.isEmpty(userBean.getIs_store())) {
            mark.setVisibility(View.GONE);
            return;
        }
        mark.setVisibility(View.VISIBLE);
        String store = userBean.getIs_store();
        Debug.logInfo("user_isstore:" + store);
        // Only "0" and "1" set the text; any other non-empty value leaves the mark visible with
        // whatever text it already had.
        if("0".equals(store))
            mark.setText("代理商");
        else if("1".equals(store))
            mark.setText("体验馆");
    }
}

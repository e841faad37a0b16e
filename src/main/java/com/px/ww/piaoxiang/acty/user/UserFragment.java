/*
 * Shows the signed-in user's area: avatar, name, a retailer-upgrade entry, and unread dots for
 * contacts, goods awaiting receipt and pending payment, plus links to orders, addresses, settings
 * and other screens. User info is fetched through UserApi.info in initData, and again on each
 * onResume while the user-visible hint is true. On success, updateUser, show and showRedPoint all
 * read the user from getUser() rather than from the response. Tapping an entry hides its dot
 * locally until the next refresh sets it again.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseFragment;
import com.px.ww.piaoxiang.acty.cart.AddressManageActivity;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.OrderListActivity;
import com.px.ww.piaoxiang.acty.user.retailer.UserPhoneRetailerActivity;
import com.px.ww.piaoxiang.acty.user.retailer.UserWeixinRetailerActivity;
import com.px.ww.piaoxiang.acty.user.setting.ConstactActivity;
import com.px.ww.piaoxiang.acty.user.setting.UserSettingActivity;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.http.UserApi;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.ImagePick;
import com.ww.view.RoundImageView;

/**
 * 个人中心
 */
public class UserFragment extends BaseFragment {
    private LinearLayout personalReels;//自定义
    private RelativeLayout personalWiatGoods;
    private View viewPay;
    private LinearLayout personalAddress;
    private LinearLayout personalSetting;//设置
    private LinearLayout personalConstact;//联系人
    private LinearLayout orderList;//全部订单
    private LinearLayout personalRetailer;//升级为代理商
    private LinearLayout redPacket;//我的红包
    private LinearLayout userInformation;//个人资料
    private TextView contactPoint;//联系人新消息提示
    private TextView waitGoodsPoint;//待收货新消息提示
    private TextView waitPayPoint;//新的待付款消息提示

    private RoundImageView personalHead;
    private TextView personalUsername;

    private Context context;

    private ImageLoader imageLoader;
    private ImagePick imgPick;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        setTitle("我的定制");
        personalUsername = (TextView) findView(R.id.personalUsername);
        personalHead = (RoundImageView) findView(R.id.personalHead);
        personalReels = (LinearLayout) findView(R.id.user_sample_reels);
        personalAddress = (LinearLayout) findView(R.id.personal_address);
        orderList = (LinearLayout) findView(R.id.order_list);
        personalSetting = (LinearLayout) findView(R.id.personal_setting);
        personalConstact = (LinearLayout) findView(R.id.user_constact);
        userInformation = (LinearLayout) findView(R.id.user_information);
        personalRetailer = (LinearLayout) findView(R.id.user_retailer);
        personalWiatGoods = (RelativeLayout) findView(R.id.user_wait_goods);
        viewPay = findView(R.id.viewPay);
        redPacket = (LinearLayout) findView(R.id.red_packet);
        waitGoodsPoint = (TextView) findView(R.id.waite_goods_point);
        contactPoint = (TextView) findView(R.id.contact_point);
        waitPayPoint = (TextView) findView(R.id.waite_pay_point);
    }

    @Override
    protected void initListener() {
        addListener(personalReels);
        addListener(personalAddress);
        addListener(orderList);
        addListener(personalSetting);
        addListener(personalConstact);
        addListener(userInformation);
        addListener(personalRetailer);
        addListener(personalWiatGoods);
        addListener(viewPay);
        addListener(redPacket);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_list:
                startActivity(OrderListActivity.class);
                break;
            case R.id.user_information:
                startActivity(UserInformationActivity.class);
                break;
            case R.id.viewPay:
                // Status 1 goes with the pending-payment entry. Its dot is hidden with INVISIBLE,
                // as in showRedPoint, so its layout space is kept.
                startOrderListActy(1);
                waitPayPoint.setVisibility(View.INVISIBLE);
                break;
            case R.id.user_wait_goods:
                // Status 3 goes with the awaiting-goods entry. Its dot uses GONE, as in
                // showRedPoint.
                startOrderListActy(3);
                waitGoodsPoint.setVisibility(View.GONE);
                break;
            case R.id.user_sample_reels:
                startActivity(SampleReelsActivity.class);
                break;
            case R.id.personal_address:
                startActivity(AddressManageActivity.class);
                break;
            case R.id.red_packet:  //红包功能开发中，仅提示
                DialogUtils.showNotice(getContext(), "提示", "该功能正在开发中 ，敬请期待");
                break;
            case R.id.user_retailer:
                showRetailer();
                break;
            case R.id.user_constact:
                startActivity(ConstactActivity.class);
                contactPoint.setVisibility(View.GONE);
                break;
            case R.id.personal_setting:
                startActivity(UserSettingActivity.class);
                break;
            default:
                break;
        }
    }

    //订单列表
    private void startOrderListActy(int type) {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("status", type);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        context = getActivity();
        // The loader must be set before updateUser runs; initData ensures this by fetching only
        // after this line.
        imageLoader = ImageLoader.getInstance();
        getUserInformation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is true unless a host sets it false, so a resumed fragment that is not the page
        // being shown skips the refresh.
        if (getUserVisibleHint()) {
            getUserInformation();
        }
    }

    private void getUserInformation() {
        // Passing false as the dialog flag means this refresh runs without a progress dialog. The
        // cancel listener is set in onStart, before super.onStart runs.
        UserApi.info(new UserApi.CallBack(getActivity(), false) {
            @Override
            public void onStart() {
                setCancelListener(UserFragment.this);
                super.onStart();
            }

            @Override
            public void resultSuccess(ResponseBean response) {
                super.resultSuccess(response);
                updateUser();
                show();
                showRedPoint();
            }
        });
    }

    private void updateUser() {
        UserBean user = getUser();
        // With no user, the avatar and name already shown stay unchanged.
        if (user != null) {
            imageLoader.displayImage(user.getAvatar(), personalHead, BaseApplication.getDisplayImageOptions(R.drawable.head_test));
            personalUsername.setText(user.getUsername());
        }
    }

    private void showRetailer() {
        UserBean user = getUser();
        if (user != null) {
            // A non-empty WeChat id opens the WeChat retailer flow, otherwise the phone flow; with
            // no user nothing opens.
            if (!TextUtils.isEmpty(user.getWechat_id())) {//判断是否有微信id
                startActivity(UserWeixinRetailerActivity.class);
            } else {
                startActivity(UserPhoneRetailerActivity.class);
            }
        }
    }

    private void show() {
        if (isRetailer()) {
            personalRetailer.setVisibility(View.GONE);
        } else {
            personalRetailer.setVisibility(View.VISIBLE);
        }
    }

    private boolean isRetailer() {
        UserBean user = getUser();
        // No user counts as a retailer, so the upgrade entry stays hidden until user data exists.
        // A user whose isDistributor() is false sees the entry.
        return user == null ? true : user.isDistributor();
    }

    private void showRedPoint() {
        UserBean user = getUser();
        if (user != null) {
            Debug.logInfo("info_tostring:" + user.toString());
            // Each dot mirrors one flag of the latest user: newChat for contacts, received for
            // goods, obligation for payment.
            if (user.isNewChat()) {
                contactPoint.setVisibility(View.VISIBLE);
            } else {
                contactPoint.setVisibility(View.GONE);
            }

            if (user.isReceived()) {
                waitGoodsPoint.setVisibility(View.VISIBLE);
            } else {
                waitGoodsPoint.setVisibility(View.GONE);
            }

            if (user.isObligation()) {
                waitPayPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the pay dot's space in the layout, the same
                // choice onClick makes.
                waitPayPoint.setVisibility(View.INVISIBLE);
            }
        }
    }
}

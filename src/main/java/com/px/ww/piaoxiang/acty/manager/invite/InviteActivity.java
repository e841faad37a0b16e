/*
 * Shows the invite screen in one of two modes chosen by the "type" extra: inviting members (fans)
 * or inviting distributor agents. initData reads the mode and a LinkEntity of rule and share URLs,
 * then fills the texts. In agent mode it also fetches how many invite codes remain. Tapping invite
 * opens an InvitePopup, and the chosen target is passed to ShareWX.share; agent sharing first asks
 * the server whether codes remain. Store users can claim a code and copy it, and the claimed code
 * is kept in mCode and in an ACache entry keyed per user, so it is shown again on later visits.
 */
package com.px.ww.piaoxiang.acty.manager.invite;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.bean.manage.DistributorManageBean;
import com.ww.bean.manage.LinkEntity;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.share.ShareWX;
import com.ww.util.ACache;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.StringUtils;

public class InviteActivity extends BaseActivity {

    private LinearLayout invite;
    private TextView inviteRules;
    private RelativeLayout title_bar;
    private TextView introduction;
    /**
     * Value of is_store that marks a store user; only such users may claim or copy codes, and only
     * they get a non-empty cache key in getPath.
     */
    private static String STOTRE = "1";
    // 非体验馆用户无权领取或复制邀请码
    @Override
    public void onClick(View v) {
        UserBean userBean = getCurrentUser();
        String store = userBean.getIs_store();
        Debug.logInfo("store："+store);
        switch (v.getId()) {
            case R.id.invite:
                // 分享
                if (type == TYPE_INVITE_FANS) {
                    onShareFans(v);
                } else {
                    onShareDistributor(v);
                }
                break;
            case R.id.activity_text_invate_rules: {
                Intent intent = new Intent(this, WebViewActivity.class);
                // The rule page URL and title follow the mode; linkEntity comes from the launching
                // intent and must carry its rule links.
                if (type == TYPE_INVITE_FANS) {
                    intent.putExtra("url", linkEntity.getRule().getFans());
                    intent.putExtra("title", "会员规则");
                } else {
                    intent.putExtra("url", linkEntity.getRule().getDistributor());
                    intent.putExtra("title", "代理商规则");
                }
                startActivity(intent);
            }
            break;
            case R.id.copy: {
                if (STOTRE.equals(store)){
                    // The trimmed text is both tested and copied, so a blank field copies nothing
                    // and shows no toast.
                    if (!TextUtils.isEmpty(inviteCode.getText().toString().trim())) {
                        StringUtils.copy(inviteCode.getText().toString().trim(), InviteActivity.this);
                        showToast("复制成功");
                    }
                }else {
                    showToast("很抱歉，您还不是体验馆，无权限使用");
                }
            }

            break;
            case R.id.commit://  领取邀请码
            {   if (STOTRE.equals(store)){
                getCode();
            }else {
                showToast("很抱歉，您还不是体验馆，无权限使用");
            }
            }
        }
    }

    private void onShareDistributor(View v) {
        // The popup is built once and reused, so its listener is the one attached on the first
        // tap.
        if (popup == null) {
            popup = new InvitePopup(this);
            popup.setListener(new InviteListener() {
                @Override
                public void invite(int type) {

                    // 邀请分销代理
                    int tag = -1;
                    // Friend maps to share tag 1 and circle to 0; any other popup type leaves -1,
                    // and nothing is shared.
                    if (type == InviteListener.TYPE_FRIEND) {
                        tag = 1;
                    } else if (type == InviteListener.TYPE_CIRCLE) {
                        tag = 0;
                    }
                    if (tag != -1) {
                        // Sharing waits for the server's remaining-code check in
                        // canInviteRetailer.
                        canInviteRetailer(tag);
                    }

                }
            });
        }

        popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void onShareFans(View v) {
        if (popup == null) {
            popup = new InvitePopup(this);
            popup.setListener(new InviteListener() {
                @Override
                public void invite(int type) {
                    // 邀请会员
                    int tag = -1;
                    if (type == InviteListener.TYPE_FRIEND) {
                        tag = 1;
                    } else if (type == InviteListener.TYPE_CIRCLE) {
                        tag = 0;
                    }
                    if (tag != -1) {
                        String title = "邀您成为【示例酒坊】会员，玩转个性定制酒";
                        String msg = "·个性定制，丰富的定制主体·品牌直供，产品绝对保真·随身定制，移动定制酒专家";
                        // Member invites need no code check; the link comes straight from
                        // linkEntity.
                        String webUrl=linkEntity.getInvite().getFans();
                        ShareWX.share(InviteActivity.this,title,msg,webUrl,tag);
                    }
                }
            });
        }

        popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private LinearLayout linearInvite;
    private TextView codeNum;
    private TextView inviteCode;
    private Button copy;
    private Button commit;

    private InvitePopup popup;
    private ACache mAcache;
    private String mCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invate_retailer;
    }
    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        invite = (LinearLayout) findView(R.id.invite);
        title_bar = (RelativeLayout) findView(R.id.title_bar);
        introduction = (TextView) findView(R.id.introduction);
        inviteRules = (TextView) findView(R.id.activity_text_invate_rules);
        codeNum = (TextView) findView(R.id.code_number);
        inviteCode = (TextView) findView(R.id.invite_code);
        copy = (Button) findView(R.id.copy);
        linearInvite = (LinearLayout) findView(R.id.invite_llay);
        commit = (Button) findView(R.id.commit);
    }

    @Override
    protected void initListener() {
        addListener(inviteRules);
        addListener(invite);
        addListener(copy);
        addListener(commit);
    }

    private final int TYPE_INVITE_RETAILER = 1;
    private final int TYPE_INVITE_FANS = 0;
    /**
     * Overwritten in initData, whose default for a missing extra is TYPE_INVITE_FANS, not this
     * initial value.
     */
    private int type = TYPE_INVITE_RETAILER;
    private LinkEntity linkEntity;
    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", TYPE_INVITE_FANS);
        linkEntity = (LinkEntity) getIntent().getSerializableExtra("serializable");
        mAcache=ACache.get(this);
        // A type other than 0 or 1 runs neither setup, leaving the layout's own title and texts.
        switch (type) {
            case TYPE_INVITE_FANS:
                initFans();
                break;
            case TYPE_INVITE_RETAILER:
                initRetailer();
                break;
        }
    }

    private void initRetailer() {
        setTitle("邀请代理商");
        inviteRules.setText(Html.fromHtml("<u>代理商规则</u>"));
        introduction.setText("通过微信渠道邀请好友，受邀人点击注册，并下载APP登录后，即可成为体验馆的下线代理商。");
        // Only agent mode reveals the code section and loads the count; member mode leaves both
        // untouched.
        linearInvite.setVisibility(View.VISIBLE);
        getCodeNum();
    }

    private void initFans() {
        setTitle("邀请会员");
        inviteRules.setText(Html.fromHtml("<u>会员规则</u>"));
        introduction.setText("代理商可以分享产品、促销等消息给微信好友或朋友圈，通过分享链接关注“示例酒坊”微信公众号，即可成为会员。");
    }

    //获取可领取的邀请码数量
    private void getCodeNum() {
        HttpCallback callback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // Reads data.info.code_num; an empty or missing count is shown as "0", which onEnd
                // then treats as having no codes.
                String codeNUm = response.getData().getJSONObject("info").getString("code_num");
                if (!TextUtils.isEmpty(codeNUm)) {
                    codeNum.setText(codeNUm);
                }else {
                    codeNum.setText("0");
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Decides from the displayed count: "0" clears the code field, and anything else
                // restores the code saved by an earlier claim, if there is one.
                if ("0".equals(codeNum.getText().toString().trim())){
                    inviteCode.setText("");
                }else {
                    String code = getCodeMessage();
                    if (!TextUtils.isEmpty(code)) {
                        inviteCode.setText(code);
                    }
                }
            }
        };
        callback.setCancelListener(this);
        DistributorApi.getCodeNum(callback);
    }

    //领取邀请码
    private void getCode() {
        HttpCallback callback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                String code = response.getData().getJSONObject("info").getString("invite_code");
                if (!TextUtils.isEmpty(code)) {
                    inviteCode.setText(code);
                } else {
                    // An empty answer is stored as "" rather than null, so saveCodeMessage writes
                    // an empty cache entry instead of removing it.
                    code = "";
                    inviteCode.setText("");
                }
                saveCodeMessage(code);
            }
        };
        callback.setCancelListener(this);
        DistributorApi.getInviteCode(callback);
    }

    private void canInviteRetailer(final int tag) {
        HttpCallback callback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                //判断是否还有剩余邀请码
                DistributorManageBean manageBean = JSON.parseObject(response.getData().getString("info"),
                        DistributorManageBean.class);
                // Only an exact "0" blocks sharing; any other count, including null, goes on to
                // share the agent link.
                if ("0".equals(manageBean.getCode_num())) {

                    DialogUtils.showNotice(InviteActivity.this, "提示", "很抱歉，你没有剩余邀请码，不能邀请分销代理");
                } else {
                    String title = "邀您加入【示例酒坊】代理，开发会员，坐享收益";
                    String msg = "·0门槛！0库存！轻松代理名酒·开发会员，稳享收益·一键拓展无边界社会化营销";
                    String webUrl=linkEntity.getInvite().getDistributor();
                    ShareWX.share(InviteActivity.this,title,msg,webUrl,tag);

                }
            }
        };
        callback.setCancelListener(this);
        DistributorApi.distributors(callback);
    }

    /**
     * Builds the cache key by joining token, uid and is_store. For example, token "ab", uid "7"
     * and is_store "1" give "ab71". A null user, or a user who is not a store, gets the empty key.
     */
    private String getPath() {
        String path = "";
        UserBean userBean = getCurrentUser();
        if (userBean != null) {
            String store = userBean.getIs_store();
            if (STOTRE.equals(store)) {
                path = userBean.getToken() + userBean.getUid() + userBean.getIs_store();
            }
        }
        return path;
    }

    private String getCodeMessage() {
        // The cache is read only while mCode is null, so after a save or a non-null read the
        // in-memory value is returned.
        if (mCode == null) {
            mCode = mAcache.getAsString(getPath());
        }
        Debug.logError("mCode:" + mCode);
        return mCode;
    }

    private void saveCodeMessage(String code) {
        // Memory and cache are updated together, so getCodeMessage and later visits agree.
        mCode = code;
        if (mCode != null) {
            mAcache.put(getPath(), mCode);
            Debug.logError("mCode:" + mCode);
        } else {
            mAcache.remove(getPath());
        }
    }
}

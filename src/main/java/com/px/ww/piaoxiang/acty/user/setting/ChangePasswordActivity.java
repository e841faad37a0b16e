/*
 * Changes the login password. The commit button runs commitIfValid, which reads the three password
 * fields and checks them in a fixed order. It shows one toast for the first rule that fails, and
 * only when every rule passes does it call UserApi.changePassword with the old and new values. On
 * success the screen shows the server's message and a confirmation, then closes.
 */
package com.px.ww.piaoxiang.acty.user.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.UserApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;

public class ChangePasswordActivity extends BaseActivity {
    private EditText oldPassword, newPassword, againPassword;

    private Button commitChange;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        oldPassword = (EditText) findView(R.id.old_password);
        newPassword = (EditText) findView(R.id.new_password);
        againPassword = (EditText) findView(R.id.again_new_password);
        commitChange = (Button) findView(R.id.commit_change);
    }

    @Override
    protected void initListener() {
        addListener(commitChange);
    }

    @Override
    protected void initData() {
        setTitle("修改密码");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_change:
                commitIfValid();
                break;
        }
    }

    private void commitIfValid() {
        String oldPass = oldPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        String againPass = againPassword.getText().toString();
        // Order matters: emptiness is checked first, then that the new password differs from the
        // old one, then that both new entries match, then length.
        if (TextUtils.isEmpty(oldPass)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(againPass)) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(againPass)) {
            showToast("请再次输入新密码");
        } else if (oldPass.equals(newPass)) {
            showToast("新旧密码必须不同，请确认");
        } else if (!newPass.equals(againPass)){
            showToast("新密码与确认密码不一致，请确认");
        }
        else if (newPass.length() < 6 && againPass.length() < 6) {
            showToast("新密码格式有误，请确认");
        } else {
            // The repeated entry is not sent; it served only the match check above.
            changePassWord(oldPass,newPass);
        }
    }

    private void changePassWord(String oldPass, String newPass) {

        HttpCallback httpcallback = new HttpCallback(this, true) {

            @Override
            public void resultSuccess(ResponseBean brb) {

                Debug.logError("data" + brb.getData());
                showToast(brb.getMessage());
                showToast("密码修改成功");
                finish();
            }
        };
        httpcallback.setCancelListener(this);
        UserApi.changePassword(oldPass, newPass, httpcallback);
    }


}

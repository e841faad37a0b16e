/*
 * Sets the business-school title with a back button and looks up the msg_list view.
 */
package com.px.ww.piaoxiang.acty.msg;

import android.widget.ListView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.address.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商学院
 */
public class BusinessSchoolActivity extends BaseActivity {

    private ListView msg_list;

    private List<AddressBean> addressBeans = new ArrayList<>();
    /**
     * Builds five sample AddressBean entries at construction time, with ids "10" through "14" from
     * i + 10 and otherwise identical fields.
     */
    public BusinessSchoolActivity(){
        for (int i = 0; i<5;i++){
            AddressBean addressBean = new AddressBean(""+(i + 10),"Demo User",
                    "10000000000","","四川省","","成都市","","武侯区","","示例路1号","0");
            addressBeans.add(addressBean);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_school;
    }

    @Override
    protected void initView() {
        setTitle("酿酒大师商学院");
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
        // This is a plain ListView here, while MsgNoticeActivity reuses this layout and casts the
        // same id to PullToRefreshListView.
        msg_list = (ListView) findView(R.id.msg_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}

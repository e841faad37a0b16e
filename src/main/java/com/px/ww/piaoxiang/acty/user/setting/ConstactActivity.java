/*
 * Customer-service chat screen. A fixed greeting is added as a list header, and pulling the list
 * down calls getMessage, which pages earlier feedback from VersionApi using the last_value cursor
 * and inserts it at the top. Sending text or picking a photo uploads it through commitFeedback,
 * then immediately appends the user's entry and a canned reply locally without waiting for the
 * server. Photos come from a lazily created ImagePick, which receives the activity results
 * forwarded here and reports back through onSelectBitmap.
 */
package com.px.ww.piaoxiang.acty.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.user.ContactServiceAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.user.GetFeedbackBean;
import com.ww.bean.user.TalkBean;
import com.ww.http.VersionApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.ImagePick;
import com.ww.util.ScreenUtil;
import com.ww.view.ClearEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstactActivity extends BaseActivity implements ImagePick.OnBitmapListener {

    public RelativeLayout title_bar;

    private PullToRefreshListView talkList;

    private ClearEditText editMessage;
    private TextView sendMessage,selectImage;

    private ContactServiceAdapter adapter;
    private List<TalkBean> textBeans;
    /**
     * Paging cursor for getFeedbackList. It starts empty for the first page and is replaced by
     * each reply's paging.last_value; an empty value after a load disables further pulls.
     */
    private String last_value="";
    private boolean isFirst = true;

    private ImagePick imgPick;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_constact_us;
    }

    @Override
    protected void initView() {
        talkList = (PullToRefreshListView) findView(R.id.constact_talk);
        editMessage = (ClearEditText) findView(R.id.contact_edit_suggestion);
        sendMessage = (TextView)findView(R.id.contact_send_message);
        selectImage = (TextView)findView(R.id.contact_image);
        title_bar=(RelativeLayout)findView(R.id.title_bar);
    }

    @Override
    protected void initListener() {
        addListener(sendMessage);
        addListener(selectImage);
    }

    @Override
    protected void initData() {
        setTitle("联系客服");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        if (textBeans == null) {
            textBeans = new ArrayList<>();
        }

        adapter = new ContactServiceAdapter(this);

        // The greeting is a ListView header, so it sits at position 0, is not part of the
        // adapter's list and is not moved by appendListTop.
        addContactHead();

        talkList.setAdapter(adapter);
        AppUtils.autoPulltoRefresh(talkList);
        // Only pulling from the top is allowed, since each refresh loads older messages to place
        // above the current ones.
        talkList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        talkList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getMessage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_image:
                selectPhotoMode();
                break;
            case R.id.contact_send_message:
                showMessage(editMessage.getText().toString());
                break;
        }
    }

    /**
     * 固定头布局
     */
    private void addContactHead(){

        View view = LayoutInflater.from(this).inflate(R.layout.item_constact_left, null);

        TextView tv_left = (TextView) view.findViewById(R.id.constact_talk_left);
        TextView time_left = (TextView) view.findViewById(R.id.time_left);

        // The greeting has no timestamp, so its time view is hidden rather than left empty.
        time_left.setVisibility(View.GONE);
        tv_left.setText("亲爱的用户，您好，欢迎来到青禾商城客服中心。如果您在购买或使用中遇到问题，我会尽力为您解决。产品售后问题，麻烦提供相关照片，谢谢您的合作！");
        ScreenUtil.initScale(view);
        talkList.getRefreshableView().addHeaderView(view);
    }

    /**
     * 发送反馈
     * @param string
     */
    private void showMessage(final String string) {
        // Accepted lengths run from 5 to 300 characters inclusive: 4 characters are rejected and
        // 300 pass.
        if (TextUtils.isEmpty(string)) {
            showToast("输入内容不能为空");
        } else if (string.length()<5) {
            showToast("反馈内容文字字数不少于5位");
        } else if (string.length()>300){
            showToast("反馈内容文字字数不大于300位");
        }
        else {
            // The upload starts before the local echo, and the echo does not depend on its result,
            // so the bubble appears even if the request later fails.
            commitFeedback(string,null);
            GetFeedbackBean textBean = new GetFeedbackBean();
            textBean.setContent(string);
            // In this class, speaker id 1 marks the user's own entries and 0 marks the service
            // side, for both text and photo entries.
            textBean.setId_speaker("1");
            showTime(textBean);
            adapter.addItem(textBean);
            editMessage.setText("");

            GetFeedbackBean replyBean = new GetFeedbackBean();
            replyBean.setId_speaker("0");
            replyBean.setContent("感谢您的反馈！我们已经记录了您的问题，将在1个工作日内回复您，请您注意查收新留言。");
            adapter.addItem(replyBean);
            // The header takes position 0, so the position equal to the entry count is the last
            // added entry; this scrolls to the canned reply.
            talkList.getRefreshableView().setSelection(adapter.getList().size());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imgPick exists only after the first photo choice; before that, results go only to the
        // base class.
        if (imgPick != null) {
            imgPick.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectBitmap(String path, Bitmap bm) {
        Debug.logError("bm:" + path);
        // A null path means nothing usable was picked, so nothing is uploaded or shown.
        if (path != null) {
            commitFeedback(null,new File(path));
            GetFeedbackBean textBean = new GetFeedbackBean();

            textBean.setId_speaker("1");
            showTime(textBean);
            // The entry carries the bitmap for display instead of text content, while the server
            // receives the file at path.
            textBean.setBitmap(bm);
            adapter.addItem(textBean);

            GetFeedbackBean replyBean = new GetFeedbackBean();

            replyBean.setId_speaker("0");
            replyBean.setContent("感谢您的反馈！我们已经记录了您的问题，将在1个工作日内回复您，请您注意查收新留言。");
            adapter.addItem(replyBean);


        }
    }

    @Override
    public void onSelectVideo(ImagePick.VideoInfo videoInfo) {

    }


    @Override
    public void onDestroy() {
        // Clears ImagePick's cached images before the base class tears down.
        ImagePick.clearImgCache(this);
        super.onDestroy();
    }

    private void selectPhotoMode() {
        DialogUtils.showPhotoSelect(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ImagePick imagePick = createImgPick();

                // Null means no SD card is present; createImgPick has already shown the toast.
                if (imagePick == null) {
                    return;
                }
                // Dialog option 0 opens the camera and option 1 the gallery; any other index does
                // nothing.
                switch (which) {
                    case 0:
                        imagePick.getCameraPhoto();
                        break;
                    case 1:
                        imagePick.getLocalPhoto();
                        break;
                }
            }
        });
    }

    private ImagePick createImgPick(){
        if (!FileUtils.isSdcardExist()) {
            showToast(getString(R.string.tost_no_sdkcard));
            return null;
        }
        // Created once and reused, so onActivityResult reaches the same instance that started the
        // pick; cropping is turned off.
        if (imgPick == null) {
            imgPick = new ImagePick(this, this);
            imgPick.setCrop(false);
        }
        return imgPick;
    }

    /**
     * 提交反馈建议
     * @param content
     * @param file
     */
    private void commitFeedback(String content,File file){
        // The result is only logged, because the caller has already added the chat entries.
        HttpCallback httpcallback = new HttpCallback(this, false) {
            @Override
            public void resultSuccess(ResponseBean brb) {
                Debug.logInfo("feedback success" + brb.getMessage());
            }
        };
        httpcallback.setCancelListener(this);
        VersionApi.doFeedback(content,file,httpcallback);

    }

    /**
     * 显示时间
     * @param textBean
     */
    private void showTime(GetFeedbackBean textBean) {
        // Stamps the device's current local time to the minute in "yyyy-MM-dd HH:mm" form, stored
        // in the entry's created field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        String nowTime = formatter.format(date);
        textBean.setCreated(nowTime);
    }

    /**
     * 拉刷新状态消息
     */
    private void getMessage(){
        HttpCallback httpcallback = new HttpCallback(this,false) {
            @Override
            public void resultSuccess(ResponseBean brb) {
                JSONObject object =brb.getData();
                JSONObject paging=object.getJSONObject("paging");
                // The cursor is stored before the list is parsed, so it advances even when the
                // list field is missing.
                last_value=paging.getString("last_value");
                List<GetFeedbackBean> list= JSON.parseArray(object.getString("list"), GetFeedbackBean.class);
                if (list!=null){
                    // Earlier messages go above the existing ones, matching the pull-from-start
                    // direction.
                    adapter.appendListTop(list);
                    talkList.getRefreshableView().setSelection(10);
                    // An empty cursor means no older page remains, so pulling is switched off and
                    // nothing on this screen turns it back on.
                    if (TextUtils.isEmpty(last_value)){
                        talkList.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Stopping the spinner here rather than in resultSuccess means it does not depend
                // on the success path.
                talkList.onRefreshComplete();
            }
        };
        httpcallback.setCancelListener(this);
        VersionApi.getFeedbackList(last_value,httpcallback);
    }
}

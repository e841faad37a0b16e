/*
 * Lets the user gather up to four pictures and one video and submit them for saving or preview.
 * imgBeans holds the chosen pictures followed by an empty placeholder bean whose cell opens the
 * picker. changeImg keeps the placeholder last and drops it at four pictures, and change enables
 * Save and Preview only when a picture or a video exists. Picks arrive through onSelectBitmap and
 * onSelectVideo, and restoreCustom rebuilds state from a saved work. CustomCallback copies the
 * returned URLs onto the beans, then opens the QR screen or a preview page; dismissing warns when
 * content was never saved or has changed since.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.home.ACustomActivity;
import com.px.ww.piaoxiang.acty.home.QrActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.ResponseBean;
import com.ww.bean.drinks.CustomInfoBean;
import com.ww.bean.drinks.CustomInfoUrlsBean;
import com.ww.bean.drinks.DrinksCustomMediaBean;
import com.ww.bean.opus.CustomBean;
import com.ww.bean.opus.OpusBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.util.Debug;
import com.ww.util.ImagePick;
import com.ww.util.PhotoUtils;
import com.ww.util.ToastUtil;
import com.ww.view.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrinksCustomMask extends ADrinksOption implements View.OnClickListener, ImagePick.OnBitmapListener,
        PopupWindow.OnDismissListener {

    /**
     * Counts real pictures only: changeImg removes the placeholder before comparing the size.
     */
    private static final long MAX_IMAGES = 4;
    /**
     * Milliseconds, matching the 15 s limit in the rejection toast.
     */
    private static final long MAX_VIDEO_DURATION = 15*1000;
    /**
     * Bytes: 20 * 1024 * 1024 = 20,971,520.
     */
    private static final long MAX_VIDEO_FILE_SIZE = 20*1024*1024;
    /**
     * Tell CustomCallback whether a successful submit opens the QR screen or the preview page.
     */
    private static final int ACTION_PREVIEW = 0x1001;
    private static final int ACTION_SAVE = 0x1002;
    private Button btnSave;
    private Button btnPreview;
    /**
     * Chosen pictures in display order, newest pick first, plus the placeholder at the end while
     * there are fewer than four pictures.
     */
    private List<DrinksCustomMediaBean> imgBeans;
    private CustomMaskAdapter mAdapter;
    private HorizontalListView mImgListView;
    private ImageView imgVideo;
    private CustomListener listener;
    /**
     * Null when no video is chosen; a video alone still counts as content to save.
     */
    private DrinksCustomMediaBean videoMediaBean;
    /**
     * The single placeholder bean; changeImg removes and re-adds this same object.
     */
    private DrinksCustomMediaBean addImageBean;
    private Button btnDelVideo;
    private ACustomActivity customActivity;
    /**
     * Null until a save succeeds or restoreCustom finds a saved QR code; onDismiss takes null to
     * mean never saved.
     */
    private CustomInfoBean infoBean;
    private PopupWindow.OnDismissListener mDismissLisener;
    /**
     * Set by any add or removal of media and cleared by a save or restore; it drives the second
     * dismiss warning.
     */
    private boolean modify=false;

    public DrinksCustomMask(ACustomActivity context, CustomListener listener) {
        super(context);
        this.listener = listener;
        this.customActivity = context;
        // super is needed because this class's setOnDismissListener only stores a listener and
        // would not register this class with the popup.
        super.setOnDismissListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_drinks_costom_mask;
    }

    @Override
    protected void initViews() {
        btnSave = findView(R.id.btnSave);
        btnPreview = findView(R.id.btnPreview);
        mImgListView = findView(R.id.hListView);
        imgVideo = findView(R.id.imgVideo);
        btnDelVideo =findView(R.id.btnDel);
        imgBeans = new ArrayList<>();
        addImageBean=new DrinksCustomMediaBean();
        addImageBean.setEmpty(true);
        // The list starts with just the placeholder, so a size of 1 means no pictures.
        imgBeans.add(addImageBean);
        mAdapter = new CustomMaskAdapter();
        mImgListView.setAdapter(mAdapter);
        imgVideo.setOnClickListener(this);
        btnDelVideo.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }


    private void onSave(View v) {
        // size <= 1 means only the placeholder is left; with no video either, a hint toast is
        // shown instead of sending a request.
        if(imgBeans.size()<=1&&videoMediaBean==null){
            ToastUtil.showToast(getContext(), getContext().getString(R.string.custom_info));
        }else {
            GoodsApi.submitCustomInfo(imgBeans, videoMediaBean, new CustomCallback(ACTION_SAVE));
        }
    }

    private void onAddVideo(View v) {
        // Only one video is kept: tapping the video slot does nothing until the current one is
        // deleted.
        if(videoMediaBean==null){
            listener.onVideo();
        }
    }

    private void onAddImg(View v) {
        listener.onPhoto();
    }

    private void onDelVideo(View v) {
        // Deleting the video marks the content changed and re-runs showVideo, which clears the
        // slot and may disable the buttons.
        videoMediaBean = null;
        modify=true;
        showVideo();
    }

    private void onPreview(View v) {
        if(imgBeans.size()<=1&&videoMediaBean==null){
            ToastUtil.showToast(getContext(), getContext().getString(R.string.custom_info));
        }else {
            GoodsApi.submitCustomInfo(imgBeans, videoMediaBean, new CustomCallback(ACTION_PREVIEW));
        }
    }

    private void delImg(DrinksCustomMediaBean mediaBean) {
        modify=true;
        imgBeans.remove(mediaBean);
        changeImg(mediaBean);
    }

    private void addImg(DrinksCustomMediaBean mediaBean) {
        modify=true;
        // New picks go to the front, so the newest picture shows first.
        imgBeans.add(0, mediaBean);
        changeImg(mediaBean);
    }

    /**
     * Repositions the placeholder: with 3 pictures it is removed, and since 3 < 4 it is re-added
     * last (4 entries); with 4 pictures it stays out.
     */
    private void changeImg(DrinksCustomMediaBean mediaBean) {
        imgBeans.remove(addImageBean);
        if (imgBeans.size() < MAX_IMAGES) {
            imgBeans.add(addImageBean);
        }
        change();
        mAdapter.notifyDataSetChanged();

    }
    private void change(){
        // size <= 1 here means only the placeholder remains, because it is dropped only at four
        // pictures.
        if(imgBeans.size()<=1&&videoMediaBean==null){
            btnSave.setEnabled(false);
            btnPreview.setEnabled(false);
        }else{
            btnSave.setEnabled(true);
            btnPreview.setEnabled(true);
        }
    }

    /**
     * Ends with change() because a video alone is enough to enable Save and Preview.
     */
    public void showVideo(){
        if(videoMediaBean==null){
            imgVideo.setImageBitmap(null);
            btnDelVideo.setVisibility(View.INVISIBLE);
        }else{
            // A video whose frame could not be written shows no picture.
            String frame = videoMediaBean.getVideoFrameLocalPath();
            ImageLoader.getInstance().displayImage(frame == null ? null : Uri.fromFile(new File(frame)).toString(), imgVideo);
            btnDelVideo.setVisibility(View.VISIBLE);
        }
        change();
    }
    /**
     * Only stores the external listener; the constructor registered this class with the popup
     * through super, and onDismiss forwards to the stored one.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mDismissLisener=onDismissListener;
    }

    public interface CustomListener {

        void onPhoto();

        void onVideo();
    }

    class AddImgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DrinksCustomMediaBean mediaBean = (DrinksCustomMediaBean) v.getTag();
            // Only the placeholder cell opens the photo picker; tapping a chosen picture does
            // nothing.
            if (mediaBean.isEmpty()) {
                onAddImg(v);
            }
        }

    }

    class DelImgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DrinksCustomMediaBean mediaBean = (DrinksCustomMediaBean) v.getTag();
            // Removes the bean that buildData bound to this cell.
            delImg(mediaBean);
        }

    }

    class CustomMaskAdapter extends ABaseAdapter<DrinksCustomMediaBean> {

        public CustomMaskAdapter() {
            super(DrinksCustomMask.this.getContext(), imgBeans, 0);
        }

        @Override
        public int getCount() {
            // Appends one trailing cell after the data list; getItem returns null and
            // getItemViewType returns 1 for it, so it uses the description layout with an empty
            // holder.
            return super.getCount() + 1;
        }


        @Override
        public DrinksCustomMediaBean getItem(int position) {
            return position == listData.size() ? null : super.getItem(position);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == listData.size()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        protected int getItemViewId(int position) {
            switch (getItemViewType(position)) {
                case 0:
                    return R.layout.item_costom_img;
                case 1:
                    return R.layout.item_costom_desc;
            }
            return R.layout.item_costom_desc;
        }

        @Override
        protected IViewHolder<DrinksCustomMediaBean> getViewHolder(int position) {
            switch (getItemViewType(position)) {
                case 0:
                    return new IViewHolder<DrinksCustomMediaBean>() {

                        ImageView img;
                        Button btnDel;

                        @Override
                        public void initView() {
                            img = findView(R.id.img);
                            btnDel = findView(R.id.delImg);
                            btnDel.setOnClickListener(new DelImgClickListener());
                            img.setOnClickListener(new AddImgClickListener());
                        }

                        @Override
                        public void buildData(int position, DrinksCustomMediaBean obj) {
                            btnDel.setTag(obj);
                            img.setTag(obj);
                            // The placeholder shows no image and hides its delete button; real
                            // picks load from their local file.
                            if (obj.isEmpty()) {
                                img.setImageBitmap(null);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        Uri.fromFile(new File(obj.getLocalPath())).toString(), img);
                            }
                            if (obj.isEmpty()) {
                                btnDel.setVisibility(View.INVISIBLE);
                            } else {
                                btnDel.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                case 1:
                    return new IViewHolder<DrinksCustomMediaBean>() {

                        @Override
                        public void initView() {

                        }

                        @Override
                        public void buildData(int position, DrinksCustomMediaBean obj) {

                        }
                    };
            }
            return new IViewHolder<DrinksCustomMediaBean>() {

                @Override
                public void initView() {

                }

                @Override
                public void buildData(int position, DrinksCustomMediaBean obj) {

                }
            };
        }

    }

    public void restoreCustom(OpusBean opusBean) {
        // Nothing is restored unless the saved work carries a custom block with a QR code.
        if(opusBean==null||opusBean.getInfo()==null){
            return;
        }
        CustomBean customBean=opusBean.getInfo().getCustom();
        if(customBean==null||TextUtils.isEmpty(customBean.getQrcode())){
            return;
        }
        CustomInfoBean infoBean=new CustomInfoBean();
        infoBean.setQrcode(customBean.getQrcode());
        CustomInfoUrlsBean infoUrlsBean=new CustomInfoUrlsBean();
        infoBean.setCustom(infoUrlsBean);
        // infoBean must be set before restoreVideo and restoreImgs, which write the saved URLs
        // into its custom part.
        this.infoBean=infoBean;
        restoreVideo(customBean, opusBean.getResId());
        restoreImgs(customBean, opusBean.getResId());
    }

    private void restoreVideo(CustomBean customBean,String resId){
        String video=customBean.getVideo();
        String frame=customBean.getFrame();
        // A video is restored only when both its URL and its frame name are present; the frame's
        // local path comes from CustomDownLoader.getCustomFile for resId.
        if(TextUtils.isEmpty(video)||TextUtils.isEmpty(frame)){
            return;
        }
        videoMediaBean=new DrinksCustomMediaBean();
        videoMediaBean.setVideoFrameLocalPath(CustomDownLoader.getCustomFile(customActivity, resId, frame).getAbsolutePath());
        videoMediaBean.setUrl(video);
        videoMediaBean.setVideoImgUrl(frame);
        infoBean.getCustom().setVideo(video);
        infoBean.getCustom().setFrame(frame);
        showVideo();
    }
    private void restoreImgs(CustomBean customBean,String resId){
        List<String> imgs=customBean.getImg();
        if(imgs!=null){
            // i counts every entry, empty ones too, so slot numbers follow the saved positions:
            // ["a", "", "c"] fills img1 and img3.
            int i=0;
            for(String img:imgs) {
                i++;
                if(!TextUtils.isEmpty(img)) {
                    DrinksCustomMediaBean mediaBean = new DrinksCustomMediaBean();
                    String path = CustomDownLoader.getCustomFile(customActivity, resId, img).getAbsolutePath();
                    Debug.logDebug(String.format("restoreImg: path>>  %1$s; url>>   %2$s", path, img));
                    switch (i){
                        case 1:
                            infoBean.getCustom().setImg1(img);
                            break;
                        case 2:
                            infoBean.getCustom().setImg2(img);
                            break;
                        case 3:
                            infoBean.getCustom().setImg3(img);
                            break;
                        case 4:
                            infoBean.getCustom().setImg4(img);
                            break;
                    }
                    mediaBean.setLocalPath(path);
                    mediaBean.setUrl(img);
                    // Saved order is kept: each one goes before the placeholder (addImg puts new picks first).
                    imgBeans.add(imgBeans.size() - 1, mediaBean);
                    changeImg(mediaBean);
                }
            }
            // The restored pictures count as the saved state, so the flag is cleared and
            // dismissing right after a restore shows no change warning.
            modify=false;
        }
    }


    @Override
    public void show(View v) {
        showAsDropDown(v,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPreview:
                onPreview(v);
                break;
            case R.id.btnSave:
                onSave(v);
                break;
            case R.id.imgVideo:
                onAddVideo(v);
                break;
            case R.id.btnDel:
                onDelVideo(v);
                break;
            default:
                dismiss();
                break;
        }
    }

    public boolean checkVideo(ImagePick.VideoInfo info){
        // Returns true when the video breaks a limit: 16,000 ms or 25 MB is rejected, while
        // exactly 15,000 ms and 20,971,520 bytes pass.
        return info.getFileSize() > MAX_VIDEO_FILE_SIZE||info.getDuration() > MAX_VIDEO_DURATION;
    }

    @Override
    public void onSelectBitmap(String path, Bitmap bm) {
        if(bm!=null) {
            DrinksCustomMediaBean mediaBean = new DrinksCustomMediaBean();
            mediaBean.setLocalPath(path);
            mediaBean.setThumbBm(bm);
            addImg(mediaBean);
        }
    }

    @Override
    public void onSelectVideo(ImagePick.VideoInfo info) {
        if (checkVideo(info)) {
            // A rejected video leaves the current video and the modify flag untouched.
            ToastUtil.showToast(getContext(), "视频不超过15s，大小不超过20MB");
            return;
        }
        modify=true;
        videoMediaBean=new DrinksCustomMediaBean();
        videoMediaBean.setVideo(true);
        videoMediaBean.setLocalPath(info.getPath());
        Bitmap bm=info.getThumbBm();
        videoMediaBean.setThumbBm(bm);
        // The thumbnail is written to the activity's cache file, so showVideo can display it by
        // path just like a restored frame.
        File file=customActivity.getCacheFile();
        if(file!=null){
            PhotoUtils.saveBmpToSdCard(bm, file);
        }
        if(file!=null&&file.exists()) {
            videoMediaBean.setVideoFrameLocalPath(file.getAbsolutePath());
        }
        videoMediaBean.setVideoSize(info.getFileSize());
        videoMediaBean.setVideoTimeLen(info.getDuration());
        showVideo();
    }

    public CustomInfoBean getInfoBean(){
        return infoBean;
    }

    @Override
    public void onDismiss() {
        if(mDismissLisener!=null){
            mDismissLisener.onDismiss();
        }
        // Warnings apply only while Save is enabled, that is, while content exists: the first when
        // nothing was ever saved or restored, the second when media changed since then.
        if (btnSave.isEnabled()&&getInfoBean()==null) {
            customActivity.showToast("如果不点击保存，个性定制上传信息不会提交");
        }else if(btnSave.isEnabled()&&modify){
            customActivity.showToast("如果不点击保存，个性信息上传信息不会提交");
        }
    }

    class CustomCallback extends HttpCallback{
        int action;

        public CustomCallback(int action) {
            super(DrinksCustomMask.this.getContext(),true);
            this.action=action;
        }

        @Override
        public void resultSuccess(ResponseBean response) {
            // The reply carries a JSON string under "result", which is parsed into a
            // CustomInfoBean.
            CustomInfoBean infoBean = JSON.parseObject(response.getData().getString("result"),CustomInfoBean.class);
            // Without a custom block in the reply no URLs are copied, but the chosen action still
            // runs.
            if (infoBean.getCustom() != null) {
                if (videoMediaBean != null) {
                    videoMediaBean.setUrl(infoBean.getCustom().getVideo());
                    videoMediaBean.setVideoImgUrl(infoBean.getCustom().getFrame());
                }
                // List position i takes the URL from slot img(i+1), so the beans get img1 to img4
                // in display order; positions past 3 are left alone.
                for (int i = 0; i < imgBeans.size(); i++) {
                    DrinksCustomMediaBean mediaBean = imgBeans.get(i);
                    switch (i) {
                        case 0:
                            mediaBean.setUrl(infoBean.getCustom().getImg1());
                            break;
                        case 1:
                            mediaBean.setUrl(infoBean.getCustom().getImg2());
                            break;
                        case 2:
                            mediaBean.setUrl(infoBean.getCustom().getImg3());
                            break;
                        case 3:
                            mediaBean.setUrl(infoBean.getCustom().getImg4());
                            break;
                    }
                }
            }
            switch (action){
                case ACTION_SAVE:
                    // State is updated before dismiss, so onDismiss sees infoBean set and modify
                    // false and shows no warning; the QR screen then opens with the returned QR
                    // content.
                    modify=false;
                    DrinksCustomMask.this.infoBean=infoBean;
                    DrinksCustomMask.this.dismiss();
                    Intent intent = new Intent(getContext(), QrActivity.class);
                    intent.putExtra("qr_content", infoBean.getQrcode_content());
                    getContext().startActivity(intent);
                    break;
                case ACTION_PREVIEW:
                    boolean flag=false;
                    // If startWeb returns false or throws, the page opens in the app's
                    // WebViewActivity instead.
                    try {
                        flag=AppUtils.startWeb(getContext(), infoBean.getUrl());
                    }catch (Exception e){}
                    if(!flag) {
                        Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                        intent2.putExtra("title", "个性定制预览");
                        intent2.putExtra("url", infoBean.getUrl());
                        getContext().startActivity(intent2);
                    }
                    break;
            }
        }

    }


}

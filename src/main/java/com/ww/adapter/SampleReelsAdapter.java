/*
 * Shows saved works (OpusBean) as rows with a name, creation time and preview image, plus preview
 * and delete buttons. Preview opens SamplePreviewActivity with the item's name and reels data.
 * Delete highlights the button and asks for confirmation through showAlterDialog. On confirm it
 * calls CollectionApi.remove, whose success callback drops the row with delItem and clears the
 * item's cached download through CustomDownLoader. The confirm, cancel and dismiss paths each
 * restore the button's unselected state and grey label.
 */
package com.ww.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.options.SamplePreviewActivity;
import com.ww.bean.ResponseBean;
import com.ww.bean.opus.OpusBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.CollectionApi;
import com.ww.network.HttpCallback;
import com.ww.util.DialogUtils;
import com.ww.util.ToastUtil;

import java.util.List;

public class SampleReelsAdapter extends ABaseAdapter<OpusBean> {


    private List<OpusBean>  list ;
    private Context context;
    private ImageLoader imageLoader ;
    private String[] options = new String[]{"default","bottle","left","right","front","back","box"};
    public SampleReelsAdapter(Context context ) {
        super(context, R.layout.item_sample_reels);
        this.context = context ;
        imageLoader = ImageLoader.getInstance() ;

    }


    /**
     * initView looks up its ids in whichever layout is passed here, so that layout needs the same
     * ids as item_sample_reels.
     */
    public SampleReelsAdapter(Context context, int layoutid) {
        super(context, layoutid);
        this.context = context ;
        imageLoader = ImageLoader.getInstance() ;

    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        return new SampleReelsViewHolder() ;
    }


    class SampleReelsViewHolder extends IViewHolder<OpusBean> {

        private ImageView imageReels;
        private LinearLayout previewReels,deleteReels,gotoAgainWrite;
        private TextView textSummary,textTime;
        private TextView textDelete ;

        @Override
        public void initView() {
            imageReels = findView(R.id.item_sample_image) ;
            previewReels = findView(R.id.personal_preview) ;
            deleteReels = findView(R.id.personal_delete);
            textDelete = findView(R.id.text_delete) ;
            gotoAgainWrite = findView(R.id.llay_preview);
            textSummary=findView(R.id.text_preview_summary);
            textTime = findView(R.id.text_preview_time) ;
        }

        @Override
        public void buildData(final int position, final OpusBean obj) {
            textSummary.setText(obj.getName());
            textTime.setText(obj.getCreated()) ;
            // Both branches hand the loader the same bg_middle_custom display options. Without a
            // preview object an empty URL is passed in place of the default image.
            if(obj.getPreview()!=null)
                imageLoader.displayImage(obj.getPreview().getDefaultimg(), imageReels, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
            else
                imageLoader.displayImage("", imageReels, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
            // The delete button's tag is set twice. The later call stores the whole OpusBean,
            // which is what onClick casts each button's tag back to.
            deleteReels.setTag(obj.getId());
            previewReels.setTag(obj);
            deleteReels.setTag(obj);
            previewReels.setOnClickListener(onClickListener);
            deleteReels.setOnClickListener(onClickListener);

        }
        /**
         * One listener serves both buttons and tells them apart by view id. The item comes from
         * the clicked view's tag, so it is whatever the last buildData stored there.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final OpusBean obj = (OpusBean) v.getTag();
                switch (v.getId()) {
                    case R.id.personal_preview://预览
                        Intent intent = new Intent(getContext(), SamplePreviewActivity.class);
                        intent.putExtra("title", obj.getName());
                        intent.putExtra("data", obj.getReelsBean());
                        getContext().startActivity(intent);
                        break;
                    case R.id.personal_delete://删除
                        // The button stays selected and its label red while the dialog is open.
                        // Each dialog outcome below resets both to the grey captured in
                        // normalTextColor.
                        v.setSelected(  true);
                        final  int normalTextColor =Color.parseColor("#939393") ;
                        textDelete.setTextColor(Color.parseColor("#e20001"));
                        showAlterDialog(getContext(), "作品删除后无法恢复，确定删除？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                v.setSelected(  false);
                                textDelete.setTextColor(normalTextColor);
                                // The callback is built with the adapter's stored context, and
                                // only the success path is overridden here. On success the row is
                                // removed locally, and a downloader built from the item's zip,
                                // resource id and md5 clears its cache.
                                HttpCallback callback = new HttpCallback(context,true) {
                                    @Override
                                    public void resultSuccess(ResponseBean response) {
                                        ToastUtil.showToast(context, response.getMessage());
                                        delItem(obj);
                                        CustomDownLoader downLoader =new CustomDownLoader(getContext(),obj.getZip(),obj.getResId(),obj.getMd5(),null);
                                        downLoader.clearChacheById();
                                    }
                                };
                                CollectionApi.remove(obj.getId(), callback);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                v.setSelected(  false);
                                textDelete.setTextColor(normalTextColor);
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                v.setSelected(  false);
                                textDelete.setTextColor(normalTextColor);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Shows a confirm/cancel notice only when msg is non-empty. For an empty message no dialog
     * appears and none of the three listeners fires, so the caller's highlighted delete button is
     * not reset. Exceptions thrown while showing the dialog are printed and swallowed.
     */
    public static void showAlterDialog(Context context, String msg, DialogInterface.OnClickListener positiveListenr, DialogInterface.OnClickListener nagetiveListener,DialogInterface.OnCancelListener onCancelListener) {

        try {
            if (!TextUtils.isEmpty(msg)) {
                DialogUtils.showNotice(context, msg, "确定", positiveListenr, "取消", nagetiveListener,onCancelListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

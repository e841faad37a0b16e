/*
 * Binds a chat-style list of feedback messages, placing each message on the left or right by its
 * speaker id and letting the user open an image message in a full-screen popup. getItemViewType
 * decides the side, and getItemViewId and getViewHolder both call it, so a row's layout and its
 * holder always match. Left rows show only text and a trimmed timestamp. Right rows show either
 * text or an image, loaded from a URL or from a bitmap held on the bean. Tapping a right-side
 * image hides the soft keyboard and passes that holder's last bound URL and bitmap to showImage,
 * which anchors its popup to the hosting activity's title bar.
 */
package com.ww.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.setting.ConstactActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.user.GetFeedbackBean;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;

public class ContactServiceAdapter extends ABaseAdapter<GetFeedbackBean> {
    private static final int LEFT_TYPE = 0;
    private static final int RIGHT_TYPE = 1;
    private ConstactActivity activity;
    private ImageLoader imageLoader;

    public ContactServiceAdapter(Context context) {
        // Passes 0 as the layout id because this adapter chooses each row's layout per position in
        // getItemViewId.
        super(context, 0);
        // The cast means the adapter can only be built from a ConstactActivity; any other context
        // throws ClassCastException here. The activity is kept for its title_bar, which showImage
        // anchors the popup to.
        activity = (ConstactActivity) context;
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, LEFT_TYPE and
        // RIGHT_TYPE, so that left and right rows are recycled separately and a right-side view is
        // never handed to a left holder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Integer.valueOf throws NumberFormatException when the speaker id is null or not a
        // number. A value of 0 maps to the left side, and every other number, such as 1 or 7, maps
        // to the right.
        int type = Integer.valueOf(getItem(position).getId_speaker());
        Debug.logInfo("type:" + type);
        return type == 0 ? LEFT_TYPE : RIGHT_TYPE;
    }

    @Override
    protected int getItemViewId(int position) {
        int type = getItemViewType(position);
        return type == LEFT_TYPE ? R.layout.item_constact_left : R.layout.item_constact_right;
    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        int type = getItemViewType(position);
        return type == LEFT_TYPE ? new LeftHolder() : new RightHolder();
    }

    class LeftHolder extends IViewHolder<GetFeedbackBean> {
        private TextView leftText;
        private ImageView leftImage;
        private TextView leftTime;

        @Override
        public void initView() {
            leftText = (TextView) findView(R.id.constact_talk_left);
            leftImage = (ImageView) findView(R.id.constact_image_left);
            leftTime = (TextView) findView(R.id.time_left);
        }

        @Override
        public void buildData(int position, GetFeedbackBean obj) {
            // The image view is hidden on every bind, so left rows only ever show text.
            leftImage.setVisibility(View.GONE);
            leftText.setText(obj.getContent());
            // The timestamp needs at least 16 characters. A 19-character value keeps its first 16,
            // while a null, empty or shorter value hides the time view.
            if (TextUtils.isEmpty(obj.getCreated()) || obj.getCreated().length() < 16) {
                leftTime.setVisibility(View.GONE);
            } else {
                leftTime.setVisibility(View.VISIBLE);
                String time = obj.getCreated().substring(0, 16);
                leftTime.setText(time);
            }
        }
    }

    class RightHolder extends IViewHolder<GetFeedbackBean> implements View.OnClickListener {
        private TextView rightText;
        private ImageView rightImage;
        private TextView rightTime;
        /**
         * bitmapStr and bitmap hold the image of the row this holder last bound, so onClick can
         * pass them to showImage.
         */
        private String bitmapStr;
        private Bitmap bitmap;

        @Override
        public void initView() {
            rightText = (TextView) findView(R.id.constact_talk_right);
            rightImage = (ImageView) findView(R.id.constact_image_right);
            rightTime = (TextView) findView(R.id.time_right);
        }

        @Override
        public void buildData(int position, GetFeedbackBean obj) {
            // Unlike the left side, a null created throws here, and a short value clears the time.
            if (obj.getCreated().length() >= 16) {
                rightTime.setText(obj.getCreated().substring(0, 16));
            } else {
                rightTime.setText("");
            }
            String text = obj.getContent();
            bitmapStr = obj.getImg();
            // Empty content marks an image message, so the text view is hidden and the image is
            // shown cropped to fill its bounds.
            if (TextUtils.isEmpty(text)) {
                rightText.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With no URL, the bean's in-memory bitmap is shown and remembered. Otherwise the
                // URL is loaded through ImageLoader with options built around bg_middle_custom.
                // bitmap is reassigned only in this branch, but showImage prefers the URL, so
                // bitmap matters only when bitmapStr is empty.
                if (TextUtils.isEmpty(bitmapStr)) {
                    rightImage.setImageBitmap(obj.getBitmap());
                    bitmap = obj.getBitmap();
                } else {
                    imageLoader.displayImage(bitmapStr, rightImage, BaseApplication
                                    .getDisplayImageOptions(R.drawable.bg_middle_custom)
                    );
                }
                // The listener is attached only in image mode; in text mode the image view is
                // hidden and cannot be tapped.
                rightImage.setOnClickListener(this);

            } else {
                rightText.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
                rightText.setText(text);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the right-side image view is handled; clicks from any other view fall through
            // and do nothing.
            switch (v.getId()) {
                case R.id.constact_image_right:
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//强制隐藏键盘
                    }
                    showImage(bitmapStr, bitmap);
            }
        }
    }

    public void showImage(String bmStr, Bitmap bm) {
        // Inflated with no parent because the view becomes the content of a PopupWindow rather
        // than a list row. A non-empty URL wins over the bitmap, the same order buildData uses.
        final View view = layoutInflater.inflate(R.layout.item_contact_image_show, null);
        view.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) view.findViewById(R.id.image_show);
        if (TextUtils.isEmpty(bmStr)) {
            image.setImageBitmap(bm);
        } else {
            imageLoader.displayImage(bmStr, image, BaseApplication
                            .getDisplayImageOptions(R.drawable.bg_middle_custom)
            );
        }

        // MATCH_PARENT in both directions makes the preview fill the window, and the focusable
        // flag lets the popup take key input. The empty BitmapDrawable gives it a non-null
        // background, which older platform versions need before a PopupWindow dismisses on an
        // outside touch or the back key.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Tapping anywhere on the preview closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The negative y offset, the scaled value of 128 plus the status-bar height, lifts the
        // popup from just below the title bar toward the top of the screen.
        popupWindow.showAsDropDown(activity.title_bar, 0, -(ScreenUtil.getScalePxValue(128) + ScreenUtil.getStatusHeight(getContext())));
    }
}

/*
 * Lists prize winnings, choosing the holder type from a constructor flag. WinnerHolderView shows a
 * time, the prize name and a shop-event line. WinnerGoodsHolderView adds the winner's avatar,
 * nickname and phone on top of that. Rows use the activity_index layout, and avatars load with the
 * application's default display options.
 */
package com.ww.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.bean.WinningBean;
import com.ww.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WinningAdapter extends ABaseAdapter<WinningBean> {
    private boolean isTome;

    private DisplayImageOptions mOptions;

    public WinningAdapter(Context context, boolean isTome) {
        super(context, R.layout.activity_index);
        this.isTome = isTome;
        mOptions = BaseApplication.getDisplayImageOptions(0);
    }

    @Override
    protected IViewHolder<WinningBean> getViewHolder(int position) {
        // True gives the plain holder. False gives the goods holder, whose buildData runs the base
        // version first.
        if (isTome)
            return new WinnerHolderView();
        else
            return new WinnerGoodsHolderView();
    }


    class WinnerHolderView extends IViewHolder<WinningBean> {
        TextView textTime, textActionName, textType;

        @Override
        public void initView() {

        }

        @Override
        public void buildData(final int position, WinningBean obj) {
            // The same flag picks the time format. True uses StringUtils.formatDateByLinux. False
            // converts the created value to milliseconds and formats it with the
            // month-day-hour-minute pattern below.
            if (isTome) {
                textTime.setText(StringUtils.formatDateByLinux(obj.getCreated()));
            } else {
                textTime.setText(monthDayFormat.get().format(new Date(StringUtils.formatDateByLinuxToLong(obj.getCreated()))));
            }
            textActionName.setText(obj.getPrize_name());
            // The shop name is coloured #4b4b60 and followed by a hyphen, then the event name in
            // the default colour. Html.fromHtml turns the font tag into styled text.
            String actionName = String.format("<font color='#4b4b60'>%1$s-</font>%2$s", obj.getShop_name(), obj.getEvent_name());
            textType.setText(Html.fromHtml(actionName));
        }
    }

    class WinnerGoodsHolderView extends WinnerHolderView {
        ImageView imgHead;
        TextView textNickName;
        TextView textPhone;

        @Override
        public void initView() {
            super.initView();
        }

        @Override
        public void buildData(final int position, WinningBean obj) {
            super.buildData(position, obj);
            ImageLoader.getInstance().displayImage(obj.getImgUrl(), imgHead, mOptions);
            textNickName.setText(obj.getNick());
            textPhone.setText(obj.getMobile());
        }
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. It is created on
     * first use with the default locale and time zone.
     */
    private static final ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM月dd日  HH:mm");
        }
    };
}

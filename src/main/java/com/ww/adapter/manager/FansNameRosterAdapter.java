/*
 * Lists a manager's fans, one row each with name, mobile number, formatted spending and a round
 * avatar. One layout and one holder type are used. The holder finds its views once and refills
 * them on every bind, loading the avatar through the shared ImageLoader.
 */
package com.ww.adapter.manager;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.manage.FansBean;
import com.ww.util.StringUtils;
import com.ww.view.RoundImageView;

public class FansNameRosterAdapter extends ABaseAdapter<FansBean>{

    /**
     * The process-wide ImageLoader instance, shared by every holder of this adapter.
     */
    public ImageLoader imageLoader;

    public FansNameRosterAdapter(Context context) {
        super(context, R.layout.manager_fans_name);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected IViewHolder getViewHolder(int itemViewType) {
	    return new FansNameViewHolder();
    }



     class FansNameViewHolder extends IViewHolder<FansBean>{

        private TextView fansName;
        private TextView fansMobile;
        private TextView fansCost;
        private RoundImageView fansHeader;

        @Override
        public void initView() {
            fansName = (TextView) findView(R.id.fans_name);
            fansMobile = (TextView) findView(R.id.fans_mobile);
            fansCost = (TextView) findView(R.id.fans_cost);
            fansHeader = (RoundImageView) findView(R.id.fans_head);

        }

        @Override
        public void buildData(int position, FansBean obj) {
            fansName.setText(obj.getName());
            fansMobile.setText(obj.getMobile());
            // Cost goes through StringUtils.formatPrice and gets a yen sign plus a space, written
            // here directly rather than taken from Symbols.
            fansCost.setText("¥ "+ StringUtils.formatPrice(obj.getCost()));
            // Uses display options built from the head_test drawable for this avatar.
            imageLoader.displayImage(obj.getAvatar(), fansHeader, BaseApplication.getDisplayImageOptions(R.drawable.head_test));
        }
    }
}

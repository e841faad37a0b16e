/*
 * Flattens a list of Brand objects into cart rows for a CartFragment: each brand gives a header
 * row, one row per WineBean and a divider row. getType, getBrandPosition, getWinePosition and
 * getTotalCount map a flat position back to a brand and a wine, and every other method relies on
 * that arithmetic. Row buttons change the WineBean objects in place and write count, sample and
 * deletion through the fragment's db. Each of these paths then calls notifyDataSetChanged, which
 * first has the fragment recompute its total. Rows come only from the list given to addList; until
 * then getCount is 0.
 */
package com.ww.adapter.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.cart.CartFragment;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.cart.Brand;
import com.ww.bean.cart.WineBean;
import com.ww.util.DialogUtils;
import com.ww.util.ScreenUtil;

import java.util.List;

public class CartAdapter extends ABaseAdapter{
    private CartFragment fragment;

    /**
     * The type codes also index layout_ids, so their order must match that array.
     */
    private final int TYPE_BRAND_HEAD = 0;
    private final int TYPE_WINE = 1;
    private final int TYPE_DIVIDER = 2;
    private int[] layout_ids = {R.layout.cart_detail_item_title,R.layout.cart_detail_item,
            R.layout.cart_detail_item_divider};
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private List<Brand> brandList;

    public CartAdapter(Context context,int layoutId, CartFragment fragment) {
        super(context,layoutId);
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list itself as the row source instead of filling the base list, and does
     * not refresh the view by itself.
     */
    @Override
    public void addList(List list) {
        brandList = list;
    }

    @Override
    public Object getItem(int position) {
        // Header rows yield the brand name, wine rows their WineBean, and divider rows null.
        switch (getItemViewType(position)){
            case TYPE_BRAND_HEAD://主标题
                return brandList.get(getBrandPosition(position)).getBrand_name();
            case TYPE_WINE:// 酒水
                return getWine(position);
            case TYPE_DIVIDER:
                break;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Each brand adds a header, a divider and its wines: brands with 2 and 1 wines give 2*2+3
        // = 7 rows.
        if (brandList == null|| brandList.size()==0) return 0;
        int i = brandList.size()*2;
        for (Brand brand: brandList){
            i+=brand.getWineList().size();
        }
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    @Override
    protected int getItemViewId(int position) {
        switch (getItemViewType(position)){
            case TYPE_BRAND_HEAD://主标题
                return layout_ids[TYPE_BRAND_HEAD];
            case TYPE_WINE:// 酒水
                return layout_ids[TYPE_WINE];
            case TYPE_DIVIDER:
                return layout_ids[TYPE_DIVIDER];
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected IViewHolder getViewHolder(int position) {

        switch (getItemViewType(position)){
            case TYPE_BRAND_HEAD://主标题
                return new HeadViewHolder();
            case TYPE_WINE:// 酒水
                return new ItemViewHolder();
            case TYPE_DIVIDER:
                return new DividerViewHolder();
        }
        return null;
    }

    /**
     * 是否该品牌已全部选中
     */
    private boolean checkBrandAllSelected(int position) {
        // An empty wine list counts as fully selected, because the loop returns false only on an
        // unselected wine.
        for (WineBean wineBean : brandList.get(getBrandPosition(position)).getWineList()) {
            if (!wineBean.isBuy()) return false;
        }
        return true;
    }

    private class HeadViewHolder extends IViewHolder {
        private TextView text;
        private CheckBox buyBrand;

        @Override
        public void initView() {
            text = (TextView) findView(R.id.brand_name);
            buyBrand = (CheckBox) findView(R.id.buy_brand);
        }

        @Override
        public void buildData(int position, Object obj) {
            text.setText(obj + "");
            // The brand box is derived from its wines on each bind rather than stored, so toggling
            // single wines updates it on the next refresh.
            buyBrand.setChecked(checkBrandAllSelected(position));
            // For a header row getWine returns null, which is harmless because the buy_brand case
            // never reads the wine.
            buyBrand.setOnClickListener(new PositionListener(position));
        }
    }

    private class ItemViewHolder extends IViewHolder<WineBean> {
        private TextView  wine_name,capacity,alcoholic_degree,purchase_price,sample_price,
                count,unit;
        private CheckBox isSample,isBuy;
        private TableRow tableSample;
        private ImageView delete,minus,plus,box,bottle;
        private LinearLayout check_llay;

        @Override
        public void initView() {
            wine_name = (TextView) findView(R.id.wine_name);
            capacity = (TextView) findView(R.id.capacity);
            alcoholic_degree = (TextView) findView(R.id.alcoholic_degree);
            purchase_price = (TextView) findView(R.id.purchase_price);
            sample_price = (TextView) findView(R.id.sample_price);
            count = (TextView) findView(R.id.count);
            isBuy = (CheckBox) findView(R.id.checkBox);
            check_llay = (LinearLayout) findView(R.id.check_llay);
            isSample = (CheckBox) findView(R.id.is_sample);
            delete = (ImageView) findView(R.id.delete);
            minus = (ImageView) findView(R.id.minus);
            plus = (ImageView) findView(R.id.plus);
            box = (ImageView) findView(R.id.imageView_box);
            bottle = (ImageView) findView(R.id.imageView_bottle);
            unit = (TextView) findView(R.id.unit);
            tableSample = (TableRow) findView(R.id.tableSample);
        }

        @Override
        public void buildData(int position, WineBean obj) {
            PositionListener listener = new PositionListener(position);
            //处理散酒样式
            if ("1".equals(obj.getType())){
                bottle.setVisibility(View.GONE);
                tableSample.setVisibility(View.GONE);
                box.setLayoutParams(getLayoutParams(280));
            }else {
                bottle.setVisibility(View.VISIBLE);
                tableSample.setVisibility(View.VISIBLE);
                box.setLayoutParams(getLayoutParams(216));

            }
            minus.setOnClickListener(listener);
            plus.setOnClickListener(listener);
            delete.setOnClickListener(listener);
            wine_name.setText(obj.getWine_name());
            capacity.setText("容量:"+obj.getCapacity()+"ml");
            unit.setText("/件");
            imageLoader.displayImage(obj.getBox(),box, BaseApplication.getDisplayImageOptions(R.drawable.bg_small_custom));
            imageLoader.displayImage(obj.getBottle(),bottle, BaseApplication.getDisplayImageOptions(R.drawable.bg_small_custom));
            alcoholic_degree.setText("酒精度:"+obj.getAlcoholic_degree()+"%vol");
            purchase_price.setText( Symbols.price_symbol+obj.getPurchase_price());
            sample_price.setText( Symbols.price_symbol+obj.getSample_price());
            count.setText(""+obj.getCount());
            isBuy.setChecked(obj.isBuy());
            isSample.setChecked(obj.isSample());

            // Posted so the check runs after layout, when getLineCount is known; a name wrapping
            // onto two or more lines loses its top margin.
            wine_name.post(new Runnable() {
                @Override
                public void run() {
                    if (wine_name.getLineCount()>1){
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wine_name.getLayoutParams();
                        params.topMargin = 0;
                        wine_name.setLayoutParams(params);
                    }
                }
            });
            // The price that does not apply is struck through in gray, and the applying one is
            // drawn plain in red. Both calls run on every bind, so a recycled row loses its
            // previous strike.
            if (!obj.isSample()){
                setCross(sample_price);
                delCross(purchase_price);
            }else{
                setCross(purchase_price);
                delCross(sample_price);
            }


            isSample.setOnClickListener(listener);
            isBuy.setOnClickListener(listener);
            check_llay.setOnClickListener(listener);
        }

        @NonNull
        private ViewGroup.LayoutParams getLayoutParams(int px) {
            // Changes and returns the box view's own params, with width and height both set to the
            // value scaled by ScreenUtil.
            ViewGroup.LayoutParams params = box.getLayoutParams();
            int size = ScreenUtil.getScalePxValue(px);
            params.width = size;
            params.height = size;
            return params;
        }

        private void setCross(TextView textView) {
            // OR adds the strike flag and AND with its complement clears it, leaving the other
            // paint flags unchanged.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
        }

        private void delCross(TextView textView) {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_9e1b1f));
        }
    }

    private ViewGroup.LayoutParams getParams(int px) {
        int pw = ScreenUtil.getScalePxValue(216);
        int ph = ScreenUtil.getScalePxValue(px);
        return new LinearLayout.LayoutParams(pw,ph);
    }

    private final class PositionListener implements View.OnClickListener{
        /**
         * Captured at bind time; each bind creates new listeners, so the position matches the row
         * as long as the list refreshes after each change.
         */
        private int position;
        public PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // Null for header and divider rows, where getWine catches the out-of-range index.
            WineBean wine = getWine(position);
            switch (v.getId()){
                case R.id.minus:
                    // The count never drops below 1; the db is written only when the count
                    // changes, but the list refreshes either way.
                    if(wine.getCount()>1) {
                        wine.setCount(wine.getCount() - 1);
                        fragment.db.modiCount(wine.get_id(), wine.getCount());
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.plus:
                    wine.setCount(wine.getCount()+1);
                    fragment.db.modiCount(wine.get_id(), wine.getCount());
                    notifyDataSetChanged();
                    break;
                case R.id.checkBox:
                    // The checkbox has already toggled itself when onClick runs, so its new state
                    // is copied to the wine; selection is kept only in memory.
                    getWine(position).setBuy(((CheckBox) v).isChecked());
                    notifyDataSetChanged();
                    break;
                case R.id.check_llay:
                    // Searches only inside the clicked layout, so the checkbox must be its
                    // descendant; performClick toggles it and runs the checkBox case above.
                    v.findViewById(R.id.checkBox).performClick();
                    break;
                case R.id.delete:
                    // Stays selected while the dialog is open; confirming, cancelling and
                    // dismissing all clear it again.
                    v.setSelected(true);
                    DialogUtils.showNotice(getContext(),"商品删除后无法恢复，确定删除？","确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The db row goes first, then the in-memory wine. Recomputing
                                    // the brand index after removal still finds the same brand,
                                    // because the row stays inside the shrunk range: deleting
                                    // position 2 of a brand that starts at 0 with 2 wines leaves
                                    // that brand at rows 0 to 2. checkBrand then drops the brand
                                    // once it has no wines left.
                                    fragment.db.delete(new long[]{
                                            brandList.get(getBrandPosition(position)).getWineList().get(getWinePosition(position)).get_id()});
                                    brandList.get(getBrandPosition(position)).getWineList().remove(getWinePosition(position));
                                    checkBrand(getBrandPosition(position));
                                    notifyDataSetChanged();
                                    v.setSelected(false);
                                }
                            },"取消",
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            v.setSelected(false);
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            v.setSelected(false);
                        }
                    });
                    break;
                case R.id.is_sample:
                    getWine(position).setSample(((CheckBox)v).isChecked());
                    fragment.db.modiSample(getWine(position).get_id(),((CheckBox)v).isChecked());
                    notifyDataSetChanged();
                    break;
                case R.id.buy_brand://购买该品牌
                    // Applies the header box's new state to every wine of the brand; like single
                    // selection, this is not written to the db.
                    for (WineBean wineBean : brandList.get(getBrandPosition(position)).getWineList()) {
                        wineBean.setBuy(((CheckBox)v).isChecked());
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    private class DividerViewHolder extends IViewHolder{

        @Override
        public void initView() {

        }

        @Override
        public void buildData(int position, Object i) {
        }
    }

    /**
     * p adds up the row counts of the brands before i, and getBrandItemCount(-1) is 0 for the
     * first brand. With brands of 2 and 1 wines, position 5 misses brand 0's rows 0..3 and lands
     * in brand 1's rows 4..6. It is neither 4 nor 6, so it is a wine row.
     */
    private int getType(int position){
        int p=0;//count
        for (int i=0;i<brandList.size();i++){
            p+=getBrandItemCount(i-1);
            if (p<=position&&position<p+getBrandItemCount(i)) {
                if (position==p) return TYPE_BRAND_HEAD;
                if (position==p+getBrandItemCount(i)-1) return TYPE_DIVIDER;
                return TYPE_WINE;
            }
        }
        return -1;
    }

    /**
     * Same walk as getType; returns the brand index, or -1 past the last row.
     */
    private int getBrandPosition(int position){
        int p=0;//count
        for (int i=0;i<brandList.size();i++)
         {
            p += getBrandItemCount(i - 1);
            if (p <= position && p + getBrandItemCount(i) > position) return i;
        }
        return -1;
    }

    private int getBrandItemCount(int brandIndex){
        if (brandIndex<0) return 0;
        return  brandList.get(brandIndex).getWineList().size()+2;
    }

    private WineBean getWine(int position){
        // Header and divider positions give a wine index of -1 or one past the end, so get throws
        // and null is returned.
        try {
            return brandList.get(getBrandPosition(position)).getWineList().get(getWinePosition(position));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int getWinePosition(int position){
        // Subtracts the rows of earlier brands and this brand's header: position 5 in brand 1,
        // after a 4-row brand, gives 5-4-1 = 0.
        return position - getTotalCount(getBrandPosition(position))-1;
    }

    private int getTotalCount(int brandIndex){
        // Counts the rows before the given brand: two per earlier brand plus that brand's wines.
        int total=0;
        total+=brandIndex*2;
        for (int i=0;i<brandIndex;i++){
            total+=brandList.get(i).getWineList().size();
        }
        return total;
    }

    //删除品牌
    private void checkBrand(int brandIndex){
        // Removing the brand also removes its header and divider rows, since both are counted from
        // brandList.
        if (brandList.get(brandIndex).getWineList().size()==0) brandList.remove(brandIndex);
    }
    @Override
    public void notifyDataSetChanged() {
        // The fragment's total is recomputed before the base refresh, so each path that changes a
        // count, selection, sample flag or the list also updates the total.
        fragment.setTotalMoney();
        super.notifyDataSetChanged();
    }
}

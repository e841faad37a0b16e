/*
 * Shows the shopping cart: it loads saved wine items from the local database, groups them by brand
 * number into Brand rows for the list adapter, and totals the price of the items marked for
 * purchase. Each time the fragment resumes while visible, getData reloads from the database and,
 * if any goods ids exist, asks the server for fresh goods data. The reply is written back to the
 * database, and a DATABASE_UPDATED message on the handler makes refreshData rebuild the list. The
 * commit button collects the chosen items and sends the user to login, to adding an address, or to
 * order confirmation, depending on login state and whether an address is found.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseFragment;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.user.LoginActivity;
import com.ww.adapter.cart.CartAdapter;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.Brand;
import com.ww.bean.cart.WineBean;
import com.ww.db.DBHelper;
import com.ww.http.AddressApi;
import com.ww.http.CartApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartFragment extends BaseFragment {

    private CartAdapter adapter;
    private CheckBox select_all;
    private Button commit;
    /**
     * Held as an int while products of count and float price are added, so each addition is
     * truncated: two items at 10.7 give 10, then 20.7 truncated to 20.
     */
    private int total_money;
    private TextView totalMoney;
    private final int DATA_GET = 1;
    private final int DATA_CREATED = 2;
    /**
     * CartHandler reacts only to this code.
     */
    private final int DATABASE_UPDATED = 3;

    public DBHelper db;
    /**
     * onActivityResult replays the commit click when a result with this request code comes back as
     * RESULT_OK.
     */
    private final int REQUEST_LOGIN = 4;

    // Sample cart data
    private String response = "[{\"cno\":\"001\",\"cname\":\"\u6cf8\u5dde\u8001\u7a96\",\"buy_list\":[{\"gid\":\"11\",\"gname\":\"\u6cf8\u5dde\u8001\u7a96\",\"box\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"bottle\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"},{\"gid\":\"12\",\"gname\":\"\u7a3b\u82b1\u9999\",\"box\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"bottle\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"}]},{\"cno\":\"002\",\"cname\":\"\u9f99\u6c47\u9152\u5e84\",\"buy_list\":[{\"gid\":\"13\",\"gname\":\"\u8001\u7a96\u7a3b\",\"box\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"bottle\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"},{\"gid\":\"14\",\"gname\":\"\u6cf8\u5dde\u8001\u7a96\u7a3b\u82b1\u9999\",\"box\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"bottle\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"}]},{\"cno\":\"001\",\"cname\":\"\u6cf8\u5dde\u8001\u7a96\",\"buy_list\":[{\"gid\":\"11\",\"gname\":\"\u6cf8\u5dde\u8001\u7a96\",\"box\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"bottle\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"},{\"gid\":\"12\",\"gname\":\"\u7a3b\u82b1\u9999\",\"box\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"bottle\":\"http://img1.imgtn.bdimg.com/it/u=2783552916,508796275&fm=21&gp=0.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"}]},{\"cno\":\"002\",\"cname\":\"\u9f99\u6c47\u9152\u5e84\",\"buy_list\":[{\"gid\":\"13\",\"gname\":\"\u8001\u7a96\u7a3b\",\"box\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"bottle\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"},{\"gid\":\"14\",\"gname\":\"\u6cf8\u5dde\u8001\u7a96\u7a3b\u82b1\u9999\",\"box\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"bottle\":\"http://img1.126.net/channel6/2015/019708/620100_0505.jpg\",\"volume\":\"50\u65a4\u88c5\",\"degree\":\"52%vol\",\"min_price\":\"100\u5143/30\u65a4\",\"price\":\"300\",\"making_price\":\"330\"}]}]";

    /**
     * Lets the network success callback pass the list rebuild to the handler instead of touching
     * the adapter directly.
     */
    private Handler handler;
    /**
     * One ConfirmOrderActivity intent is reused across checkouts, so its "wines", "address" and
     * "exist" extras persist between clicks until overwritten or removed.
     */
    private Intent intent;
    private ListView list;
    private AddressBean selectAddress;
    private List<Brand> brands = new ArrayList<>();
    private List<WineBean> buyList = new ArrayList<>();
    private List<WineBean> wineBeans = new ArrayList<>();

    /**
     * Goods ids of every wine in the database, joined and sent to the server to refresh their
     * details.
     */
    private Set<String> gids = new HashSet<>();
    private Set<String> storeGids = new HashSet<>();

    /**
     * True while a goods refresh request is in flight, so repeated resumes do not start
     * overlapping requests; cleared in the callback's onEnd.
     */
    private boolean updating = false;

    public CartFragment() {
        handler = new CartHandler();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView() {
        setTitle("购物车");
        list = (ListView) findView(R.id.list);
        select_all = (CheckBox) findView(R.id.select_all);
        commit = (Button) findView(R.id.button);
        totalMoney = (TextView) findView(R.id.total);

        adapter = new CartAdapter(getContext(), R.id.list, this);
        list.setAdapter(adapter);
        adapter.addList(brands);

        // Borrows the host's database helper, so this fragment must be attached to an
        // IndexActivity or the cast throws ClassCastException.
        db = ((IndexActivity) getActivity()).db;
    }

    @Override
    protected void initListener() {
        addListener(select_all);
        addListener(commit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when this page is the visible one, avoiding a database read and server call
        // for a hidden tab.
        if (getUserVisibleHint()) {
            getData();
        }
    }

    @Override
    protected void initData() {
        intent = new Intent(getContext(), ConfirmOrderActivity.class);

    }

    private void getData() {
        Debug.logError("get data");
        // Clears the previous address choice and the "exist" flag so the next checkout looks the
        // address up again.
        selectAddress = null;
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("exist")) {
            intent.removeExtra("exist");
        }
        wineBeans.clear();
        brands.clear();
        gids.clear();
        // Notifies right after clearing so the adapter never shows rows for the data that was just
        // dropped.
        adapter.notifyDataSetChanged();
        wineBeans.addAll(db.getAllWine());

        for (WineBean wineBean : wineBeans) {
            gids.add(wineBean.getGid());
        }

        // With an empty cart or a request already running, no request is made; setData below still
        // runs, so the list first shows the database contents and is rebuilt later if the server
        // reply arrives.
        if (!updating && gids.size() > 0) {
            updating = true;
            String post = generateParams(gids);
            Debug.logError("post:" + post);
            HttpCallback callback = new HttpCallback(getActivity(), true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    Debug.logError(response.toString());
                    if (response.getData().containsKey("car_info")) {
                        List<Brand> brandList = JSON.parseArray(response.getData().getJSONArray("car_info").toJSONString(), Brand.class);
                        for (Brand brand : brandList) {
                            for (WineBean wineBean : brand.getWineList()) {
                                // setData reads the brand name from each wine, so the name from
                                // the reply is copied onto every wine before the database update.
                                wineBean.setCname(brand.getBrand_name());
                            }
                        }
                        db.updateWineInfo(brandList);
                        handler.sendEmptyMessage(DATABASE_UPDATED);
                    }
                }

                @Override
                public void onEnd() {
                    updating = false;
                    super.onEnd();
                }
            };
            // The request is sent only when the joined id string is non-empty.
            if (!TextUtils.isEmpty(post)) {
                CartApi.getNewGoodData(post, callback);
            }
        }
        setData();
    }

    /**
     * Joins the ids with commas and drops the trailing comma, e.g. {"11","12"} gives "11,12," then
     * "11,12"; the order follows HashSet iteration, so it is not fixed.
     */
    private String generateParams(Set<String> gids) {
        StringBuilder builder = new StringBuilder();
        for (String gid : gids) {
            builder.append(gid).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Unlike getData, this rebuilds from the database without calling the server again, so
     * handling DATABASE_UPDATED cannot start another request.
     */
    private void refreshData() {
        Debug.logError("refresh data");
        wineBeans.clear();
        brands.clear();
        wineBeans.addAll(db.getAllWine());
        setData();
    }

    private void setData() {
        Debug.logError("size:" + wineBeans.size());
        Debug.logError("size:" + brands.size());
        // The grouping below merges only neighbouring entries with an equal brand number, so one
        // brand ends up as a single Brand row only if this sort places its items next to each
        // other.
        Collections.sort(wineBeans);
        int i = 0;
        while (i < wineBeans.size()) {
            List<WineBean> temp = new ArrayList<>();
            int cno = wineBeans.get(i).getBrandNo();
            String cname = wineBeans.get(i).getCname();
            int j = i;
            // Walks one run of equal brand numbers, advancing i with j so the outer loop resumes
            // after the run; brand numbers [1,1,2] give Brand 1 with two wines and Brand 2 with
            // one, each named after the first wine of its run.
            while (j < wineBeans.size() && wineBeans.get(j).getBrandNo() == cno) {
                temp.add(wineBeans.get(j));
                j++;
                i++;
            }
            brands.add(new Brand(cno + "", cname, temp));

        }
        adapter.notifyDataSetChanged();
        setTotalMoney();

    }

    /**
     * Recomputes both the total and the select-all state from the current buy flags; select-all
     * ends up checked only when every wine is marked for purchase.
     */
    public void setTotalMoney() {
        //计算全选结果
        boolean isAll = true;
        //计算总价格
        total_money = 0;
        float price;
        for (Brand brand : brands) {
            for (WineBean wine : brand.getWineList()) {
                if (!wine.isBuy()) {
                    isAll = false;
                    continue;
                }
                // Sample items are charged at the sample price, all others at the purchase price,
                // times the item count.
                price = wine.isSample() ? wine.getSample_price() : wine.getPurchase_price();
                total_money += wine.getCount() * price;
            }
        }

        // An empty cart would otherwise leave isAll true and show select-all as checked.
        if ((brands == null) || (brands.size() == 0))
            isAll = false;
        totalMoney.setText(Symbols.price_symbol + total_money);
        select_all.setChecked(isAll);

    }

    private final class CartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATABASE_UPDATED:
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // The checkbox has already toggled when the click arrives, so its new state is
                // copied to every wine in every brand.
                for (Brand brand : brands) {
                    for (WineBean wine : brand.getWineList()) {
                        wine.setBuy(select_all.isChecked());
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.button:
                //获得购买列表
                buyList.clear();
                // The buy list is rebuilt from the current buy flags on every commit click.
                for (Brand brand : brands) {
                    for (WineBean wine : brand.getWineList()) {
                        if (wine.isBuy())
                            buyList.add(wine);
                    }
                }
                if ((buyList == null) || (buyList.size() == 0)) {
                    DialogUtils.showNotice(getContext(), "", "请选择要结算的商品");
                } else {
                    // A guest is sent to login with the chosen wines and an entry tag; a logged-in
                    // user gets the wines on the reused confirmation intent and an address lookup.
                    if (!BaseApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("entry", "cart_fragment");
                        intent.putExtra("wines", (Serializable) buyList);
                        startActivity(intent);
                    } else {
                        intent.putExtra("wines", (Serializable) buyList);

                        AddressApi.list(new HttpCallback(getActivity(), true) {
                            @Override
                            public void resultSuccess(ResponseBean response) {
                                Debug.logError(response.toString());
                                // A default address (def "1") is chosen, the last one found if
                                // several are marked; with none marked the first address is used,
                                // and an empty list leaves selectAddress null.
                                if (response.getData().getJSONArray("address_list") != null) {
                                    List<AddressBean> addressBeans = JSON.parseArray(response.getData().getJSONArray("address_list").toJSONString(), AddressBean.class);
                                    for (AddressBean addressBean : addressBeans) {
                                        if (addressBean.getDef().equals("1")) {
                                            selectAddress = addressBean;
                                        }
                                    }
                                    if (selectAddress == null && addressBeans.size() > 0)
                                        selectAddress = addressBeans.get(0);
                                }
                                setAddress();
                            }
                        });

                    }
                }
                break;
        }
    }

    /**
     * With no address the user is sent to add one and the flow continues in onActivityResult;
     * otherwise the address goes on the confirmation intent and "exist" is set to true unless it
     * is already present.
     */
    private void setAddress() {
        if (selectAddress == null) {
            Intent intent = new Intent(getActivity(), AddAddressActivity.class);
            startActivityForResult(intent, AddressStatic.ADD_ADDRESS);
        } else {
            intent.putExtra("address", selectAddress);
            if (!(intent.getExtras().containsKey("exist")))
                intent.putExtra("exist", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an address is added, it is stored and "exist" is set to false before setAddress
        // runs, so setAddress keeps that false value instead of writing true.
        if (requestCode == AddressStatic.ADD_ADDRESS && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            selectAddress = (AddressBean) data.getSerializableExtra("address");
            intent.putExtra("exist", false);
            setAddress();
        } else if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            // Replays the checkout so the user continues once login succeeds.
            commit.performClick();
        }
    }
}

/*
 * Drop-down popup that lists seven order-status filters and highlights the current one. A tap on a
 * row goes to onChange and then onOptionChange, which closes the popup and, only when the position
 * differs from curChoice, stores it and notifies mListener. curChoice is shared with
 * ChoiceItemHolder, which reads it while binding each row to pick the text colour and show or hide
 * the check mark. Callers set the starting choice with setCurrChoice and open the popup with show,
 * anchored under a view.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.popup.BasePopupWindow;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description :订单状态
 */
public class ListTypeOption extends BasePopupWindow implements OrderTypeOptionListener{
    private ListView order_list;
    /**
     * 0-based index into the displayed choices of the selected status; 0 is the first entry, "全部".
     */
    private int curChoice = 0;
    // 维护一个item数组
    private String[] choiceArray = {"全部", "待付款", "生产中", "待发货", "已完结", "已关闭", "售后中"};
    protected OrderTypeOptionListener mListener;

    public ListTypeOption(Context context) {
        super(context);
        setOutsideTouchable(false);
        // Any touch that reaches the popup's content view closes the popup; returning false leaves
        // the event unconsumed.
        getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });
    }

    public void setCurrChoice(int index) {
        // Only indexes 0 to 6 are accepted; for example 7 throws, so callers must pass a position
        // within the seven choices.
        if(index < 0 || index >= choiceArray.length) {
            throw new RuntimeException();
        }
        curChoice = index;
    }

    public void setListener(OrderTypeOptionListener listener) {
        mListener = listener;
    }

    /**
     * The popup always closes, but a change is reported only when it differs from curChoice. For
     * example, with curChoice 2, tapping row 2 just closes the popup and no reload is triggered.
     * Without a listener, curChoice is not updated either.
     */
    protected void onOptionChange(int options){
        dismiss();
        if (mListener != null && curChoice != options) {
            curChoice = options;
            mListener.onChange(options);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_choice;
    }

    @Override
    protected void initViews() {
        ArrayList<String> choices = new ArrayList<>(Arrays.asList(new String[]{"全部", "待付款", "生产中", "待收货",
                "已完结", "已关闭", "售后中"}));
        order_list = findView(R.id.order_list);
        order_list.setAdapter(new ChoiceAdapter(getContext(), choices, 1));
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row's 0-based index in choices, which is the same order the
                // listener's receiver uses.
                onChange(position);
            }
        });
    }

    @Override
    public void onChange(int position) {
        onOptionChange(position);
    }

    public void show(View parent) {
        // Zero offsets place the popup directly below the anchor, aligned to its left edge.
        this.showAsDropDown(parent, 0, 0);
    }

    private final class ChoiceAdapter extends ABaseAdapter<String> {
        public ChoiceAdapter(Context context, List<String> listData, int resId) {
            super(context, listData, R.layout.order_list_choice_item);
        }

        public ChoiceAdapter(Context context, int resId) {
            super(context, R.layout.order_list_choice_item);
        }

        @Override
        protected IViewHolder<String> getViewHolder(int position) {
            // Each call returns a new holder; the row position is given to it later in buildData.
            return new ChoiceItemHolder();
        }
    }


    private final class ChoiceItemHolder extends IViewHolder<String> {
        private TextView status;
        private ImageView check;

        @Override
        public void initView() {
            status = findView(R.id.status);
            check = findView(R.id.check);
        }

        @Override
        public void buildData(int position, String data) {
            status.setText(data);
            // Rows are compared with curChoice each time they are bound, so the highlight follows
            // the stored index rather than the last row tapped.
            if (position == curChoice) {
                status.setTextColor(ListTypeOption.this.getContext().getResources().getColor(R.color.color_ee9d00));
                check.setVisibility(View.VISIBLE);
            } else {
                status.setTextColor(ListTypeOption.this.getContext().getResources().getColor(R.color.color_626262));
                check.setVisibility(View.INVISIBLE);
            }
        }
    }
}

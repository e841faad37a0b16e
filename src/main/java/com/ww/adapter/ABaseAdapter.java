/*
 * Base list adapter that pairs each row view with an IViewHolder. getView creates the holder and
 * inflates the row layout only when no view is recycled, stores the holder in the view's tag, and
 * then binds the item for the current position. Subclasses supply the holder for each position and
 * may override getItemViewId. The add, append and delete methods change listData and then call
 * notifyDataSetChanged.
 */
package com.ww.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：每行一个 IViewHolder，布局由构造时的布局或 getItemViewId 给出
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {
    private Context context;
    private int itemLayoutRes;
    protected LayoutInflater layoutInflater;
    protected List<T> listData;

    public ABaseAdapter(Context context, int itemLayoutRes) {
        this(context, new ArrayList<T>(), itemLayoutRes);
    }

    /**
     * 直接使用传入的列表（引用），列表的改动刷新后即可见
     */
    public ABaseAdapter(Context context, List<T> listData, int itemLayoutRes) {
        this.context = context;
        this.listData = listData;
        this.itemLayoutRes = itemLayoutRes;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected abstract IViewHolder<T> getViewHolder(int position);

    /**
     * Used only for newly inflated rows; a recycled row keeps the layout and holder it was first
     * built with.
     */
    protected int getItemViewId(int position) {
        return itemLayoutRes;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IViewHolder<T> holder;
        if (convertView == null) {
            holder = getViewHolder(position);
            convertView = layoutInflater.inflate(getItemViewId(position), parent, false);
            holder.createView(convertView);
            convertView.setTag(holder);
        } else {
            // Reuses the holder saved in the tag; the cast expects every row view to have come
            // from this adapter.
            holder = (IViewHolder<T>) convertView.getTag();
        }
        holder.buildData(position, getItem(position));
        return convertView;
    }

    /**
     * 替换全部数据
     */
    public void addList(List<T> list) {
        // Replaces the reference instead of clearing the old list, so a list passed to the
        // constructor is left unchanged.
        listData = new ArrayList<>();
        appendList(list);
    }

    /**
     * 追加到末尾
     */
    public void appendList(List<T> list) {
        if (list != null) {
            // null adds nothing but still notifies, so addList(null) empties the adapter.
            listData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加到开头
     */
    public void appendListTop(List<T> list) {
        if (list != null) {
            listData.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        listData.add(item);
        notifyDataSetChanged();
    }

    public void delItem(T item) {
        // Removes the first element equal to item, as List.remove(Object) does.
        listData.remove(item);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return listData;
    }
}

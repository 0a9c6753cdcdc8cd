package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter whose rows inflate {@link #getLayoutId} and are filled by {@link #onBind}. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context context;
    protected final List list;

    public BaseListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public abstract void onBind(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

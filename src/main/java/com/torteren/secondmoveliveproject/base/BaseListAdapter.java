package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a caller's list, kept by reference (refill it and notify): rows of
 * {@link #getLayoutId(int)}, filled by {@link #onBind}.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private final List<?> mList;

    public BaseListAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    public abstract void onBind(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a caller's list, kept by reference (the caller refills it in place): rows
 * inflate {@link #getLayoutId(int)} and are filled by {@link #onBind}.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    /**
     * Held by reference, never copied: getItemCount reads the list's current size, so whoever
     * changes the list must also notify the adapter before the next layout.
     */
    private final List<?> items;

    public BaseListAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onBind(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // applies the row layout's root layout_ params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

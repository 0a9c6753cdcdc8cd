package com.torteren.secondmoveliveproject.adapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;

/**
 * Not part of the app (its feed screens aren't here): the smallest host of DynamicListAdapter on a
 * RecyclerView, with the posts of extra "data" (a DyNamicListDataBean), for Launch and the tests.
 */
public class DynamicListHost extends AppCompatActivity {

    /**
     * Public so tests can swap its listener and data.
     */
    public DynamicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicListAdapter(this);
        // Without the "data" extra this line throws, because getSerializableExtra gives null.
        adapter.dataList.addAll(((DyNamicListDataBean) getIntent().getSerializableExtra("data")).getData());
        rv.setAdapter(adapter);
        // The RecyclerView becomes the content view's only child, which the tests read back.
        setContentView(rv);
    }
}

package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds its views with ButterKnife,
 * then runs initView, initListener and initData, with the signed-in user in {@link #userDataBean}.
 * A fragment that makes its own view in onCreateView gets the same hooks.
 */
public abstract class BaseFragment extends Fragment {

    protected UserDataBean userDataBean;
    private Unbinder unbinder;

    public int getLayoutId() {
        // A fragment that keeps the default onCreateView must override this, since 0 is no layout
        // and inflating it throws.
        return 0;
    }

    public abstract void initView();

    public void initListener() {
    }

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so that the bound views can be used there.
        unbinder = ButterKnife.bind(this, view);
        // The user is reloaded from the device on every view creation, before any of the init
        // hooks run.
        userDataBean = SqlitBeanUtils.getDb(requireContext(), "USER_DATA_BEAN").getUserDataBeanDao().load();
        initView();
        initListener();
        initData();
    }

    public void hideLoading() {
        // Does nothing when the host is not a BaseActivityNew.
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).hideLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views bound in onViewCreated are released here along with the view.
        unbinder.unbind();
    }
}

/*
 * Base for fragments. mContext is set in onAttach, and onCreateView inflates setLayout() and keeps
 * the root view. onViewCreated then runs initView, initData and initClick in that order, so fvbi
 * works from initView onward.
 */
package com.hfd.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates setLayout, then once the view exists calls initView -> initData -> initClick.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Null until onCreateView, so a call to fvbi made earlier throws.
     */
    private View rootView;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initClick();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initClick();
    }

    protected <T extends View> T fvbi(int id) {
        return rootView.findViewById(id);
    }

    protected void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    protected void toClass(Class<?> cls, Bundle bundle) {
        // Uses the context stored in onAttach, so it must run while the fragment is attached.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // Closes the host activity's loading dialog
    protected void dissmiss() {
        // A host that is not a BaseActivity, or no host at all, makes this do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dissmiss();
        }
    }
}

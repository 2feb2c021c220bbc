/*
 * Shows whether the user is logged in, judged only by whether a non-empty token is stored, and
 * offers the login and VIP entries. The label is refreshed on every onResume and again after
 * LoginDialog reports success. Because of the onResume refresh, it also follows token changes made
 * while another screen was in front.
 */
package com.calverel.kemuy.fragment;

import android.view.View;
import android.widget.TextView;

import com.hfd.common.activity.VipActivity;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.dialog.LoginDialog;
import com.hfd.common.myinterface.LoginListener;
import com.hfd.common.util.SPUtils;
import com.calverel.kemuy.R;

/**
 * 我的: login state with the 登录 button, and the entry to 开通会员.
 */
public class MineFragment extends BaseFragment {
    private TextView tvLoginState;

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // initView runs from onViewCreated, before onResume, so the label exists when
        // showLoginState first runs.
        tvLoginState = fvbi(R.id.tv_login_state);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        fvbi(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginFail is left empty, so a failed login keeps the current label.
                new LoginDialog(mContext, new LoginListener() {
                    @Override
                    public void LoginFail() {

                    }

                    @Override
                    public void LoginSuccess() {
                        showLoginState();
                    }
                }).show();
            }
        });

        fvbi(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });
    }

    /**
     * A stored token means logged in.
     */
    private void showLoginState() {
        tvLoginState.setText(SPUtils.getParam("token", "").toString().isEmpty() ? "未登录" : "已登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoginState();
    }
}

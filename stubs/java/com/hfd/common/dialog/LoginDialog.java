/*
 * Sign-in stand-in for the maker's login dialog (com.hfd.common.dialog.LoginDialog): a nickname field
 * and a button. A name signs in locally: a token and a positive userId derived from it are stored
 * in SPUtils ("token", "userId"); an empty name fails.
 */
package com.hfd.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hfd.common.myinterface.LoginListener;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginDialog extends Dialog {

    public LoginDialog(Context context, final LoginListener listener) {
        super(context);
        setTitle("登录");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        final EditText etName = new EditText(context);
        etName.setHint("请输入昵称");
        layout.addView(etName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button btnLogin = new Button(context);
        btnLogin.setText("登录");
        layout.addView(btnLogin, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.showShortToast("请输入昵称");
                    listener.LoginFail();
                    return;
                }
                SPUtils.setParam("token", "t_" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
                SPUtils.setParam("userId", Math.abs((long) name.hashCode()) + 1);
                ToastUtil.showShortToast("登录成功");
                dismiss();
                listener.LoginSuccess();
            }
        });
    }
}

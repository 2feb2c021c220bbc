/*
 * Builds the update prompt from UpdateData and passes each button press to UpdateListener. Whether
 * the update is forced decides if the dialog can be cancelled and which second button it shows.
 */
package com.hfd.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hfd.common.model.UpdateData;
import com.hfd.common.myinterface.UpdateListener;

/**
 * Update prompt. A forced update (isForce == 1) cannot be cancelled, only updated or exited.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Context context, UpdateData data, final UpdateListener listener) {
        super(context);
        // A null isForce counts as optional, which also avoids unboxing a null Integer.
        boolean isForce = data.getIsForce() != null && data.getIsForce() == 1;
        setTitle("发现新版本 " + data.getVersion());
        setMessage(data.getContent());
        // When forced, the back button and outside taps cannot close it.
        setCancelable(!isForce);
        setButton(BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.update();
            }
        });
        if (isForce) {
            setButton(BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.exit();
                }
            });
        } else {
            setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is closed here before the listener runs, so listener.dismiss sees
                    // it already dismissed.
                    dismiss();
                    listener.dismiss();
                }
            });
        }
    }
}

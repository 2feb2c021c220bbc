/*
 * Stand-in for the maker's ad prompt dialog (com.hfd.common.dialog.RewardAdDialogInsert): a plain
 * prompt before an interstitial; its cancel button runs the callback set by setClickCancel.
 */
package com.hfd.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RewardAdDialogInsert extends DialogFragment {
    private Function0<Unit> clickCancel;

    public void setClickCancel(Function0<Unit> clickCancel) {
        this.clickCancel = clickCancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("即将为您展示广告")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickCancel != null) {
                            clickCancel.invoke();
                        }
                    }
                })
                .create();
    }
}

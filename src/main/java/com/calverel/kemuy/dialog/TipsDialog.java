/*
 * Builds the 答题说明 dialog with a fixed message and a single dismiss button.
 */
package com.calverel.kemuy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The 答题说明 shown when a question page opens.
 */
public class TipsDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext means the dialog can only be built while the fragment is attached.
        return new AlertDialog.Builder(requireContext())
                .setTitle("答题说明")
                .setMessage("1. 单选题和判断题：点击选项即作答，马上显示对错。\n"
                        + "2. 多选题：点击选中多个选项，再点“确认提交”。\n"
                        + "3. 答题：隐藏答案，作答后显示；背题：直接显示答案和解析。\n"
                        + "4. 底部的箭头：打开后，作答完自动跳到下一题，再点一次关闭。")
                // AlertDialog closes itself after a button tap
                .setPositiveButton("知道了", null)
                .create();
    }
}

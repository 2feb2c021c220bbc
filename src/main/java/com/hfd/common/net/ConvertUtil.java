package com.hfd.common.net;

import android.content.Context;

import com.hfd.common.model.PublicData;
import com.hfd.common.util.ToastUtil;

/**
 * Unwraps the reply: returns data when code is 200, otherwise toasts msg and returns null.
 */
public class ConvertUtil<T> {

    public ConvertUtil(Context context) {
        // Toasts use the Application Context, so this one need not be kept
    }

    @SuppressWarnings("unchecked")
    public T convert(PublicData<?> response) {
        // Every code other than 200 yields null, so callers must check the result before using it.
        if (response.getCode() == 200) {
            // Unchecked cast: if T does not match the reply's data type, the error surfaces only
            // where the result is used.
            return (T) response.getData();
        }
        ToastUtil.showShortToast(response.getMsg());
        return null;
    }
}

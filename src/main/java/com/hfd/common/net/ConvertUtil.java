package com.hfd.common.net;

import android.content.Context;

import com.hfd.common.model.PublicData;
import com.hfd.common.util.ToastUtil;

/**
 * 取出返回的 data：code 为 200 时返回 data，否则提示 msg 并返回 null。
 */
public class ConvertUtil<T> {

    public ConvertUtil(Context context) {
        // 提示用的是 Application 的 Context，这里不需要保存
    }

    @SuppressWarnings("unchecked")
    public T convert(PublicData<?> response) {
        if (response.getCode() == 200) {
            return (T) response.getData();
        }
        ToastUtil.showShortToast(response.getMsg());
        return null;
    }
}

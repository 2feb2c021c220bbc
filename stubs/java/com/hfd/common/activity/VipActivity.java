/*
 * Billing stand-in for the maker's VIP purchase screen (com.hfd.common.activity.VipActivity): lists the
 * products from pay/getProductList; buying answers unpaid (no payment channel here), so nothing is
 * stored and the VIP gate stays in force. The reward button finds no ad, as the ad stand-in has none.
 */
package com.hfd.common.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.hfd.common.R;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.model.vip.VipData;
import com.hfd.common.model.vip.VipModel;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.ro.VipRo;
import com.hfd.common.util.PackageUtils;
import com.hfd.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VipActivity extends BaseActivity {
    private LinearLayout llProducts;
    private Button btnBuy, btnReward;
    private List<VipData> vipList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void setView() {
        setBack();
        llProducts = fvbi(R.id.ll_products);
        btnBuy = fvbi(R.id.btn_buy);
        btnReward = fvbi(R.id.btn_reward);
        btnReward.setVisibility(getIntent().getBooleanExtra("isShow", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setData() {
        VipRo vipRo = new VipRo();
        vipRo.setPackageName(PackageUtils.getPackageName(mContext));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getProductList")
                .content(new Gson().toJson(vipRo))
                .build().execute(new GenericsCallback<VipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("获取商品失败");
                    }

                    @Override
                    public void onResponse(VipModel response, int id) {
                        List<VipData> list = new ConvertUtil<List<VipData>>(mContext).convert(response);
                        if (list != null && list.size() > 0) {
                            vipList = list;
                            vipList.get(0).setCheck(true);
                            showProducts();
                        }
                    }
                });
    }

    // One row per product: name + price; the selected row is highlighted
    private void showProducts() {
        llProducts.removeAllViews();
        for (int i = 0; i < vipList.size(); i++) {
            final VipData vipData = vipList.get(i);
            TextView row = new TextView(mContext);
            row.setText(vipData.getProductName() + "    ￥" + vipData.getProductPrice());
            row.setTextSize(16);
            row.setPadding(40, 30, 40, 30);
            row.setTextColor(vipData.isCheck() ? Color.WHITE : 0xFF333333);
            row.setBackgroundColor(vipData.isCheck() ? 0xFFFF8787 : 0xFFF5F5F5);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (VipData item : vipList) {
                        item.setCheck(item == vipData);
                    }
                    showProducts();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            llProducts.addView(row, params);
        }
    }

    @Override
    protected void setClick() {
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No payment channel: payment never completes
                ToastUtil.showShortToast("支付未完成");
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdUtil.getInstance().loadAd(VipActivity.this, "插屏", new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adLoadFail(AdError adError) {
                        ToastUtil.showShortToast("暂无广告");
                    }

                    @Override
                    public void adClose() {

                    }
                });
            }
        });
    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }
}

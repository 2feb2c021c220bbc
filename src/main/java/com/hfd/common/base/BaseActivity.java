/*
 * Base for app screens that fixes the startup order and shared helpers. onCreate registers the
 * activity with AppManager, inflates setLayout(), then calls setView, setData and setClick in that
 * order, so views are looked up before data or listeners use them; onDestroy unregisters it. On
 * each onRestart, a subclass whose isShowAd returns true gets an interstitial loaded with its own
 * placement and scenario ids and shown once it loads.
 */
package com.hfd.common.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.AdError;
import com.hfd.common.CApplication;
import com.hfd.common.R;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.util.AppManager;
import com.hfd.common.util.ToastUtil;

/**
 * Base activity: setLayout -> setView -> setData -> setClick, loading dialog, navigation, back-to-exit
 * prompt, and a hot-start interstitial whenever the page restarts (onRestart).
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    private ProgressDialog progressDialog;
    /**
     * 0 means no back press has been recorded yet; otherwise it holds the uptime of the last press
     * that showed the toast.
     */
    private long exitTime = 0;

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    protected abstract String getPlacementId();

    protected abstract String getScenarioId();

    protected abstract boolean isShowAd();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and removed in onDestroy, so AppManager's list holds the activity for
        // its whole life.
        AppManager.getInstance().addActivity(this);
        mContext = this;
        setContentView(setLayout());
        setView();
        setData();
        setClick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hot-start ad
        if (isShowAd()) {
            // A new ad is loaded on each restart; a load failure or close is ignored, so nothing
            // retries.
            InterstitialAdUtil.getInstance().loadAd(this, getPlacementId(), getScenarioId(), new IntersititialAdListener() {
                @Override
                public void adLoaded() {
                    InterstitialAdUtil.getInstance().showAd();
                }

                @Override
                public void adLoadFail(AdError adError) {

                }

                @Override
                public void adClose() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    protected <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    protected void showDialog(String title, String message) {
        // Created once per activity and reused, with the title and message replaced on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dissmiss() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    protected void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void setBack() {
        // The layout must contain R.id.iv_back; otherwise fvbi returns null and this call throws.
        fvbi(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Exits when back is pressed twice within two seconds
    protected void exitWithTips() {
        // Uptime ignores wall-clock changes. Example: a press at 10000 ms shows the toast; a press
        // at 11500 (gap 1500) exits, while a press at 12500 instead (gap 2500) shows the toast
        // again and restarts the window.
        long now = SystemClock.uptimeMillis();
        if (exitTime == 0 || now - exitTime > 2000) {
            ToastUtil.showShortToast("再按一次退出程序");
            exitTime = now;
        } else {
            AppManager.getInstance().appExit();
        }
    }

    // Limited-time offer for lifetime VIP
    public void showDisaccountDialog() {
        String vipMoney = CApplication.getInstance().vipMoney;
        // Falls back to a text without a price while vipMoney is still null.
        String message = vipMoney == null ? "开通终身会员，畅享全部题库" : "终身会员仅需 " + vipMoney + " 元";
        new AlertDialog.Builder(this)
                .setTitle("限时优惠")
                .setMessage(message)
                .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BaseActivity.this, VipActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

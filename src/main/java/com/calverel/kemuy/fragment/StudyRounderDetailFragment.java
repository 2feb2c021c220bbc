/*
 * Shows one subject page inside the pager and, on a tap, either opens that subject's study screen
 * at once or, for non-VIP users while the SDK is open, opens VipActivity first and defers the
 * navigation. When deferring, it stores the subject in the shared CApplication.fragmentType. A
 * later EventType event, delivered on the main thread, reads that value, resets it to 0 and
 * performs the same navigation as jump(). The fragment is registered with the default EventBus
 * from onCreate to onDestroy.
 */
package com.calverel.kemuy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.hfd.common.CApplication;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.base.BaseFragment;
import com.calverel.kemuy.JXJLApplication;
import com.calverel.kemuy.R;
import com.calverel.kemuy.activity.RealExamActivity;
import com.calverel.kemuy.activity.SRActivity;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyRounderDetailFragment extends BaseFragment {

    /**
     * Set by the constructor and re-read from the arguments in initData. The values 1 to 4 choose
     * the image, and jump() also handles 11 and 14.
     */
    private int subject;

    /**
     * The framework recreates fragments through a no-arg constructor, so this one must exist; in
     * that case the subject comes back from the saved arguments.
     */
    public StudyRounderDetailFragment() {
    }

    /**
     * The subject is also put in the arguments bundle because fields are lost on recreation, and
     * initData reads it only from there.
     */
    public StudyRounderDetailFragment(int subject) {
        this.subject = subject;
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        setArguments(bundle);
    }

    private ImageView  imageView,iv_come;

    @Override
    protected int setLayout() {
        return R.layout.fragment_study_rounder_detail;
    }

    @Override
    protected void initView() {
        imageView = fvbi(R.id.iv_bg);
        iv_come = fvbi(R.id.iv_come);
    }

    @Override
    protected void initData() {
        // requireArguments() throws IllegalStateException if no arguments were set, for example
        // after a plain no-arg construction.
        subject = requireArguments().getInt("subject");
        switch (subject) {
            case 1:
                imageView.setImageResource(R.mipmap.icon_sr_1);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.icon_sr_2);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.icon_sr_3);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.icon_sr_4);
                break;
            // Any other subject keeps whatever image the layout defines.
            default:
                break;
        }
    }

    @Override
    protected void initClick() {
        iv_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps always go through the VIP/SDK gate rather than straight to jump().
                showIntersititialAd();
            }
        });
    }

    /**
     * Subjects 1 to 4 open SRActivity with subject+3, so 1 becomes 4 and 4 becomes 7. Subjects 11
     * and 14 open RealExamActivity with subject 1 and 4. Any other value does nothing.
     */
    private void jump(){
        switch (subject) {
            case 1:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("subject", subject + 3);
                toClass(SRActivity.class,bundle4);
                break;
            case 2:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("subject", subject + 3);
                toClass(SRActivity.class,bundle5);
                break;
            case 3:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("subject", subject + 3);
                toClass(SRActivity.class,bundle6);
                break;
            case 11:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("subject", 1);
                toClass(RealExamActivity.class,bundle1);
                break;
            case 4:
                Bundle bundle7 = new Bundle();
                bundle7.putInt("subject", subject + 3);
                toClass(SRActivity.class,bundle7);
                break;
            case 14:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("subject", 4);
                toClass(RealExamActivity.class,bundle2);
                break;
        }
    }


    private void showIntersititialAd() {
        // Cleared on every tap, before any branch is taken.
        JXJLApplication.getInstance().isBack = false;
        if(CApplication.getInstance().getIsVip()){
            jump();
        }else {
            if (!CApplication.getInstance().isSDKOpen()) {
                jump();
            }else {
                // No navigation happens in this branch. The subject saved in fragmentType is
                // consumed later by onMessageEvent when an EventType event arrives.
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isShow", true);
                toClass(VipActivity.class,bundle1);
                AdJyUtils.INSTANCE.setBackFromSec(true);
                CApplication.getInstance().fragmentType = subject;
            }

        }

    }


    /**
     * Repeats jump()'s mapping but reads the target from the shared fragmentType instead of the
     * field, so it acts on the subject saved by whichever instance deferred. It acts only while
     * getUserVisibleHint() is true, and a value of 0 or any unmapped value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType dataBean) {
        if (getUserVisibleHint()){
            int type = CApplication.getInstance().fragmentType;
            if (type == 1) {
                // Reset before navigating so the saved target is used once; a second event then
                // finds 0 and does nothing.
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("subject", type + 3);
                toClass(SRActivity.class,bundle1);
            } else if (type == 2) {
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("subject", type + 3);
                toClass(SRActivity.class,bundle1);
            } else if (type == 3) {
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("subject", type + 3);
                toClass(SRActivity.class,bundle);
            } else if (type == 11) {
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle2 = new Bundle();
                bundle2.putInt("subject", 1);
                toClass(RealExamActivity.class,bundle2);
            } else if (type == 4) {
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("subject", type + 3);
                toClass(SRActivity.class,bundle);
            } else if (type == 14) {
                CApplication.getInstance().fragmentType = 0;
                Bundle bundle3 = new Bundle();
                bundle3.putInt("subject", 4);
                toClass(RealExamActivity.class,bundle3);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this instance for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }




}

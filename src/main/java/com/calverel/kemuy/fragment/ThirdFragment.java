/*
 * Shows a two-tab page, each tab a SubjectFragment (built with 1 and 4), and manages a VIP banner
 * and a treasure icon around it. initView binds the views, initData fills the ViewPager and links
 * it to the SlidingTabLayout, and initClick wires the VIP and treasure buttons. The banner
 * container fll is shown or hidden from the saved token plus one of two checks: a server
 * VIP-status request on every onResume, or the application's cached VIP flag when the page becomes
 * visible again. The treasure icon and the treasure click action both follow the curNewbie
 * preference, which defaults to 1.
 */
package com.calverel.kemuy.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hfd.common.CApplication;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.model.vip.UserVipData;
import com.hfd.common.model.vip.UserVipModel;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.SPUtils;
import com.calverel.kemuy.R;
import com.calverel.kemuy.activity.MainActivity;
import com.calverel.kemuy.jy.AdJyUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class ThirdFragment extends BaseFragment{
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in initData; its indexes line up with titles, so both must keep the same length (two
     * pages).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels, read by getPageTitle using the page position.
     */
    private String[] titles = {"科目一","科目四"};
    private ImageView iv_treasure , iv_treasure_s;
    private FrameLayout fll;

    @Override
    protected int setLayout() {
        return R.layout.fragment_third;
    }

    @Override
    protected void initView() {
        tabLayout = fvbi(R.id.tabLayout);
        viewPager = fvbi(R.id.viewPager);
        iv_treasure = fvbi(R.id.iv_treasure);
        iv_treasure_s = fvbi(R.id.iv_treasure_s);
        fll = fvbi(R.id.fll);

    }

    @Override
    protected void initData() {
        // Cleared first so a repeated initData rebuilds the two pages instead of appending two
        // more, which would no longer line up with titles.
        fragments.clear();
        fragments.add(new SubjectFragment(1));
        fragments.add(new SubjectFragment(4));
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED and the
        // other child is held at STARTED; getItem hands back the prebuilt instances rather than
        // creating new ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, so switching back and forth asks for an insert each
                // time.
                AdJyUtils.INSTANCE.showInsert(requireActivity(),"插屏");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, because the tab layout builds its tabs from the
        // adapter's count and page titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initClick() {
        fvbi(R.id.vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });

        fvbi(R.id.iv_treasure_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // curNewbie defaults to 1 when never saved; values 1 to 3 continue through
                // initNewbie, and 4 or more call showDisaccountDialog instead.
                int curNewbie = (Integer) SPUtils.getParam("curNewbie" , 1);
                if (curNewbie < 4){
                 // getActivity returns null once the fragment is detached, and casting null
                 // succeeds, so the null check is what guards the call.
                 MainActivity mainActivity = (MainActivity)getActivity();
                 if (mainActivity != null) {
                     mainActivity.initNewbie();
                 }
                }else {
                    MainActivity mainActivity = (MainActivity)getActivity();
                    if (mainActivity != null) {
                        mainActivity.showDisaccountDialog();
                    }
                }
            }
        });
    }

    /**
     * Maps curNewbie 1 to 4 to the matching treasure image, and at 4 also starts the looping
     * animation on the clickable iv_treasure_s; any other value, such as 0 or 5, leaves the image
     * as it was.
     */
    public void checkTreasure(){
        int curNewbie = (Integer)SPUtils.getParam("curNewbie" , 1);
        switch (curNewbie){
            case 1:
                iv_treasure.setImageResource(R.mipmap.icon_treasure_1);
                break;
            case 2:
                iv_treasure.setImageResource(R.mipmap.icon_treasure_2);
                break;
            case 3:
                iv_treasure.setImageResource(R.mipmap.icon_treasure_3);
                break;
            case 4:
                iv_treasure.setImageResource(R.mipmap.icon_treasure_4);
                startRepeatShakeAndScale(iv_treasure_s);
                break;
            default:

        }
    }

    /**
     * One cycle lasts 1000 ms. The view grows to 1.2x and back, peaking at 500 ms, while
     * translationX walks 0, 10, -10, 8, -8, 5, -5, 0 pixels: seven segments of about 143 ms each,
     * with a shrinking swing.
     */
    public void startRepeatShakeAndScale(ImageView imageView) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, 10f, -10f, 8f, -8f, 5f, -5f, 0f);
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        shakeX.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, shakeX);
        // AnimatorSet has no repeat count, so starting it again from onAnimationEnd makes it loop;
        // end() and cancel() also reach this callback.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.start();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the VIP state on every resume, including a return from VipActivity.
        getVipInfo();
    }
    public void getVipInfo(){
        String token = SPUtils.getParam("token" , "").toString();
        // Without a saved token there is no server check; the banner is simply shown.
        if (token.isEmpty()){
            fll.setVisibility(View.VISIBLE);
        }else {
            HttpBuiler.postStringBuilder("http://service.example/yg-api/pay/getUserVipStatus")
                    .content("")
                    .build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only dissmiss runs, so fll keeps its current visibility
                            // and isVip is not touched.
                            dissmiss();
                        }

                        @Override
                        public void onResponse(UserVipModel response, int id) {
                            dissmiss();
                            ConvertUtil<UserVipData> convertUtil = new ConvertUtil<>(mContext);
                            UserVipData userVipData = convertUtil.convert(response);
                            if (userVipData != null) {
                                // The response changes state only when the end time is present and
                                // longer than 10 characters; with a missing or shorter end time,
                                // isVip and the banner stay as they were. Status 1 then means VIP
                                // (banner hidden, isVip saved true), and any other status shows
                                // the banner and saves false.
                                if (userVipData.getEndTime() != null && !userVipData.getEndTime().isEmpty() && userVipData.getEndTime().length() > 10) {
                                    if (userVipData.getStatus() == 1) {
                                        fll.setVisibility(View.GONE);
                                        SPUtils.setParam("isVip", true);
                                    } else {
                                        SPUtils.setParam("isVip", false);
                                        fll.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A null conversion result is treated as not VIP.
                                SPUtils.setParam("isVip", false);
                                fll.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * The first visible hint is swallowed, so this method adjusts the banner only on later visits;
     * the first display relies on getVipInfo from onResume.
     */
    boolean isFirst = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirst){
                isFirst = !isFirst;
                return;
            }
            //显示了
            String token = SPUtils.getParam( "token"  , "" ).toString();
            if (token.isEmpty()){
                fll.setVisibility(View.VISIBLE);
            }
            else {
                // Reads the application-wide VIP flag, not the isVip preference that getVipInfo
                // writes, and makes no new request.
                if (CApplication.getInstance().getIsVip()){
                    fll.setVisibility(View.GONE);
                } else {
                    fll.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

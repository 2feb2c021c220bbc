/*
 * Acts as a per-subject dashboard. On each resume it fills eight counters from LitePal
 * QuestionData and ExamRecordsData rows for its type. It flips between two card panels with a
 * Y-axis rotation and routes icon taps either directly or through a VIP/SDK gate. The gate saves
 * the requested target in jumpType; when access is blocked it opens VipActivity, and
 * toOtherActivity launches the target later on an EventType event. EventNewBie events open picture
 * pages, but only for the type 1 fragment.
 */
package com.calverel.kemuy.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hfd.common.CApplication;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.base.BaseFragment;
import com.calverel.kemuy.R;
import com.calverel.kemuy.activity.AnswerActivity;
import com.calverel.kemuy.activity.GestureActivity;
import com.calverel.kemuy.activity.PicActivity;
import com.calverel.kemuy.activity.RealExamActivity;
import com.calverel.kemuy.activity.RecordActivity;
import com.calverel.kemuy.activity.StartExamActivity;
import com.calverel.kemuy.activity.WrongActivity;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.EventNewBie;
import com.calverel.kemuy.model.EventType;
import com.calverel.kemuy.model.ExamRecordsData;
import com.calverel.kemuy.model.QuestionData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class SubjectFragment extends BaseFragment {
    /**
     * type is the subject passed to queries and started activities. A jumpType of -1 means no
     * target has been chosen, which toOtherActivity ignores through its default branch.
     */
    private int type=0,jumpType=-1;

    public SubjectFragment() {
    }

    /**
     * The type goes into the arguments as well because initData reads it only from there.
     */
    public SubjectFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    /**
     * jx_111 to jx_444 show question counts (right, unanswered, wrong, answered), and jx_555 to
     * jx_888 show exam figures (highest, latest, passes, fails).
     */
    private TextView jx_111,jx_222,jx_333,jx_444,jx_555,jx_666,jx_777,jx_888;

    private FrameLayout ll_shunxu,ll_moni;
    private boolean isFrontViewVisible = true; // 是否显示正面视图

    @Override
    protected int setLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    protected void initView() {
        ll_shunxu = fvbi(R.id.ll_shunxu);
        ll_moni = fvbi(R.id.ll_moni);
        jx_111 = fvbi(R.id.jx_111);
        jx_222 = fvbi(R.id.jx_222);
        jx_333 = fvbi(R.id.jx_333);
        jx_444 = fvbi(R.id.jx_444);
        jx_555 = fvbi(R.id.jx_555);
        jx_666 = fvbi(R.id.jx_666);
        jx_777 = fvbi(R.id.jx_777);
        jx_888 = fvbi(R.id.jx_888);

    }

    @Override
    protected void initData() {
        type = requireArguments().getInt("type");
    }

    @Override
    protected void initClick() {

        // Both icons call the same flipCard, which picks the direction from isFrontViewVisible.
        fvbi(R.id.iv_sx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        fvbi(R.id.iv_mn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        // Opens practice directly with no gate, using the same extras as toOtherActivity case 0.
        fvbi(R.id.icon_jx_lx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putInt("sizeType", 0);
                toClass(AnswerActivity.class,bundle);
            }
        });

        fvbi(R.id.icon_jx_ks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                toClass(StartExamActivity.class,bundle);
            }
        });

        fvbi(R.id.icon_jx_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(1);
            }
        });
        fvbi(R.id.icon_jx_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(2);
            }
        });
        fvbi(R.id.icon_jx_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(3);
            }
        });

        fvbi(R.id.icon_jx_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RecordActivity with no gate, while icon_jx_5 reaches the same activity
                // through the gate via case 5.
                toClass(RecordActivity.class);
            }
        });

        fvbi(R.id.icon_jx_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(5);

            }
        });


        fvbi(R.id.icon_jx_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(6);

            }
        });
        fvbi(R.id.icon_jx_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(7);

            }
        });
        fvbi(R.id.icon_jx_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(8);

            }
        });

        fvbi(R.id.icon_jx_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(9);

            }
        });
        fvbi(R.id.icon_jx_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(10);

            }
        });
        fvbi(R.id.icon_jx_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(11);

            }
        });


    }

    /**
     * Rotates the showing panel from 0 to 90 degrees over 300 ms, speeding up. At the end it swaps
     * visibility, then rotates the other panel from -90 to 0 degrees over 300 ms, slowing down, so
     * a full flip takes about 600 ms.
     */
    private void flipCard() {
        AdJyUtils.INSTANCE.showInsert(requireActivity(),"插屏");
        View visibleView = isFrontViewVisible ? ll_shunxu : ll_moni;
        View hiddenView = isFrontViewVisible ? ll_moni : ll_shunxu;

        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(visibleView, "rotationY", 0f, 90f);
        animatorOut.setDuration(300);
        animatorOut.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(hiddenView, "rotationY", -90f, 0f);
        animatorIn.setDuration(300);
        animatorIn.setInterpolator(new DecelerateInterpolator());

        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // The swap happens at 90 degrees, when the outgoing panel is edge-on and the
                // change cannot be seen.
                visibleView.setVisibility(View.GONE);
                hiddenView.setVisibility(View.VISIBLE);
                animatorIn.start();
            }
        });

        animatorOut.start();
        // Toggled as soon as the animation starts, not when it ends, so a tap during a flip
        // chooses its panels from the new state.
        isFrontViewVisible = !isFrontViewVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Acts only in the type 1 fragment and only while getUserVisibleHint() is true. Event type 1
     * opens "type_16" and event type 2 opens "type_17", the same pages as toOtherActivity cases 9
     * and 6; other event types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNewBie dataBean) {
        if (getUserVisibleHint()){
            if (dataBean.getType()==1&&(type==1)){
                Bundle bundle = new Bundle();
                bundle.putString("typeString", "type_16");
                toClass(PicActivity.class, bundle);
            }else if (dataBean.getType()==2&&(type==1)){
                Bundle bundle = new Bundle();
                bundle.putString("typeString", "type_17");
                toClass(PicActivity.class, bundle);
            }
        }
    }

    /**
     * Performs the launch deferred by showIntersititialAd, reading this instance's saved jumpType.
     * If no target was chosen, jumpType is -1 and nothing opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType dataBean) {
        if (getUserVisibleHint()){
            toOtherActivity();
        }
    }

    /**
     * jumpType is saved before branching, so both the immediate call and a later EventType event
     * read the same target. VIP users, or any user while the SDK is closed, go straight to
     * toOtherActivity.
     */
    private void showIntersititialAd(int jumpType) {
        this.jumpType = jumpType;
        if(CApplication.getInstance().getIsVip()){
            toOtherActivity();
        }else {
            if (!CApplication.getInstance().isSDKOpen()) {
                toOtherActivity();
            }else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow", true);
                toClass(VipActivity.class,bundle);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }

        }
    }

    private  void toOtherActivity() {
        // Maps targets as follows: 1, 2, 3 and 4 open GestureActivity with 2, 3, 1 and 0; 6, 8, 9
        // and 10 open PicActivity pages; 0 opens practice; 5 opens records; 7 opens the real exam
        // for this subject; 11 opens WrongActivity through an explicit Intent.
        switch (jumpType) {
            case 9:
                Bundle bundle1 = new Bundle();
                bundle1.putString("typeString", "type_16");
                toClass(PicActivity.class, bundle1);

                break;
            case 10:
                Bundle bundle2 = new Bundle();
                bundle2.putString("typeString", "type_18");
                toClass(PicActivity.class, bundle2);

                break;
            case 4:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("GestureActivity", 0);
                toClass(GestureActivity.class, bundle3);

                break;
            case 3:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("GestureActivity", 1);
                toClass(GestureActivity.class, bundle4);

                break;
            case 1:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("GestureActivity", 2);
                toClass(GestureActivity.class, bundle5);
                break;
            case 2:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("GestureActivity", 3);
                toClass(GestureActivity.class, bundle6);
                break;
          case 0:
                Bundle bundle7 = new Bundle();
                bundle7.putInt("type", type);
                bundle7.putInt("sizeType", 0);
                toClass(AnswerActivity.class,bundle7);
                break;
            case 5:
               toClass(RecordActivity.class);
                break;
            case 7:
                Bundle bundle8 = new Bundle();
                bundle8.putInt("subject", type);
                toClass(RealExamActivity.class,bundle8);
                break;
            case 11:
                Intent intent = new Intent(requireActivity(), WrongActivity.class);
                intent.putExtra("subject", type);
                startActivity(intent);
                break;
            case 8:
                Bundle bundle11 = new Bundle();
                bundle11.putString("typeString", "type_3");
                toClass(PicActivity.class, bundle11);
                break;
            case 6:
                Bundle bundle12 = new Bundle();
                bundle12.putString("typeString", "type_17");
                toClass(PicActivity.class, bundle12);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The counters are refreshed on every resume, so returning from practice or an exam shows
        // the current data.
        super.onResume();
        initTextSize();
    }
     int  questionSize = 0;
    private void initTextSize() {
        // The subject is bound as a string parameter; an empty result leaves all question counters
        // derived from zero counts.
        List<QuestionData> questionData =  LitePal.where("subject = ?",type +"")
                .find(QuestionData.class);
        int rightSize = 0,errorSize = 0;
        if (questionData.size() != 0){
            questionSize = questionData.size();
            for (int i = 0; i < questionData.size(); i++) {
                // A null result marks an unanswered row. Only results equal to one of the two
                // compared strings are counted, and any other string counts as neither.
                if (questionData.get(i).getResult() != null){
                    if (questionData.get(i).getResult().equals("正确")){
                        rightSize++;
                    }else if (questionData.get(i).getResult().equals("错误")){
                        errorSize++;
                    }
                }
            }
        }
        jx_111.setText(""+rightSize);
        // For example, 100 rows with 60 right and 10 wrong show 60, 30, 10 and 70 in jx_111 to
        // jx_444.
        jx_222.setText(""+(questionSize-rightSize-errorSize));
        jx_333.setText(""+errorSize);
        jx_444.setText(""+(rightSize+errorSize));

        List<ExamRecordsData> examRecordData =  LitePal.where("type = ?",type +"")
                .find(ExamRecordsData.class);
        if (examRecordData.size() > 0){
        // The latest score is taken from the last row returned by the query.
        jx_666.setText(examRecordData.get(examRecordData.size()-1).getScore());
        int highest = 0,pass = 0;
        for (int i = 0; i < examRecordData.size(); i++) {

            // Scores are stored as strings and parsed here, so a non-numeric score throws
            // NumberFormatException. A score of 90 or more counts as a pass.
            if (Integer.parseInt(examRecordData.get(i).getScore()) >= 90){
                pass++;
            }
            if (Integer.parseInt(examRecordData.get(i).getScore()) > highest){
                highest = Integer.parseInt(examRecordData.get(i).getScore());
            }
        }
        // For example, scores 85, 92 and 90 give a highest of 92, a latest of 90, 2 passes and 1
        // fail.
        jx_555.setText(""+highest);
        jx_777.setText(""+pass);
        jx_888.setText(""+(examRecordData.size()-pass));
    }else {
        // With no exam records for this type, all four exam counters show 0.
        jx_555.setText("0");
        jx_666.setText("0");
        jx_777.setText("0");
        jx_888.setText("0");
    }


    }

}

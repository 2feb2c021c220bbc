/*
 * Shows the entry screen for an exam run: it reads the subject from the launching intent, fills
 * the title and candidate text for subject 1 or 4, and on confirm starts RealExamAnswerActivity
 * with that subject in a bundle. It opts out of BaseActivity's ad by returning null ids and false.
 */
package com.calverel.kemuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hfd.common.base.BaseActivity;
import com.calverel.kemuy.R;

public class RealExamActivity extends BaseActivity {
    private Button btnConfirm;
    private ImageView ivBack;
    private TextView tvTitle,tvRedContent;
    private int subject;

    @Override
    protected void setView() {
        btnConfirm = fvbi(R.id.btn_real_exam_confirm);
        ivBack = fvbi(R.id.real_exam_back_icon);
        tvTitle = fvbi(R.id.tv_real_exam_title);
        tvRedContent = fvbi(R.id.tv_red_content);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_real_exam;
    }

    @Override
    protected void setData() {
        Intent intent =getIntent();
        // Without extras subject stays 0 and no subject text is set; 0 is still forwarded on
        // confirm.
        if (intent.getExtras()!=null){
            subject = intent.getIntExtra("subject",0);
        }
        // Only subjects 1 and 4 have texts; any other value leaves the layout's own text in place.
        if (subject == 1){
            tvTitle.setText("驾驶人科目一考试系统");
            tvRedContent.setText("身份证号：1306209091019205050\n" +
                    "考生姓名：重生之我在科目一练车\n" +
                    "点击“确认”按钮开始考试");
        }else if (subject == 4){
            tvTitle.setText("驾驶人科目四考试系统");
            tvRedContent.setText("身份证号：1306209091019205050\n" +
                    "考生姓名：重生之我在科目四练车\n" +
                    "点击“确认”按钮开始考试");
        }

    }

    @Override
    protected void setClick() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The subject is passed on exactly as read, including any value not handled above.
                bundle.putInt("subject",subject);
                toClass(RealExamAnswerActivity.class,bundle);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves the same as the system back action.
                onBackPressed();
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

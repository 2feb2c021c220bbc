package com.calverel.kemuy.activity;

/**
 * The mock exam started from RealExamActivity's 确认 button, which passes the subject as "subject".
 */
public class RealExamAnswerActivity extends StartExamActivity {

    @Override
    protected int getSubject() {
        // 1 (科目一) when the extra is missing.
        return getIntent().getIntExtra("subject", 1);
    }
}

package com.calverel.kemuy.activity;

/**
 * 驾驶实操: the key points of one subject, extra "subject" 4..7 meaning 科目一..科目四.
 */
public class SRActivity extends GestureActivity {

    @Override
    protected int getTopic() {
        // 4 (the 科目一 key points) when the extra is missing.
        return getIntent().getIntExtra("subject", 4);
    }
}

/*
 * Replaces the local bank with a server fetch and replaces per-answer storage with a level check.
 * loadQuestions requests the whole "typeString" bank in one page and feeds it to showQuestions.
 * onAnswered, which runs on the main handler after each answer, waits until every question has a
 * result, then scores the level and may raise the stored "guan".
 */
package com.calverel.kemuy.activity;

import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.ToastUtil;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.model.QuestionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 闯关: one level over the server bank of "typeString"; nothing is stored in the database. When
 * every question is answered with at least 90% right, "guan" moves to the next level.
 */
public class Pic1Activity extends AnswerActivity {

    @Override
    protected void loadQuestions() {
        // The progress dialog stays up until either callback dismisses it.
        showDialog("提示", "获取基础数据中，请稍后...");
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a size of 5000 asks for the whole type in a single response.
        map.put("pageNum", "1");
        map.put("pageSize", "5000");
        map.put("type", getIntent().getStringExtra("typeString"));
        HttpBuiler.getBuilder("http://quiz-api.example/yg-api/app/newDriving/getQuestions", map).build().execute(new GenericsCallback<QuestionModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("获取题库失败");
            }

            @Override
            public void onResponse(QuestionModel response, int id) {
                dissmiss();
                // ConvertUtil turns the response into the list of questions; showQuestions handles
                // an empty or null list.
                List<QuestionData> questionDataList = new ConvertUtil<List<QuestionData>>(mContext).convert(response);
                showQuestions(questionDataList);
                // num is the level's count from the server (0 when logged out).
                int num = getIntent().getIntExtra("num", 0);
                // Only a positive count replaces the "/size" label that showQuestions set.
                if (num > 0) {
                    tvQuestionLength.setText("/" + num);
                }
            }
        });
    }

    @Override
    protected void onAnswered(QuestionData question, int result) {
        // The check runs only once the answered count reaches the number of questions; until then
        // every answer returns here.
        if (rightSize + errorSize < questionList.size()) {
            return;
        }
        int level = getIntent().getIntExtra("level", 1);
        // Integer percentage: 18 right of 20 gives 90 and passes, while 17 of 20 gives 85 and
        // fails.
        if (rightSize * 100 / questionList.size() >= 90) {
            // Never lowers the stored progress.
            if (com.blankj.utilcode.util.SPUtils.getInstance().getInt("guan", 0) < level + 1) {
                com.blankj.utilcode.util.SPUtils.getInstance().put("guan", level + 1);
            }
            ToastUtil.showShortToast("恭喜过关！");
        } else {
            ToastUtil.showShortToast("正确率未达90%，闯关失败");
        }
    }
}

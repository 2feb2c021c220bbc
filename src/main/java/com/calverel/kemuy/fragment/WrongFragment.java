/*
 * Shows one exam question with its options, takes the user's answer, grades it and records the
 * outcome on the QuestionData it was given. Single-choice (type 1) and true/false (type 2)
 * questions are graded on the first tap; multi-choice (type 3) questions toggle selections until
 * btnEnterAnswer is pressed. Each grading writes the result and the chosen letters to
 * QuestionData, serializes the option list with Gson into its optionString, and reports 1 (right)
 * or 2 (wrong) through SetAnswerListener. When a QuestionData already carries an optionString,
 * initFragmentData rebuilds the options from that JSON and opens the answer panel, so an answered
 * question comes back graded. The status field and the visibility of llAnswer together decide
 * whether taps still count.
 */
package com.calverel.kemuy.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.util.ImageLoaderManager;
import com.hfd.common.util.SPUtils;
import com.calverel.kemuy.R;
import com.calverel.kemuy.adapter.OptionAdapter;
import com.calverel.kemuy.model.Option;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.myinterface.SetAnswerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongFragment extends BaseFragment{
    private LinearLayout llAnswer;
    private ImageView imgQuestion;
    private RecyclerView rvList;
    private OptionAdapter optionAdapter;
    private List<Option> optionList;
    private TextView tvTitle,tvExplanation,tvAnswer,tvChooseAnswer;
    private Button btnEnterAnswer;
    private QuestionData questionData;
    private SetAnswerListener listener;
    /**
     * status stays 0 until the question is answered or restored from saved options, then becomes
     * 1; with the answer preference off, it decides whether llAnswer stays open.
     */
    private int status,sizeType = 0;
    /**
     * Fragment recreation uses this constructor, which leaves questionData null; initFragmentData
     * then does nothing and the page stays empty.
     */
    public WrongFragment(){

    }
    /**
     * listener must be non-null, because every grading path calls it without a check.
     */
    public WrongFragment(QuestionData questionData , int sizeType,SetAnswerListener listener){
        this.questionData = questionData;
        this.listener = listener;
        this.sizeType = sizeType;
    }
    @Override
    protected int setLayout() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void initView() {
        llAnswer = fvbi(R.id.ll_answer);
        tvTitle = fvbi(R.id.tv_answer_title);
        imgQuestion = fvbi(R.id.img_question_image);
        rvList = fvbi(R.id.rv_list);
        tvExplanation = fvbi(R.id.tv_question_explanation);
        tvAnswer = fvbi(R.id.tv_question_answer);
        tvChooseAnswer = fvbi(R.id.tv_choose_answer);
        btnEnterAnswer = fvbi(R.id.btn_enter_answer);
    }

    @Override
    protected void initData() {
        initFragmentData();
    }

    @Override
    protected void initClick() {
        btnEnterAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question is marked answered before grading, so setShowAnswer and
                // setUserVisibleHint keep the panel open afterwards.
                status = 1;
                btnEnterAnswer.setVisibility(View.GONE);
                String selectResult = "";
                // Walks the options in list order, A to D. A selected option is judged by whether
                // the answer string contains its letter, and an unselected option that is part of
                // the answer gets isSelect "1" so missed correct choices also appear selected.
                // Example: with answer ABD and picks A and C, A is right, C is wrong, B and D are
                // marked selected, and selectResult is AC.
                for (Option option : optionList) {
                    if (!option.getIsSelect().isEmpty()) {
                        if (questionData.getAnswer().contains(option.getOption())) {
                            option.setIsResult("正确");
                        } else {
                            option.setIsResult("错误");
                        }
                        if (selectResult.isEmpty()) {
                            selectResult = option.getOption();
                        } else {
                            selectResult = selectResult + option.getOption();
                        }
                    }else {
                        if (questionData.getAnswer().contains(option.getOption())) {
                            option.setIsSelect("1");
                        }
                    }
                }
                tvChooseAnswer.setText(selectResult);
                // Exact string match, so the letters joined in list order must equal the stored
                // answer; AC against ABD reports 2. Submitting with nothing selected compares an
                // empty string, which counts as wrong.
                if(selectResult.equals(questionData.getAnswer())){
                    questionData.setResult("正确");
                    listener.setResult(1);
                }else {
                    questionData.setResult("错误");
                    listener.setResult(2);
                }
                // Saving the serialized options and the chosen letters lets initFragmentData
                // restore this graded state when the view is rebuilt.
                questionData.setOptionString(new Gson().toJson(optionList));
                questionData.setAnswerResult(selectResult);
                llAnswer.setVisibility(View.VISIBLE);
                // Redraws every row so the new isSelect and isResult values show.
                optionAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView has run, when llAnswer is still null; the null check
        // skips that early call.
        if (isVisibleToUser&&llAnswer!=null){
            // With isShowAnswer on, the panel is always opened; otherwise it opens only when
            // status is 1.
            boolean isShowAnswer = (Boolean) SPUtils.getParam("isShowAnswer" , false);
            if (isShowAnswer){
                llAnswer.setVisibility(View.VISIBLE);
            }else {
                if(status == 0 ){
                    llAnswer.setVisibility(View.GONE);
                }else {
                    llAnswer.setVisibility(View.VISIBLE);
                }

            }
            // Running this again does no harm: initFragmentData returns early once the title text
            // is filled.
            initFragmentData();
        }
    }

    private void initFragmentData(){
        // tvTitle is empty only until setQuestionTitle first fills it, so this guard makes the
        // setup run once per view.
        if (questionData != null && tvTitle.getText().toString().isEmpty()) {
            int type = questionData.getQuestionType();
            // Only multi-choice questions need a submit button; the other types are graded on tap.
            if (type == 3){
                btnEnterAnswer.setVisibility(View.VISIBLE);
            }else {
                btnEnterAnswer.setVisibility(View.GONE);
            }
            if (questionData.getExplanation() != null) {
                // The explanation is parsed as HTML before display.
                tvExplanation.setText(Html.fromHtml(questionData.getExplanation()));
            }
            tvAnswer.setText(questionData.getAnswer());
            tvChooseAnswer.setText(questionData.getAnswerResult());
            String title = questionData.getQuestion();
            optionList = new ArrayList<>();
            String optionString = questionData.getOptionString();
            // No saved options means a fresh question, so options are built from QuestionData with
            // empty select and result markers.
            if (optionString == null || "".equals(optionString)) {
                boolean isShowAnswer = (Boolean) SPUtils.getParam("isShowAnswer" , false);
                // The panel is opened here only because of the preference; status stays 0.
                if (llAnswer!=null && isShowAnswer){
                    llAnswer.setVisibility(View.VISIBLE);
                }
                switch (questionData.getQuestionType()) {
                    case 1:
                        setQuestionTitle(title, R.mipmap.icon_single_choice_bg);
                        optionList.add(getOption("A", questionData.getOption1(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("B", questionData.getOption2(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("C", questionData.getOption3(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("D", questionData.getOption4(), ""+questionData.getQuestionNum()));
                        break;
                    case 2:
                        setQuestionTitle(title, R.mipmap.icon_question_type_2);
                        // True/false questions use fixed option texts and only the letters A and
                        // B.
                        optionList.add(getOption("A", "对", ""+questionData.getQuestionNum()));
                        optionList.add(getOption("B", "错", ""+questionData.getQuestionNum()));
                        break;
                    case 3:
                        setQuestionTitle(title, R.mipmap.icon_question_type_3_bg);
                        optionList.add(getOption("A", questionData.getOption1(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("B", questionData.getOption2(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("C", questionData.getOption3(), ""+questionData.getQuestionNum()));
                        optionList.add(getOption("D", questionData.getOption4(), ""+questionData.getQuestionNum()));
                        break;
                }
            } else {
                // Saved options mean the question was answered before, so it is locked: no submit
                // button, status 1 and the panel open, which also makes option taps do nothing.
                btnEnterAnswer.setVisibility(View.GONE);
                status = 1;
                llAnswer.setVisibility(View.VISIBLE);
                switch (questionData.getQuestionType()) {
                    case 1:
                        setQuestionTitle(title, R.mipmap.icon_single_choice_bg);
                        break;
                    case 2:
                        setQuestionTitle(title, R.mipmap.icon_question_type_2);
                        break;
                    case 3:
                        setQuestionTitle(title, R.mipmap.icon_question_type_3_bg);
                        break;
                }
                try {
                    JSONArray array = new JSONArray(optionString);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Option option = new Option();
                        option.setOption(object.getString("option"));
                        option.setOptionMessage(object.optString("optionMessage", null));
                        option.setIsSelect(object.getString("isSelect"));
                        option.setIsResult(object.getString("isResult"));
                        option.setQuestionNum(object.getString("questionNum"));
                        optionList.add(option);
                    }
                } catch (JSONException e) {
                    // Gson leaves out an option text that was null, so optionMessage may be
                    // missing; any other missing key or bad JSON throws here and crashes the page.
                    throw new RuntimeException(e);
                }

            }
            // The picture is loaded only when a path is present; otherwise imgQuestion keeps what
            // the layout gives it.
            if (questionData.getPic() != null && !questionData.getPic().isEmpty()) {
                ImageLoaderManager.loadImage(mContext, questionData.getPic(), imgQuestion);
            }
            // A new adapter is built over the freshly created optionList each time the setup runs.
            initAdapter();
        }

    }
    /**
     * Type 0 follows the answered state in status; any other value forces the panel open. Must be
     * called after initView, because llAnswer is used without a null check.
     */
    public void setShowAnswer(int type){
        if (type == 0){
            if(status == 0 ){
                llAnswer.setVisibility(View.GONE);
            }else {
                llAnswer.setVisibility(View.VISIBLE);
            }
        }else {
            llAnswer.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        optionAdapter = new OptionAdapter(optionList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Multi-choice taps toggle isSelect between "1" and empty while the panel is
                // closed; grading waits for the submit button.
                if (questionData.getQuestionType() == 3) {
                    if (llAnswer.getVisibility() != View.VISIBLE) {
                        if (optionList.get(position).getIsSelect().isEmpty()) {
                            optionList.get(position).setIsSelect("1");
                        } else {
                            optionList.get(position).setIsSelect("");
                        }
                    }
                } else {
                    // A closed panel means the question is still open. Once the panel is visible
                    // (answered, or isShowAnswer on), taps change nothing except the redraw below.
                    if (llAnswer.getVisibility() != View.VISIBLE) {
                        status = 1;
                        llAnswer.setVisibility(View.VISIBLE);
                        optionList.get(position).setIsSelect("1");
                        tvChooseAnswer.setText(optionList.get(position).getOption());
                        // The tapped letter is compared with the whole answer: with answer B,
                        // tapping B reports 1 and any other letter reports 2.
                        if (optionList.get(position).getOption().equals(questionData.getAnswer())) {
                            optionList.get(position).setIsResult("正确");
                            questionData.setResult("正确");
                            listener.setResult(1);
                        } else {
                            optionList.get(position).setIsResult("错误");
                            questionData.setResult("错误");
                            listener.setResult(2);
                        }
                        questionData.setAnswerResult(optionList.get(position).getOption());
                        // Serialized after isSelect and isResult are set, so the saved JSON
                        // carries the graded state.
                        questionData.setOptionString(new Gson().toJson(optionList));

                    }
                }
                adapter.notifyDataSetChanged();

            }
        });

    }
    /**
     * Empty strings, not null, mark unselected and ungraded options, since the click handlers call
     * isEmpty on these fields.
     */
    private Option getOption(String option,String optionMessage,String num){
        Option optionBean = new Option();
        optionBean.setOption(option);
        optionBean.setOptionMessage(optionMessage);
        optionBean.setIsResult("");
        optionBean.setIsSelect("");
        optionBean.setQuestionNum(num);
        return optionBean;
    }
    /**
     * Prefixes three spaces and covers the first two with the icon span, which leaves one space
     * between the icon and the text. The bounds must be set to the drawable's intrinsic size for
     * the ImageSpan to draw it.
     */
    private void setQuestionTitle(String title, int drawableID) {
        String content = "   " + title;
        SpannableString stringSpan = new SpannableString(content);
        Drawable drawable = getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        stringSpan.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(stringSpan);
    }
}

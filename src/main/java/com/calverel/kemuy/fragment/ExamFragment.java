/*
 * Shows one exam question with its options and grades the user's answer. The constructor supplies
 * the question, its display number and a listener. initData, and later visibility changes, fill
 * the views through initFragmentData, which builds the option list for the question type and wires
 * up the adapter. Single-choice (type 1) and true/false (type 2) questions are graded on the first
 * tap. Multi-choice (type 3) questions let the user toggle options until the submit button grades
 * them. Grading sets status to 1, which locks further answers, reports the outcome through the
 * listener, and writes the result, chosen letters and option states back into the question object.
 */
package com.calverel.kemuy.fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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

/**
 * 模拟考试 和 考记录 的 答案
 * Shows one question for mock exams and exam records; results go back to the host through
 * listener, with 1 meaning correct and 2 meaning wrong.
 */
public class ExamFragment extends BaseFragment {

    private LinearLayout llAnswer;
    private QuestionData questionData;
    private TextView tvTitle, tvExplanation, tvAnswer, tvChooseAnswer;
    private ImageView imgQuestion;
    private RecyclerView rvList;

    /**
     * Called at most once per fragment instance, because status and the hidden submit button block
     * a second grading.
     */
    private SetAnswerListener listener;
    private Button btnEnterAnswer;
    /**
     * 0 while unanswered and 1 once graded; when the show-answer setting is off, it also decides
     * whether the answer panel is shown.
     */
    private int status;
    /**
     * Display number used in the title. It can differ from the question's own questionNum, which
     * is what each option stores.
     */
    private int questionNum;

    /**
     * With this constructor questionData stays null, so initFragmentData fills nothing.
     */
    public ExamFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExamFragment(QuestionData questionData, int questionNum, SetAnswerListener listener) {
        this.questionData = questionData;
        this.listener = listener;
        this.questionNum = questionNum;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_exam;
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
            public void onClick(View v) {
                // Locks the question first so later option taps are ignored; hiding the button
                // means the question cannot be graded twice.
                status = 1;
                btnEnterAnswer.setVisibility(View.GONE);
                String chooseAnswer = "";
                // Options are walked in list order A to D, so chooseAnswer is built in that order.
                // A selected option is marked right or wrong by whether the answer string contains
                // its letter. An unselected correct option is marked selected, so the correct
                // choice still shows.
                for (Option o : optionList) {
                    if (!o.getIsSelect().isEmpty()) {
                        if (questionData.getAnswer().contains(o.getOption())) {
                            o.setIsResult("正确");
                        } else {
                            o.setIsResult("错误");
                        }
                        if (chooseAnswer.isEmpty()) {
                            chooseAnswer = o.getOption();
                        } else {
                            chooseAnswer += o.getOption();
                        }
                    } else {
                        if (questionData.getAnswer().contains(o.getOption())) {
                            o.setIsSelect("1");
                        }
                    }
                }
                tvChooseAnswer.setText(chooseAnswer);

                // Grading needs an exact string match, so the stored answer must list its letters
                // in A to D order. Example: answer "ACD" with A, C and D ticked builds "ACD" and
                // reports 1; ticking only A and C builds "AC", reports 2, and D is marked selected
                // as the missed option.
                if (chooseAnswer.equals(questionData.getAnswer())) {
                    listener.setResult(1);
                    questionData.setResult("正确");
                } else {
                    listener.setResult(2);
                    questionData.setResult("错误");
                }
                llAnswer.setVisibility(View.VISIBLE);
                // Saves every option's selection and result marks on the question as JSON,
                // alongside the chosen letters.
                questionData.setOptionString(new Gson().toJson(optionList));
                questionData.setAnswerResult(chooseAnswer);
                optionAdapter.notifyDataSetChanged();
            }
        });
    }

    private OptionAdapter optionAdapter;
    private List<Option> optionList;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before initView has run; the views are still null then, and
            // initData fills them later.
            if(llAnswer == null){
                return;
            }
            // With the show-answer setting on, the panel shows even before the question is
            // answered.
            if ((Boolean) SPUtils.getParam("isShowAnswer", false)) {
                llAnswer.setVisibility(View.VISIBLE);
            } else {
                if (status == 0) {
                    llAnswer.setVisibility(View.GONE);
                } else {
                    llAnswer.setVisibility(View.VISIBLE);
                }
            }
            initFragmentData();
        }
    }

    private void initFragmentData() {
        // An empty title marks views that are not yet filled, so repeated calls do not rebuild the
        // options and wipe selections. Only types 1 to 3 set a title, so for any other type the
        // guard stays open and the list is rebuilt on every call.
        if (questionData != null && tvTitle.getText().toString().isEmpty()) {
            // Only multi-choice questions need an explicit submit; the other types are graded on
            // tap.
            if (questionData.getQuestionType() == 3) {
                btnEnterAnswer.setVisibility(View.VISIBLE);
            } else {
                btnEnterAnswer.setVisibility(View.GONE);
            }
            if (questionData.getExplanation() != null) {
                tvExplanation.setText(Html.fromHtml(questionData.getExplanation()));
            }

            tvAnswer.setText(questionData.getAnswer());
            // Shows the previously chosen letters, if the question already carries them.
            tvChooseAnswer.setText(questionData.getAnswerResult());
            String questionTitle = questionNum + "." + questionData.getQuestion();
            optionList = new ArrayList<>();
            switch (questionData.getQuestionType()) {
                case 1:
                    setQuestionTitle(questionTitle, R.mipmap.icon_single_choice_bg);
                    optionList.add(getOption("A", questionData.getOption1(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("B", questionData.getOption2(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("C", questionData.getOption3(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("D", questionData.getOption4(), "" + questionData.getQuestionNum()));
                    break;
                case 2:
                    setQuestionTitle(questionTitle, R.mipmap.icon_question_type_2);
                    // True/false options are labelled A and B, and grading compares the letter, so
                    // the stored answer is "A" for 对 or "B" for 错.
                    optionList.add(getOption("A", "对", "" + questionData.getQuestionNum()));
                    optionList.add(getOption("B", "错", "" + questionData.getQuestionNum()));
                    break;
                case 3:
                    setQuestionTitle(questionTitle, R.mipmap.icon_question_type_3_bg);
                    optionList.add(getOption("A", questionData.getOption1(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("B", questionData.getOption2(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("C", questionData.getOption3(), "" + questionData.getQuestionNum()));
                    optionList.add(getOption("D", questionData.getOption4(), "" + questionData.getQuestionNum()));
                    break;
            }
            // The image view keeps its layout state when the question has no picture.
            if (questionData.getPic() != null && !questionData.getPic().isEmpty()) {
                ImageLoaderManager.loadImage(mContext, questionData.getPic(), imgQuestion);
            }
            initAdapter();
        }
    }

    private void initAdapter() {
        optionAdapter = new OptionAdapter(optionList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (questionData.getQuestionType() == 3) {
                    // Once the question is submitted it is locked, so further taps change nothing,
                    // even if the show-answer setting shows the panel before that.
                    if (status == 0) {
                        // Toggles the selection: an empty isSelect means unselected and "1" means
                        // selected.
                        if (optionList.get(position).getIsSelect().isEmpty()) {
                            optionList.get(position).setIsSelect("1");
                        } else {
                            optionList.get(position).setIsSelect("");
                        }
                    }
                } else {
                    // For single-choice and true/false questions the first tap is final and is
                    // compared with the answer by letter. For example, with answer "C", a tap on B
                    // marks B wrong and reports 2.
                    if (status == 0) {
                        status = 1;
                        llAnswer.setVisibility(View.VISIBLE);
                        optionList.get(position).setIsSelect("1");
                        tvChooseAnswer.setText(optionList.get(position).getOption());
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
                        questionData.setOptionString(new Gson().toJson(optionList));
                    }
                }
                // Runs on every tap, including ignored ones, so the list always redraws from the
                // current option states.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each option starts unselected and ungraded; questionNumber is the question's own number, not
     * the display number.
     */
    private Option getOption(String option, String optionMessage, String questionNumber) {
        Option o = new Option();
        o.setOption(option);
        o.setOptionMessage(optionMessage);
        o.setIsResult("");
        o.setIsSelect("");
        o.setQuestionNum(questionNumber);
        return o;
    }

    private void setQuestionTitle(String questionTitle, int resDrawableId) {
        // Three leading spaces: the first two are covered by the type icon below, and the third
        // separates the icon from the text.
        SpannableString ss = new SpannableString("   " + questionTitle);
        Drawable d = getResources().getDrawable(resDrawableId);
        // ImageSpan draws the drawable at its bounds, so the bounds are set to the drawable's
        // intrinsic width and height.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(ss);
    }
}

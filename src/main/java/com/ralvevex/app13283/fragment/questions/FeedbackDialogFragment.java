/*
 * Runs a stepped feedback survey inside a dialog: the FeedbackModel passed through the arguments
 * is flattened into one list of simple, radio and emoji questions, one numbered StepView is added
 * per question, and a ViewFlipper swaps in the view for the current question's type. Next saves
 * the current answer and advances mCurrentStepPosition; on the last question the action flipper
 * shows Done, which hands the collected answers to the presenter. The presenter reports back
 * through onSendFeedbackSuccess or showErrorMessage, the latter restoring the last question so the
 * user can retry. Dismissal posts a DismissDialogEvent carrying the model's type of show.
 */
package com.ralvevex.app13283.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app13283.model.feedback.AnswerModel;
import com.ralvevex.app13283.model.feedback.BaseQuestion;
import com.ralvevex.app13283.model.feedback.EmojiQuestion;
import com.ralvevex.app13283.model.feedback.QuestionAnswerBody;
import com.ralvevex.app13283.model.feedback.RadioButtonModel;
import com.ralvevex.app13283.model.feedback.RadioQuestion;
import com.ralvevex.app13283.model.feedback.SimpleQuestion;
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app13283.util.ColorButtonHelperKt;
import com.ralvevex.app13283.util.Utils;
import com.ralvevex.app13283.util.extension.CollectionsKt;
import com.ralvevex.app13283.util.extension.android.ActivityKt;
import com.ralvevex.app13283.util.toast.ShowToastHelperKt;
import com.ralvevex.app13283.util.toast.ToastType;
import com.ralvevex.app13283.view.AnimatedDialogFragment;
import com.ralvevex.app13283.view.questions.BaseQuestionView;
import com.ralvevex.app13283.view.questions.EmojiQuestionView;
import com.ralvevex.app13283.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app13283.view.questions.SimpleQuestionView;
import com.ralvevex.app13283.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    /**
     * These indexes address children of the layout's two ViewFlippers by position, so they must
     * follow the child order in dialog_fragment_questions; DONE_BTN_CHILD is the Done button in
     * the action flipper.
     */
    public static final int DONE_BTN_CHILD = 1;
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;
    /**
     * Argument key under which newInstance stores the FeedbackModel and initQuestions reads it
     * back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";
    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();

    private FeedbackContract.Presenter mPresenter;

    private MenuController mMenuController;

    private LinearLayout mQuestionsLayout;
    private ViewFlipper mActionButtonsViewFlipper;
    private ViewFlipper mQuestionsTypeFlipper;
    private Button mDoneBtn;
    private Button mNextQuestionBtn;
    private TextView mSkipTv;

    /**
     * All questions flattened in step order; mCurrentStepPosition indexes into it.
     */
    private List<BaseQuestion> mQuestionsList;
    /**
     * Zero-based index of the shown question and the tag of its StepView; after a send it is one
     * past the last question.
     */
    private int mCurrentStepPosition;
    /**
     * Answers collected so far, in the order they were saved, sent together as one AnswerModel on
     * Done.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;

    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;

    /**
     * The view of the question on screen, set by the init methods; its getAnswer feeds saveAnswer.
     */
    private BaseQuestionView mCurrentQuestionView;

    private FeedbackModel mFeedbackModel;
    private int mBrandColor;
    private AlertDialog mAlertDialog;
    private View mRoot;

    public static FeedbackDialogFragment newInstance(FeedbackModel questionsModel) {
        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, questionsModel);
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // Cached here because onCreateDialog needs it for the step views and button colors, so
        // onAttach must come first.
        mBrandColor = mMenuController.getBrandColor();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        mQuestionsLayout = mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = mRoot.findViewById(R.id.done_btn);
        mSkipTv = mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextQuestionClicked();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneBtnClicked();
            }
        });
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the dialog without sending anything collected so far.
                dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);

        // New lists for every created dialog, so answers from an earlier instance do not carry
        // over.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();

        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs when the dialog is dismissed, for example by Skip or by Done with no answers, and
        // passes the model's type of show to subscribers.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    private void showNextQuestionIfExist() {
        final int questionsCount = questionsCount();
        // Advances only while a later question exists; with 3 questions, positions 0 and 1 advance
        // and position 2 does nothing, since Done replaces Next there.
        if (mCurrentStepPosition < questionsCount - 1) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();
            // Reaching the final position swaps Next for Done, for example moving from 1 to 2 out
            // of 3 questions.
            if (mCurrentStepPosition == questionsCount - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    private void showQuestion() {
        BaseQuestion question = mQuestionsList.get(mCurrentStepPosition);
        // The flipper child and answer view are chosen by the question's runtime type; a question
        // of any other type leaves both the flipper and mCurrentQuestionView unchanged.
        if (question instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) question);
        } else if (question instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) question);
        } else if (question instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) question);
        }
    }

    private void setStepViewVisible() {
        // Marks the step just finished: steps are tagged 0 to n-1, so after advancing to position
        // 2 the step tagged 1 is selected; findViewWithTag matches the boxed Integer by equals.
        StepView viewWithTag = mRoot.findViewWithTag(mCurrentStepPosition - 1);
        viewWithTag.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion question) {
        mSimpleQuestionView.setQuestion(question.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion question) {
        List<RadioButtonModel> radioButtonModels = question.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(question.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion question) {
        mEmojiQuestionView.setQuestion(question.getText());
        mEmojiQuestionView.setAnswers(question.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answer) {
        // Empty or null answers are skipped, so the answer list holds only answered questions and
        // may be shorter than the question list.
        if (!Utils.isEmptyOrNullString(answer)) {
            QuestionAnswerBody answerModel;
            BaseQuestion currentQuestion = mQuestionsList.get(mCurrentStepPosition);
            // Stays 0 if the question is none of the three known types.
            int id = 0;
            if (currentQuestion instanceof SimpleQuestion) {
                id = ((SimpleQuestion) currentQuestion).getSimpleQuestionId();
            } else if (currentQuestion instanceof RadioQuestion) {
                id = ((RadioQuestion) currentQuestion).getRadioQuestionId();
            } else if (currentQuestion instanceof EmojiQuestion) {
                id = ((EmojiQuestion) currentQuestion).getEmojiQuestionId();
            }
            // Each answer carries the question's own id and the id of the account restored at the
            // moment of saving.
            answerModel = new QuestionAnswerBody(answer, id, mMenuController.getAccountManager().restoreAccount().getId());
            mQuestionAnswerModels.add(answerModel);
        }
    }

    @Override
    public void showErrorMessage(@StringRes Integer messageId, String message) {
        ShowToastHelperKt.showErrorToast(getContext(), messageId, message);
        // After the error toast, the dialog is put back into its state before the send.
        restoreAfterSendError();
    }

    /**
     * Brings back the last question and the buttons when sending fails, so Done or Skip can be used
     * again.
     */
    private void restoreAfterSendError() {
        // The action buttons are GONE only after onDoneBtnClicked started a send, so this returns
        // early for an error raised while they are still shown.
        if (mActionButtonsViewFlipper.getVisibility() != View.GONE) {
            return;
        }
        // Undoes the increment made in onDoneBtnClicked, returning to the last question.
        mCurrentStepPosition--;
        // Drops the entry saveAnswer appended on Done, so pressing Done again does not send it
        // twice; the check mirrors saveAnswer's empty test on the current view's answer. With
        // answers a, b, c sent and c from this view, the list goes back to a, b.
        if (!Utils.isEmptyOrNullString(mCurrentQuestionView.getAnswer())) {
            mQuestionAnswerModels.remove(mQuestionAnswerModels.size() - 1);
        }
        showQuestion();
        mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
        mSkipTv.setVisibility(View.VISIBLE);
        // Done was disabled on click; enabling it again allows a retry.
        mDoneBtn.setEnabled(true);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);
        // With no model in the arguments, no steps or questions are set up.
        if (mFeedbackModel != null) {
            final int questionsCount = questionsCount();
            final int lastQuestionPosition = questionsCount - 1;
            // Step views are built from the counts alone, one per question, before the question
            // list is filled.
            for (int i = 0; i < questionsCount; i++) {
                addQuestionsSteps(i, lastQuestionPosition);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        // This order fixes the numbering: all simple questions first, then radio, then emoji, so a
        // model with 2 simple and 1 emoji question shows the emoji one as step 3.
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();
        // A single question starts with Done instead of Next, since showNextQuestionIfExist would
        // never reach its swap.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int newPosition, int lastQuestionPosition) {
        // Resets the position to the first question while the steps are built.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        // The tag is the zero-based position that setStepViewVisible later looks up; the number
        // shown is one-based.
        stepView.setTag(newPosition);
        stepView.setStepNumber(newPosition + 1);
        // Only the last step has no divider after it.
        stepView.setDividerVisibility(newPosition != lastQuestionPosition);
        mQuestionsLayout.addView(stepView);
    }

    private int questionsCount() {
        int simpleQuestionsSize = mFeedbackModel.getSimpleQuestions().size();
        int radioQuestionsSize = mFeedbackModel.getRadioQuestions().size();
        int emojiQuestionsSize = mFeedbackModel.getEmojiQuestions().size();
        return simpleQuestionsSize + radioQuestionsSize + emojiQuestionsSize;
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // Hides the keyboard through the simple-question edit field, whatever type of question was
        // just shown.
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked() {
        // Disabled at once so repeated taps cannot send twice; restoreAfterSendError enables it
        // again.
        mDoneBtn.setEnabled(false);
        saveAnswer(mCurrentQuestionView.getAnswer());
        // Sends only when at least one answer was saved; if every question was left empty, Done
        // just closes the dialog.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moves past the last question so its step is marked done; the position now equals the
            // question count, for example 3 for 3 questions.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    private void hideButtons() {
        // Hiding the flipper with GONE is also the signal restoreAfterSendError checks to know a
        // send was started.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}

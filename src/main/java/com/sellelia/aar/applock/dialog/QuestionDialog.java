/*
 * Pairs a Dialog showing a title, a question, an error line, an answer field and two buttons with
 * an abstract QuestionDialogBase that holds the behaviour. Building a base builds its dialog and
 * passes itself in, so the dialog's buttons call the base's onAnswer with the answer text, or
 * onCancel. Subclasses fill the views through the base's setters in setupDialog and keep an
 * AnswerAcceptedListener that callers set.
 */
package com.sellelia.aar.applock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

/**
 * Asks the recovery question and hands the typed answer to its {@link QuestionDialogBase}.
 */
public class QuestionDialog extends Dialog {

    /**
     * Package-private so the base's setters can set the views directly.
     */
    final TextView titleView;
    final TextView questionView;
    final TextView errorView;
    final EditText answerView;
    final Button positiveButton;
    final Button negativeButton;
    private final QuestionDialogBase base;

    /**
     * Called from QuestionDialogBase's constructor, which passes itself as base; the dialog is
     * built but not shown.
     */
    QuestionDialog(Context context, final QuestionDialogBase base) {
        super(context, R.style.dialog);
        this.base = base;
        setContentView(R.layout.applock_security_question_dialog);
        titleView = (TextView) findViewById(R.id.security_dialog_title);
        questionView = (TextView) findViewById(R.id.security_question_textview);
        errorView = (TextView) findViewById(R.id.security_dialog_correct_text);
        answerView = (EditText) findViewById(R.id.security_answer_edittext);
        positiveButton = (Button) findViewById(R.id.security_confirm_btn);
        negativeButton = (Button) findViewById(R.id.security_cancel_btn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer goes over as typed, untrimmed; checking it, clearing it and
                // dismissing are left to the subclass.
                base.onAnswer(QuestionDialog.this, answerView.getText().toString());
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                base.onCancel(QuestionDialog.this);
            }
        });
    }

    public QuestionDialogBase getBase() {
        return base;
    }

    /**
     * What a question dialog shows and how it answers; subclasses fill it in.
     */
    public abstract static class QuestionDialogBase {

        public final QuestionDialog dialog;
        private AnswerAcceptedListener answerAcceptedListener;

        public QuestionDialogBase(Context context) {
            // Built during the base constructor, so the setters work as soon as a subclass
            // constructor body runs.
            dialog = new QuestionDialog(context, this);
        }

        public abstract void setupDialog();

        public abstract void onCancel(QuestionDialog dialog);

        public abstract void onAnswer(QuestionDialog dialog, String answer);

        public void setTitle(String title) {
            dialog.titleView.setText(title);
        }

        public void setQuestion(String question) {
            dialog.questionView.setText(question);
        }

        public void setPositiveText(String text) {
            dialog.positiveButton.setText(text);
        }

        public void setNegativeText(String text) {
            dialog.negativeButton.setText(text);
        }

        /**
         * Controls whether the back key can dismiss the dialog; the cancel button still calls
         * onCancel either way.
         */
        public void setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
        }

        /**
         * Once shown, the error line stays visible; nothing here hides it, and clearAnswer only
         * empties the field.
         */
        public void showError(String error) {
            dialog.errorView.setText(error);
            dialog.errorView.setVisibility(View.VISIBLE);
        }

        public void clearAnswer() {
            dialog.answerView.setText("");
        }

        public void setAnswerAcceptedListener(AnswerAcceptedListener listener) {
            answerAcceptedListener = listener;
        }

        public AnswerAcceptedListener getAnswerAcceptedListener() {
            return answerAcceptedListener;
        }

        public interface AnswerAcceptedListener {
            void onAccepted();
        }
    }
}

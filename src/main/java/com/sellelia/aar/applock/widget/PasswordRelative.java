/*
 * Builds a four-digit PIN pad from an inflated layout. Ten digit buttons append to one buffer, a
 * delete key removes the last digit, and four dot views are selected to match how many digits are
 * held. When the fourth digit arrives, the whole string goes to the registered
 * PasswordInputListener. The next key press first empties the buffer, which also fires
 * onInputCleared. playErrorShake sets a flag that makes onClick ignore presses until its shake
 * animation ends and the input is cleared, and onSizeChanged sizes the key cells from the measured
 * width.
 */
package com.sellelia.aar.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

public class PasswordRelative extends RelativeLayout implements View.OnClickListener {

    private Context context;
    /**
     * Height in pixels of each key cell, two sevenths of the padded width, recomputed on every
     * size change.
     */
    private float keyHeight;
    private Button digitButton1, digitButton2, digitButton3,digitButton4, digitButton5, digitButton6,digitButton7, digitButton8, digitButton9,digitButton0;
    private TextView deleteButton;
    private RelativeLayout digitContainer0, digitContainer1, digitContainer2, digitContainer3, digitContainer4, digitContainer5;
    private RelativeLayout digitContainer6, digitContainer7, digitContainer8, digitContainer9, rightKeyContainer, leftKeyContainer;
    private LinearLayout row0Layout, row123Layout, row456Layout, row789Layout, pointRowLayout;
    private TextView pointText1, pointText2, pointText3, pointText4;
    /**
     * True while the error shake runs; onClick does nothing while it is set, so digits typed
     * during the animation are dropped.
     */
    private boolean inputLocked = false;
    /**
     * Holds zero to four digits: once it is full, onClick empties it before appending the next
     * one.
     */
    private StringBuffer inputBuffer;
    /**
     * Receives the full four-digit string and clear notices; it may be null, and each call site
     * checks it.
     */
    private PasswordInputListener inputListener;

    public PasswordRelative(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PasswordRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    public PasswordRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化界面上的View
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout's contents directly under this
        // RelativeLayout, so root is this view and the lookups below search its new children.
        View root = inflater.inflate(R.layout.layout_applock_password, this);
        digitButton0 = (Button) root.findViewById(R.id.m_button_num_0);
        digitButton1 = (Button) root.findViewById(R.id.m_button_num_1);
        digitButton2 = (Button) root.findViewById(R.id.m_button_num_2);
        digitButton3 = (Button) root.findViewById(R.id.m_button_num_3);
        digitButton4 = (Button) root.findViewById(R.id.m_button_num_4);
        digitButton5 = (Button) root.findViewById(R.id.m_button_num_5);
        digitButton6 = (Button) root.findViewById(R.id.m_button_num_6);
        digitButton7 = (Button) root.findViewById(R.id.m_button_num_7);
        digitButton8 = (Button) root.findViewById(R.id.m_button_num_8);
        digitButton9 = (Button) root.findViewById(R.id.m_button_num_9);

        deleteButton = (TextView) root.findViewById(R.id.m_button_delete);
        pointText1 = (TextView) root.findViewById(R.id.m_text_point_1);
        pointText2 = (TextView) root.findViewById(R.id.m_text_point_2);
        pointText3 = (TextView) root.findViewById(R.id.m_text_point_3);
        pointText4 = (TextView) root.findViewById(R.id.m_text_point_4);

        digitContainer0 = (RelativeLayout) root.findViewById(R.id.m_relative_num_0);
        digitContainer1 = (RelativeLayout) root.findViewById(R.id.m_relative_num_1);
        digitContainer2 = (RelativeLayout) root.findViewById(R.id.m_relative_num_2);
        digitContainer3 = (RelativeLayout) root.findViewById(R.id.m_relative_num_3);
        digitContainer4 = (RelativeLayout) root.findViewById(R.id.m_relative_num_4);
        digitContainer5 = (RelativeLayout) root.findViewById(R.id.m_relative_num_5);
        digitContainer6 = (RelativeLayout) root.findViewById(R.id.m_relative_num_6);
        digitContainer7 = (RelativeLayout) root.findViewById(R.id.m_relative_num_7);
        digitContainer8 = (RelativeLayout) root.findViewById(R.id.m_relative_num_8);
        digitContainer9 = (RelativeLayout) root.findViewById(R.id.m_relative_num_9);
        rightKeyContainer = (RelativeLayout) root.findViewById(R.id.m_relative_num_right);
        leftKeyContainer = (RelativeLayout) root.findViewById(R.id.m_relative_num_left);

        row0Layout = (LinearLayout) root.findViewById(R.id.m_linear_0);
        row123Layout = (LinearLayout) root.findViewById(R.id.m_linear_123);
        row456Layout = (LinearLayout) root.findViewById(R.id.m_linear_456);
        row789Layout = (LinearLayout) root.findViewById(R.id.m_linear_789);
        pointRowLayout = (LinearLayout) root.findViewById(R.id.m_linear_point);
        // The delete key and all ten digit keys share this view as listener; onClick tells them
        // apart by view id.
        deleteButton.setOnClickListener(this);
        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
        inputBuffer = new StringBuffer();
    }
    
    
    /**
     * Applies one drawable resource to the ten digit keys only; the delete key keeps its own
     * background.
     */
    public void setButtonBgRes(int id) {
        digitButton1.setBackgroundResource(id);
        digitButton2.setBackgroundResource(id);
        digitButton3.setBackgroundResource(id);
        digitButton4.setBackgroundResource(id);
        digitButton5.setBackgroundResource(id);
        digitButton6.setBackgroundResource(id);
        digitButton7.setBackgroundResource(id);
        digitButton8.setBackgroundResource(id);
        digitButton9.setBackgroundResource(id);
        digitButton0.setBackgroundResource(id);
    }
    
    /**
     * Applies one drawable resource to all four dots; the selected state set by the indicator
     * methods only shows if that drawable has a selected state.
     */
    public void setPointBgRes(int id) {
        pointText1.setBackgroundResource(id);
        pointText2.setBackgroundResource(id);
        pointText3.setBackgroundResource(id);
        pointText4.setBackgroundResource(id);
    }
    
    /**
     * The value goes straight to TextView.setTextColor(int), so it is a color value rather than a
     * resource id; the delete key is recolored along with the digits.
     */
    public void setTextColor(int id) {
        deleteButton.setTextColor(id);
        digitButton1.setTextColor(id);
        digitButton2.setTextColor(id);
        digitButton3.setTextColor(id);
        digitButton4.setTextColor(id);
        digitButton5.setTextColor(id);
        digitButton6.setTextColor(id);
        digitButton7.setTextColor(id);
        digitButton8.setTextColor(id);
        digitButton9.setTextColor(id);
        digitButton0.setTextColor(id);
    }

    /**
     * 根据界面实际宽度，重新设置按键容器的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The arithmetic is done in integers on the padded width: a 720 px view with 20 px padding
        // on each side gives 680 * 2 / 7 = 194, and the fraction is dropped before the float is
        // stored.
        keyHeight = (w - getPaddingLeft()-getPaddingRight()) * 2 / 7;
        // One LayoutParams object, taken from the first digit cell, is handed to all twelve cells,
        // so they all share its height and its other settings.
        ViewGroup.LayoutParams params = digitContainer1.getLayoutParams();
        params.height = (int) keyHeight;
        digitContainer0.setLayoutParams(params);
        digitContainer1.setLayoutParams(params);
        digitContainer2.setLayoutParams(params);
        digitContainer3.setLayoutParams(params);
        digitContainer4.setLayoutParams(params);
        digitContainer5.setLayoutParams(params);
        digitContainer6.setLayoutParams(params);
        digitContainer7.setLayoutParams(params);
        digitContainer8.setLayoutParams(params);
        digitContainer9.setLayoutParams(params);
        leftKeyContainer.setLayoutParams(params);
        rightKeyContainer.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // While the shake animation runs, every press, including delete, is ignored.
        if (!inputLocked) {
            // 输入已满或为空时，清空输入，重新开始
            if (inputBuffer.length() == 4 || inputBuffer.length() == 0) {
                // This runs before the key is read, so a press after a completed entry wipes the
                // old digits, and a digit key then becomes the first digit of the new entry. On an
                // empty buffer it also fires onInputCleared, which UnlockView uses to cancel its
                // pending delayed clear.
                clearInput();
                if (null != inputListener) {
                    inputListener.onInputCleared();
                }
            }
    
            int id = v.getId();
            if (id == R.id.m_button_num_0) {
                inputBuffer.append("0");
            } else if (id == R.id.m_button_num_1) {
                inputBuffer.append("1");
            } else if (id == R.id.m_button_num_2) {
                inputBuffer.append("2");
            } else if (id == R.id.m_button_num_3) {
                inputBuffer.append("3");
            } else if (id == R.id.m_button_num_4) {
                inputBuffer.append("4");
            } else if (id == R.id.m_button_num_5) {
                inputBuffer.append("5");
            } else if (id == R.id.m_button_num_6) {
                inputBuffer.append("6");
            } else if (id == R.id.m_button_num_7) {
                inputBuffer.append("7");
            } else if (id == R.id.m_button_num_8) {
                inputBuffer.append("8");
            } else if (id == R.id.m_button_num_9) {
                inputBuffer.append("9");
            } else if (id == R.id.m_button_delete) {
                // After the clearing step above, the length here is 0 to 3; delete drops the last
                // digit and redraws the dots, e.g. 3 digits become 2 with two dots lit.
                if (inputBuffer.length() > 0 && inputBuffer.length() != 4) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    updateIndicator(inputBuffer.length());
                }
                // Returning here keeps delete out of the completion check below, so removing a
                // digit never reports a password.
                return;
            }
            if (null != inputBuffer && inputBuffer.length() > 0) {
                // 根据当前输入的长度更新指示器，同时回调监听器
                updateIndicator(inputBuffer.length());
                // Only the fourth digit triggers the listener; the buffer is left full, so the
                // dots stay lit until the next press or clearInput.
                if (inputBuffer.length() == 4) {
                    if (inputListener != null) {
                        inputListener.onPasswordEntered(inputBuffer.toString());
                    }
                }
            }
        }
    }

    /**
     * Maps the digit count onto the dots: n digits light the first n dots. Zero goes through
     * clearInput, which also empties the buffer, and counts above four change nothing.
     */
    private void updateIndicator(int inputLength) {
        switch (inputLength) {
        case 0:
            clearInput();
            break;
        case 1:
            setIndicatorStates(false, false, false);
            break;
        case 2:
            setIndicatorStates(true, false, false);
            break;
        case 3:
            setIndicatorStates(true, true, false);
            break;
        case 4:
            setIndicatorStates(true, true, true);
            break;
        default:
            break;
        }
    }

    /**
     * An abstract class with empty defaults rather than an interface, so a listener overrides only
     * the callbacks it needs.
     */
    public static abstract class PasswordInputListener {
        public void onPasswordEntered(String input) {
        }

        public void onInputCleared() {
        }
    }

    // 清空输入，重置指示点状态
    public final void clearInput() {
        // Setting the length to zero reuses the same buffer; this runs when the shake ends, from
        // onClick, and from the host's delayed clear.
        inputBuffer.setLength(0);
        pointText1.setSelected(false);
        pointText2.setSelected(false);
        pointText3.setSelected(false);
        pointText4.setSelected(false);
    }

    // 播放错误密码的动画，左右震动，最后清空
    public final void playErrorShake() {
        // Locks input first so presses during the 600 ms shake cannot change the buffer; the lock
        // is lifted only in onAnimationEnd.
        inputLocked = true;
        AnimatorSet set = new AnimatorSet();
        // The keyframes move the dot row up to 20 px each way and shrink back to 0, spread evenly
        // over the duration by the linear interpolator.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(pointRowLayout, View.TRANSLATION_X,
                new float[] {0f, 20f, -20f, 20f, -20f, 10f, -10f, 5f, -5f, 3f, -3f, 0f });
        set.setInterpolator(new LinearInterpolator());
        set.play(translationX);
        set.setDuration(600);
        set.start();

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Unlocks before clearing so the pad accepts the next press as a fresh entry.
                inputLocked = false;
                clearInput();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * The first dot is always lit because this is only reached with one or more digits; the three
     * flags control dots two to four.
     */
    private void setIndicatorStates(boolean state2, boolean state3, boolean state4) {
        pointText1.setSelected(true);
        pointText2.setSelected(state2);
        pointText3.setSelected(state3);
        pointText4.setSelected(state4);
    }

    /**
     * Replaces any earlier listener; passing null silences both completion and clear callbacks.
     */
    public void setOnPassInputLinstener(PasswordInputListener luPasswordListener) {
        this.inputListener = luPasswordListener;
    }
}

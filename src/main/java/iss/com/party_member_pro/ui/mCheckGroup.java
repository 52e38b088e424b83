/*
 * Shows a multiple-choice question as a title, a description and one checkbox per option, and
 * writes the user's choices back into the bound question's answer list. initContent fills the
 * views from the question; each checkbox's view id is its option index, which the shared listener
 * uses to update the matching answer entry.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.ArrayList;

public class mCheckGroup extends LinearLayout{

    private TextView qs_ckg_title,qs_ckg_describe;
    private LinearLayout qs_ckg_group;
    private Context context;
    /**
     * Question whose answer list the checkbox listener updates; set by initContent.
     */
    private BaseQuestion question;

    private final static String TAG = "mCheckGroup";

    public mCheckGroup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public mCheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public mCheckGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.question_checkbox_layout,this,true);
        qs_ckg_title = (TextView) v.findViewById(R.id.qs_ckg_title);
        qs_ckg_describe = (TextView) v.findViewById(R.id.qs_ckg_describe);
        qs_ckg_group = (LinearLayout) v.findViewById(R.id.qs_ckg_group);
    }

    /**
     * Needs at least one answer entry per option; any entry other than "-1" shows that option
     * checked.
     */
    public void initContent(BaseQuestion question) throws Exception {
        this.question = question;
        LogUtils.E(TAG,"组件bean===》"+question.toString());
        qs_ckg_title.setText(question.getQuestion());
        qs_ckg_describe.setText(question.getDes());

        ArrayList<String> answers  = question.getAnswer();
        for(int i = 0;i<question.getOptions().size();i++){
            boolean isCheck = false;
            if(!answers.get(i).equals("-1")){
                isCheck = true;
            }
            qs_ckg_group.addView(initRadioButton(question.getOptions().get(i),i,isCheck),i);
        }
    }

    /**
     * Creates the checkbox for one option: the view id is the option index and the tag is the
     * option's own id. The default button image and background are removed and the selector
     * drawable is drawn left of the text, 5dp from it.
     */
    private CheckBox initRadioButton(BaseOption option,int id ,boolean isCheck) {
        LogUtils.E(TAG,"选项bean==》"+option.toString());
        CheckBox radioButton = new CheckBox(context);
        radioButton.setTextSize(16);
        radioButton.setText(option.getName());
        radioButton.setId(id);
        radioButton.setTag(option.getId());
        radioButton.setChecked(isCheck);
        radioButton.setButtonDrawable(null);
        radioButton.setBackground(null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ques_check_selector, 0, 0, 0);
        radioButton.setCompoundDrawablePadding(SizeUtils.dp2px(context,5));
        radioButton.setTextColor(context.getResources().getColorStateList(R.color.check_radio_text_color));
        // Attached after setChecked, so the initial state is not written back into the answers.
        radioButton.setOnCheckedChangeListener(changeListener);
        return radioButton;
    }
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if(isChecked){
                    // Remove then insert at the same index replaces that entry; a checked option
                    // stores the first character of its name, e.g. "C、text" stores "C".
                    question.getAnswer().remove(buttonView.getId());
                    question.getAnswer().add(buttonView.getId(),question.getOptions().get(buttonView.getId()).getName().subSequence(0,1).toString());
                }else {
                    // Unchecked options go back to "-1".
                    question.getAnswer().remove(buttonView.getId());
                    question.getAnswer().add(buttonView.getId(),"-1");
                }
            } catch (Exception e) {
                // Failures such as an empty option name are only printed, not shown to the user.
                e.printStackTrace();
            }

        }
    };

    /**
     * Answers as held by the bound question; call only after initContent.
     */
    public ArrayList<String> getAnswer() {
        return question.getAnswer();
    }

    /**
     * Always returns false; mRadioGroup's version always returns true.
     */
    public boolean isChecked() {
        return false;
    }

}

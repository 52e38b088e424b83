/*
 * Shows a single-choice question as a title, a description and a RadioGroup with one button per
 * option. The group's listener, attached when the view is built, rebuilds the bound question's
 * whole answer list on every selection change, so after a successful change at most one option
 * holds a value other than "-1".
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class mRadioGroup extends LinearLayout{

    private TextView qs_rdg_title,qs_rdg_describe;
    private RadioGroup qs_rdg_group;
    private Context context;
    /**
     * Null until initContent runs; the listener checks for that because it is attached earlier, in
     * initView.
     */
    private BaseQuestion question;

    private final static String TAG = "mRadioGroup";

    public mRadioGroup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public mRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public mRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.question_radio_group,this,true);
        qs_rdg_title = (TextView) v.findViewById(R.id.qs_rdg_title);
        qs_rdg_describe = (TextView) v.findViewById(R.id.qs_rdg_describe);
        qs_rdg_group = (RadioGroup) v.findViewById(R.id.qs_rdg_group);
        qs_rdg_group.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Needs answers at least as long as options; an entry other than "-1" checks that button.
     */
    public void initContent(BaseQuestion question) throws Exception {
        this.question = question;
        qs_rdg_title.setText(question.getQuestion());
        qs_rdg_describe.setText(question.getDes());

        ArrayList<String> answers  = question.getAnswer();
        for(int i = 0;i<question.getOptions().size();i++){
            boolean isCheck = false;
            if(!answers.get(i).equals("-1")){
                isCheck = true;
            }
            // Each button is added at index i with id i, so the group's checkedId equals the
            // option index.
            qs_rdg_group.addView(initRadioButton(question.getOptions().get(i),i,isCheck),i);
        }
    }

    /**
     * The tag is the option's own id and the view id its index; styled like the checkbox variant
     * but with the radio selector drawable.
     */
    private RadioButton initRadioButton(BaseOption option,int id,boolean isCheck) {
        LogUtils.E(TAG,"选项bean==》"+option.toString());
        RadioButton radioButton = new RadioButton(context);
        radioButton.setTextSize(16);
        radioButton.setId(id);
        radioButton.setTag(option.getId());
        radioButton.setText(option.getName());
        radioButton.setChecked(isCheck);
        radioButton.setButtonDrawable(null);
        radioButton.setBackground(null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ques_radio_selector, 0, 0, 0);
        radioButton.setCompoundDrawablePadding(SizeUtils.dp2px(context,5));
        radioButton.setTextColor(context.getResources().getColorStateList(R.color.check_radio_text_color));

        return radioButton;
    }

    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            try {

                if(question != null){
                    // Rebuilt from scratch with one entry per option: the checked option gets the
                    // first character of its name and all others "-1", e.g. checking id 1 of
                    // options A, B, C gives [-1, B, -1]; checkedId -1 gives all "-1".
                    question.getAnswer().clear();
                    int i = 0;
                    while (i<question.getOptions().size()){
                        if(i == checkedId){
                            question.getAnswer().add(question.getOptions().get(checkedId).getName().subSequence(0,1).toString());
                        }else{
                            question.getAnswer().add("-1");
                        }
                        i++;
                    }

                }
            } catch (Exception ex){
                // Errors such as an empty option name are logged and shown as a toast; entries
                // added before the failure stay in the list.
                LogUtils.E(TAG,ex);
                ToastUtils.showToast(context,"题型数据异常");
            }

        }
    };
    public interface onCheckChangeListener{
        void onChange(JSONObject qJso);
    }



    /**
     * Answers as held by the bound question; call only after initContent.
     */
    public ArrayList<String> getAnswer() {
        return question.getAnswer();
    }

    /**
     * Always true, the opposite of mCheckGroup.isChecked.
     */
    public boolean isChecked() {
        return true;

    }

}

/*
 * Provides an in-place editor for one BaseQuestion: a text field for the question, a checkbox for
 * its type, and one row per option with text, an answer checkbox and add and delete icons. init
 * binds the question and rebuilds every option row from the question's options and answers, which
 * are parallel lists where "-1" marks an unselected option and any other value is that option's
 * first character. Shared focus fields tell the single TextWatcher which field is being typed
 * into, so edits go straight into the bound question. Add, delete and clear change the question
 * and then call init again, and the submit buttons set the type from the answer count before
 * passing the question to the OnSubmit callback.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.util.LogUtils;

import java.util.ArrayList;

public class EdtTestViewGroup extends LinearLayout{

    private Context context;
    private final static String TAG = "EdtTestViewGroup";
    private EditText edt_test_question;
    private LinearLayout edt_option_group;
    private CheckBox edt_test_ck;
    private Button edit_test_clean,edit_test_submit,edit_test_submit2;

    /**
     * Question being edited; every listener reads and writes it directly, so init must set it
     * before any listener can fire.
     */
    private BaseQuestion question;
    /**
     * Id of the last view whose focus changed; -1 means none, and afterTextChanged then ignores
     * edits.
     */
    private int edit_focus_id = -1;
    /**
     * Tag of that view: -1 for the question field, otherwise the option row index that picks which
     * option gets the typed text.
     */
    private int edit_focus_index = -1;
    public EdtTestViewGroup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EdtTestViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EdtTestViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Runs from every constructor, so the cached widgets exist before init is called.
     */
    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.edt_test_layout, this,true);
        edt_test_question = (EditText) v.findViewById(R.id.edt_test_question);
        edt_option_group = (LinearLayout) v.findViewById(R.id.edt_option_group);
        edt_test_ck = (CheckBox) v.findViewById(R.id.edit_test_ck);
        edit_test_clean = (Button) v.findViewById(R.id.edit_test_clean);
        edit_test_submit = (Button) v.findViewById(R.id.edit_test_submit);
        edit_test_submit2 = (Button) v.findViewById(R.id.edit_test_submit2);
    }

    /**
     * Fills the editor with the given question, adding a first empty option if it has none.
     * @param q
     */
    public void init(final BaseQuestion q){
        question = q;
        // A question with no options gets option A (char code 65) with id 0 and an unselected "-1"
        // answer, so after init the editor shows at least one row.
        if(question.getOptions().size() == 0){
            question.getOptions().add(new BaseOption(0,(char)(65)+"、"));
            question.getAnswer().add("-1");
        }
        edt_test_question.setText(question.getQuestion());
        edt_test_question.addTextChangedListener(textWatcher);
        // Tag -1 marks the question field, so focusChange stores index -1 for it.
        edt_test_question.setTag(-1);
        edt_test_question.setOnFocusChangeListener(focusChange);

        // Checked for every type except 1; the listener maps checked to type 2 and unchecked to
        // type 1.
        edt_test_ck.setChecked((1 == question.getType())?false:true);
        edt_test_ck.setTag(-1);
        edt_test_ck.setOnCheckedChangeListener(changeListener);

        edit_test_clean.setOnClickListener(btnOnclick);
        edit_test_submit.setOnClickListener(btnOnclick);
        edit_test_submit2.setOnClickListener(btnOnclick);

        // Answers are read by option index, so the answer list must be at least as long as the
        // options list.
        ArrayList<String> answers  = question.getAnswer();
        // Old rows are dropped first so each init rebuilds the rows instead of appending to them.
        edt_option_group.removeAllViews();
        for(int i = 0;i<question.getOptions().size();i++){
            boolean isCheck = false;
            if(!answers.get(i).equals("-1")){
                isCheck = true;
            }
            edt_option_group.addView(initItem(i,isCheck));
        }
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // No field has had a focus change yet, or focus was reset by a delete or clear, so the
            // text is not stored.
            if(edit_focus_id<0){
                return;
            }
            // All option fields share one id, so any other id means an option row, chosen by
            // edit_focus_index.
            if(edit_focus_id == R.id.edt_test_question){
                question.setQuestion(edt_test_question.getText().toString().trim());
            }else {
                EditText edt = (EditText) ((LinearLayout) edt_option_group.getChildAt(edit_focus_index)).findViewById(R.id.edt_option);
                question.getOptions().get(edit_focus_index).setName(edt.getText().toString().trim());
            }
        }
    };
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The tag is -1 for the type checkbox and the row index for answer checkboxes.
            int pos = (Integer) buttonView.getTag();

            try {
                if(isChecked){
                    if(buttonView.getId() == edt_test_ck.getId()){
                        question.setType(2);
                        return;
                    }

                    // A checked answer stores the first character of the row's text, e.g. "B、yes"
                    // stores "B"; empty text makes subSequence throw, and the catch leaves the
                    // answer unchanged.
                    EditText edt = (EditText) ((LinearLayout)edt_option_group.getChildAt(pos)).findViewById(R.id.edt_option);
                    LogUtils.E(TAG,buttonView.getId() + "---+---"+edt.getText().subSequence(0,1).toString());
                    question.getAnswer().set(pos,edt.getText().subSequence(0,1).toString());
                }else {
                    if(buttonView.getId() == edt_test_ck.getId()){
                        question.setType(1);
                        return;
                    }
                    LogUtils.E(TAG,buttonView.getId() + "--_---");
                    question.getAnswer().set(pos,"-1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    OnClickListener btnOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int count = 0;
            switch (v.getId()){
                case R.id.edit_test_clean:
                    // Clear swaps in an empty question; init then gives it a single option A.
                    question = new BaseQuestion();
                    // An option index is stale once the rows are rebuilt; a focused question field
                    // stays the edited field.
                    if (edit_focus_id != R.id.edt_test_question) {
                        edit_focus_index = -1;
                        edit_focus_id = -1;
                    }
                    question.setAnswer(new ArrayList<String>());
                    question.setOptions(new ArrayList<BaseOption>());
                    init(question);
                    break;
                case R.id.edit_test_submit:
                    // Type becomes 1 when exactly one option is marked as an answer and 0
                    // otherwise, replacing whatever the type checkbox set.
                    for (String answer:question.getAnswer()) {
                        if(!answer.equals("-1")){
                            count++;
                        }
                    }
                    if(count == 1){
                        question.setType(1);
                    }else {
                        question.setType(0);
                    }
                    // The callback is optional; without one, submit only updates the type.
                    if(submit != null) submit.onSubmit(question);
                    break;
                // Same type rule and callback as edit_test_submit.
                case R.id.edit_test_submit2:
                    count = 0;
                    for (String answer:question.getAnswer()) {
                        if(!answer.equals("-1")){
                            count++;
                        }
                    }
                    if(count == 1){
                        question.setType(1);
                    }else {
                        question.setType(0);
                    }
                    if(submit != null) submit.onSubmit(question);
                    break;
            }
        }
    };

    View.OnFocusChangeListener focusChange = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both gaining and losing focus without checking hasFocus, so the last focus
            // event decides where typed text goes.
            edit_focus_id = v.getId();
            edit_focus_index = (Integer) v.getTag();
        }
    };

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row index set in initItem.
            int pos = (Integer) v.getTag();
            int id = v.getId();
            LogUtils.E(TAG,"---点击按钮位置--"+pos);
            switch (id){
                case R.id.edt_add:
                    // Add appends at the end whatever row was clicked; the new option takes the
                    // current size as id and the letter at that position, e.g. with 3 options it
                    // gets id 3 and label D.
                    question.getOptions().add(new BaseOption(question.getOptions().size(),(char)(question.getOptions().size()+65)+"、"));
                    question.getAnswer().add("-1");
                    break;
                case R.id.edt_delete:
                    // Option and answer are removed at the same index to keep the lists parallel;
                    // the remaining options keep their names and ids.
                    question.getOptions().remove(pos);
                    question.getAnswer().remove(pos);
                    // Row indexes shift after a delete, so the stored focus is cleared to stop the
                    // watcher writing into a different option.
                    edit_focus_index = -1;
                    edit_focus_id = -1;
                    break;
            }
            // Every add or delete rebuilds all rows from the question.
            init(question);
        }
    };

    /**
     * Builds one option row; each child is tagged with index i so the shared listeners know which
     * option they act on.
     */
    private View initItem(int i,boolean isCheck){
        BaseOption baseOption = question.getOptions().get(i);
        View layout = LayoutInflater.from(context).inflate(R.layout.edt_option_item,null,true);
        layout.setId(i);
        TextView opt = (TextView) layout.findViewById(R.id.edt_option);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.edt_answer);

        ImageView add = (ImageView) layout.findViewById(R.id.edt_add);
        ImageView delete = (ImageView) layout.findViewById(R.id.edt_delete);

        opt.setTag(i);
        checkBox.setTag(i);
        add.setTag(i);
        delete.setTag(i);

        opt.setText(baseOption.getName());
        // The state is set before the listener is attached, so restoring it does not write back
        // into the answers.
        checkBox.setChecked(isCheck);
        checkBox.setOnCheckedChangeListener(changeListener);

        add.setOnClickListener(onClickListener);
        delete.setOnClickListener(onClickListener);

        opt.addTextChangedListener(textWatcher);
        opt.setOnFocusChangeListener(focusChange);
        return layout;
    }

    private BaseQuestion getQuestion(){
        return question;
    }

    private OnSubmit submit;

    /**
     * May be left null; the submit buttons check for it.
     */
    public void setOnSubmit(OnSubmit submit) {
        this.submit = submit;
    }

    /**
     * Receives the edited question when a submit button is pressed.
     */
    public interface OnSubmit{
        void onSubmit(BaseQuestion question);
    }
}

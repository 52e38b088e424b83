/*
 * Lets an administrator edit the test questions of one organization-life activity, passed in as a
 * serialized OrganizationLife under the "obj" extra. doBusiness fetches the existing questions by
 * the activity id. Each one becomes a BaseQuestion whose answer list runs parallel to its options,
 * shown in an EditQuestionAdapter. Adding or editing opens a full-screen EdtTestViewGroup popup,
 * whose submit either replaces the row at listIndex or appends a new one. The title bar's submit
 * flattens the whole list into indexed form parameters and posts them, closing the screen on
 * success.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.EditQuestionAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseOption;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.EdtTestViewGroup;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class EditTestQuestionActivity extends MyBaseActivity {

    private static final String TAG = "EditTestQuestionActivity";
    private Context context;

    private CustomTitleBar titlebar;
    private ListView listview;

    private LodingDialog dialog;

    /**
     * Questions shown and later submitted. Edits and deletes change this list in place, so the
     * adapter only needs a notify.
     */
    private ArrayList<BaseQuestion> list;

    /**
     * Row being edited, or -1 while a new question is being added. onSubmit reads it and then
     * resets it to -1.
     */
    private int listIndex=-1;

    private PopupWindow popupWindow;

    private OrganizationLife organizationLife;

    private EditQuestionAdapter adapter;

    NetCallBack CallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The fetched set replaces any local list, and organizationLife is overwritten with
            // the server copy.
            list = new ArrayList<>();
            organizationLife = (OrganizationLife) GsonUtil.jsonToObj(OrganizationLife.class, resp.getData());
            for (int i = 0; i < organizationLife.getQuestions().size(); i++) {
                BaseQuestion question=new BaseQuestion();
                question.setQuestion(organizationLife.getQuestions().get(i).getContent());
                // A server type of DAN maps to 1; any other type maps to 2.
                question.setType("DAN".equals(organizationLife.getQuestions().get(i).getExaType())?1:2);
                question.setId(organizationLife.getQuestions().get(i).getId());

                ArrayList<BaseOption> options = new ArrayList<>();
                ArrayList<String> answers = new ArrayList<>();
                // Answers arrive as a comma-separated list of option letters.
                String[] Answers=organizationLife.getQuestions().get(i).getAnswer().split(",");
                for (OrganizationLife.QuestionsBean.OpionsBean option : organizationLife.getQuestions().get(i).getOpions()) {
                    // Displayed option text joins letter and description with 、, which submit
                    // later splits apart again.
                    options.add(new BaseOption(option.getId(), option.getOptions()+"、"+option.getOptionDesc()));
                    // Each option gets one answer slot: its letter if that letter appears among
                    // the answers, otherwise -1. With options A, B, C and answer "A,C", the slots
                    // become A, -1, C.
                    String an="-1";
                    for (String s : Answers) {
                        if(option.getOptions().equals(s)){
                            an=s;
                        }
                    }
                    answers.add(an);
                }
                question.setOptions(options);
                question.setAnswer(answers);
                list.add(question);
            }
            setAdapter();

        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, e+code);
        }
    };


    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    BaseQuestion question=new BaseQuestion();
                    // A blank question starts with empty option and answer lists for the popup to
                    // fill.
                    question.setAnswer(new ArrayList<String>());
                    question.setOptions(new ArrayList<BaseOption>());
                    // -1 makes onSubmit append rather than replace.
                    listIndex=-1;
                    showPopu(question);
                    break;
                case R.id.titlebar_txt_right:
                    // Submitting an empty list is refused with a prompt.
                    if(list.size()>0){
                        submit();
                    }else {
                        ToastUtils.showToast(context,"请先添加试题");
                    }
                    break;
            }
        }
    };


    EditQuestionAdapter.OnClick onClick=new EditQuestionAdapter.OnClick() {
        @Override
        public void onEdit(int Index) {
            listIndex=Index;
            showPopu(list.get(Index));
        }

        @Override
        public void onDelete(int Index) {
            // Rows after Index shift up by one. onEdit sets listIndex afresh each time, so no
            // stored index has to be adjusted.
            list.remove(Index);
            adapter.notifyDataSetChanged();
        }
    };


    EdtTestViewGroup.OnSubmit submit=new EdtTestViewGroup.OnSubmit() {
        @Override
        public void onSubmit(BaseQuestion q) {
            popupWindow.dismiss();
            if(listIndex>=0){
                list.set(listIndex,q);
            }else{
                list.add(q);
            }
            // adapter is still null if the fetch has not set it yet, so the first added question
            // creates it.
            if(adapter==null){
                setAdapter();
            }else{
                adapter.notifyDataSetChanged();
            }
            listIndex=-1;
        }
    };





    @Override
    public void initView() {
        context=this;
        setContentView(R.layout.listview_layout);
        titlebar= (CustomTitleBar) findViewById(R.id.titlebar);
        listview= (ListView) findViewById(R.id.listview_list);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.setTextForView("", getResources().getString(R.string.branch_ac_edit), getResources().getString(R.string.submit));
        titlebar.setRightImg(R.drawable.add_icon);
    }

    @Override
    public void initListeners() {
        titlebar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        list=new ArrayList<>();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // The OrganizationLife id is needed by both the fetch and the submit.
            organizationLife=(OrganizationLife)bundle.getSerializable("obj");
        }else {
            ToastUtils.showToast(context,"数据拉取异常");
            finish();
        }
    }

    @Override
    public void doBusiness() {
        initTestData();
    }

    private void setAdapter(){
        adapter = new EditQuestionAdapter(list,context);
        listview.setAdapter(adapter);
        adapter.setOnclick(onClick);
    }

    private void initTestData(){
        setDialog("正在加载题库...");
        Param param1=new Param("id",organizationLife.getId());
        // The reply goes to CallBack, which also closes the loading dialog.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryPartyTest", TAG
                + "_list", CallBack,getCurrentUser().getToken(),param1);
    }


    private void showPopu(BaseQuestion question) {
        EdtTestViewGroup vg = new EdtTestViewGroup(context);
        vg.init(question);
        // The popup fills the screen. It is focusable so its fields can take input, and
        // outside-touchable together with the background drawable so touching outside closes it.
        popupWindow = new PopupWindow(vg,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.a8_round_bg));
        // Alpha 255 keeps the background fully opaque.
        popupWindow.getBackground().setAlpha(255);
        popupWindow.showAtLocation(titlebar, Gravity.BOTTOM, 0, 0);
        // The submit listener is attached after showing; onSubmit closes the popup itself.
        vg.setOnSubmit(submit);
    }


    private void submit(){
        setDialog("正在提交试题");
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("id",organizationLife.getId()));
        for (int i = 0; i < list.size(); i++) {
            // Parameters use indexed names, so question i becomes questions[i].content,
            // questions[i].exaType, questions[i].answer and questions[i].opions[k].optionDesc.
            params.add(new Param("questions["+i+"].content",list.get(i).getQuestion()));
            params.add(new Param("questions["+i+"].exaType",getDANorDUO(list.get(i).getAnswer(),list.get(i).getType())));
            String answer="";
            // Slots holding -1 are dropped and the rest are joined with commas, so A, -1, C is
            // sent as "A,C".
            for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
                if(!list.get(i).getAnswer().get(j).equals("-1")){
                    if(answer.length()>0){
                        answer=answer+","+list.get(i).getAnswer().get(j);
                    }else{
                        answer=answer+list.get(i).getAnswer().get(j);
                    }
                }
            }
            params.add(new Param("questions["+i+"].answer",answer));
            for (int k = 0; k < list.get(i).getOptions().size(); k++) {
                String opt=list.get(i).getOptions().get(k).getName();
                // Only the description after 、 is sent. A name without 、 throws an index exception
                // and is sent whole instead.
                try {
                    params.add(new Param("questions["+i+"].opions["+k+"].optionDesc",opt.split("、")[1]));
                }catch (Exception e){
                    e.printStackTrace();
                    params.add(new Param("questions["+i+"].opions["+k+"].optionDesc",opt));
                }
            }
        }
        // Sent as a POST tagged TAG + "_edt" with the user's token; submitCallBack handles the
        // reply.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/addPartyTest", TAG
                + "_edt", submitCallBack,getCurrentUser().getToken(),params);
    }


    NetCallBack submitCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(context, "测试题提交成功");
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, e);
        }
    };

    /**
     * Returns DAN or DUO for a question. Type 2 is always DUO; otherwise more than one real answer
     * makes it DUO. For type 1, slots A, -1, C count two answers and give DUO, while A, -1, -1
     * stays DAN.
     */
    private String getDANorDUO(ArrayList<String> answer,int type){
        String str="DAN";
        int i=0;
        for (String s : answer) {
            // Slots whose value ends in -1 are unselected options and are not counted.
            if(!s.endsWith("-1"))i++;
        }
        if(i>1)str="DUO";
        if(type==1&&!str.equals("DAN"))str="DUO";
        if(type==2)str="DUO";
        return str;
    }

    private void setDialog(String string) {
        // Any open dialog is closed first, so only one loading dialog shows at a time.
        if (dialog != null)
            dialog.dismiss();
        dialog = LodingDialog.getInstance(string);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}

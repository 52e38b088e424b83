/*
 * Shows a list of questions and hands each row's view to a RadioFactory, which builds it from the
 * BaseQuestion. It also offers a completeness check over all questions. Rows are rebuilt on every
 * getView call, and convertView is never reused. A question counts as answered when any of its
 * answer strings differs from "-1".
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.ui.RadioFactory;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

/**
 * 用于显示试题的界面
 */
public class MyQuestionAdapter extends BaseAdapter {

    private ArrayList<BaseQuestion> array;
    private Context context;
    private RadioFactory factory;
    private OnClick onClick;

    public MyQuestionAdapter(ArrayList<BaseQuestion> array, Context context) {
        this.array = array;
        this.context = context;
        factory = new RadioFactory();
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // If the factory throws for a question, an empty TextView is returned for that row so the
        // rest of the list still draws.
        try {
            view = factory.getView(array.get(position), context);
        } catch (Exception e) {
            e.printStackTrace();
            view = new TextView(context);
        }
        return view;
    }

    /**
     * 检查题目是否都做了,有没做的题时提示;返回的列表为空
     */
    public ArrayList<int[]> getAnswer() {

        ArrayList<int[]> s = new ArrayList<>();

        // Stops at the first unanswered question, so the toast appears at most once per call.
        for (BaseQuestion question : array) {
            if (!isWrite(question)) {
                ToastUtils.showToast(context, "还有题没有做");
                break;
            }
        }
        return s;
    }


    /**
     * 该题是否做了
     * @param base 题目
     * @return 是否做了
     */
    private boolean isWrite(BaseQuestion base) {
        boolean isCheck = false;
        // An empty answer list counts as not answered. For example, answers ["-1","2"] count as
        // answered, while ["-1"] does not.
        if (base.getAnswer().size() > 0) {
            for (String answer : base.getAnswer()) {
                if (!answer.equals("-1")) {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }


    public void setOnclick(OnClick onclick) {
        this.onClick = onclick;
    }

    public interface OnClick {
        void OnDelete(int position);
    }
}

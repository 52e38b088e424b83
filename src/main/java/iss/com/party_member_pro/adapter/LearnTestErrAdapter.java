/*
 * Lists the questions of an online test to show its errors. Each row shows the numbered question,
 * then every option lettered from A with the user's picks in red, then a "正确答案:" line naming the
 * correct options with their text. Options are matched to letters by index through LETTER_MARK,
 * wrapping with a modulo past Z. initAnswer fills the row's LinearLayout with option views and
 * clears it first because rows are recycled; onBindViewHolder then builds the correct-answer text.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.ErrOnLineTest;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示在线考试的错误信息适配器
 */

public class LearnTestErrAdapter extends RecyclerView.Adapter<LearnTestErrAdapter.LearnTestErrViewHolder> {
    private static final String SINGLE_TYPE = "DAN";
    private static final String MULTIPLE_TYPE = "DUO";
    /**
     * Option index i gets LETTER_MARK[i % 26], so index 0 is A, index 2 is C and index 26 wraps
     * back to A.
     */
    private static final String[] LETTER_MARK = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ErrOnLineTest> list;

    public LearnTestErrAdapter(Context context, ArrayList<ErrOnLineTest> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public LearnTestErrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LearnTestErrViewHolder holder = new LearnTestErrViewHolder(inflater.inflate(R.layout.learn_test_err_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(LearnTestErrViewHolder holder, int position) {
        ErrOnLineTest errOnLineTest = list.get(position);
        // The number is position + 1 followed by the Chinese list comma, so position 0 gives "1、"
        // and then the question.
        holder.tvTitle.setText((position + 1) + "、" + errOnLineTest.getQuestionContent());
        initAnswer(holder.llAnswer, errOnLineTest);
        List<ErrOnLineTest.OptionsBean> options = errOnLineTest.getOptions();
        String rightAnswer = errOnLineTest.getRightAnswer();
        StringBuilder answerTxt = new StringBuilder();
        answerTxt.append("正确答案:");
        // rightAnswer must be non-null and is split on commas, for example "A,C". Each letter is
        // compared with every option's letter, and a match appends "letter.description". With
        // options X, Y and Z, the result is "正确答案:A.X", a newline, then "C.Z".
        String[] split = rightAnswer.split(",");
        for (int i = 0; i < split.length; i++) {
            for (int j = 0; j < options.size(); j++) {
                if (split[i].equals(LETTER_MARK[j % LETTER_MARK.length])) {
                    // Only the last entry of the split gets no trailing newline, so separate
                    // answers sit on separate lines.
                    if(i == split.length-1) {
                        answerTxt.append(split[i]);
                        answerTxt.append(".");
                        answerTxt.append(options.get(j).getOptionDesc());
                    }else {
                        answerTxt.append(split[i]);
                        answerTxt.append(".");
                        answerTxt.append(options.get(j).getOptionDesc());
                        answerTxt.append("\n");
                    }
                }
            }
        }
        holder.tvCorrect.setText(answerTxt.toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 每个提问的答案
     * @param llAnswer
     * @param errOnLineTest
     */
    private void initAnswer(LinearLayout llAnswer, ErrOnLineTest errOnLineTest) {
        List<ErrOnLineTest.OptionsBean> options = errOnLineTest.getOptions();
        // The user's answer must be non-null, since contains is called on it for every option.
        String answer = errOnLineTest.getAnswer();
        // The previous bind's option views are removed first, or a recycled row would show two
        // sets.
        llAnswer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            View itemView = inflater.inflate(R.layout.learn_test_err_answer_list_item, null);
            TextView tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            TextView tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            // contains tests the whole answer string for each option letter, so an answer "A,C"
            // marks options A and C as the user's.
            if (answer.contains(LETTER_MARK[i % LETTER_MARK.length])) {
                tvNum.setBackgroundResource(R.drawable.red_circle);
                tvNum.setTextColor(context.getResources().getColor(R.color.white));
                tvAnswer.setTextColor(context.getResources().getColor(R.color.mark_red));
                tvNum.setText(LETTER_MARK[i % LETTER_MARK.length]);
                tvAnswer.setText(options.get(i).getOptionDesc() + "(你的答案)");
            } else {
                tvNum.setBackgroundResource(R.drawable.circle_icon);
                tvNum.setTextColor(context.getResources().getColor(R.color.text_balck));
                tvAnswer.setTextColor(context.getResources().getColor(R.color.text_balck));
                tvNum.setText(LETTER_MARK[i % LETTER_MARK.length]);
                tvAnswer.setText(options.get(i).getOptionDesc());
            }
            llAnswer.addView(itemView);
        }
    }

    class LearnTestErrViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle, tvCorrect;
        LinearLayout llAnswer;
        /**
         * Looks up the title, option container and correct-answer views once per inflated row.
         */
        private LearnTestErrViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llAnswer = (LinearLayout) itemView.findViewById(R.id.ll_answer);
            tvCorrect = (TextView) itemView.findViewById(R.id.tv_correct);
        }
    }
}

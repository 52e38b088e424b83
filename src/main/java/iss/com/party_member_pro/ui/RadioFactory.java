/*
 * Picks the view for a question by type: type 1 becomes a single-choice mRadioGroup, any other
 * type a multiple-choice mCheckGroup, each filled from the question.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.view.View;

import iss.com.party_member_pro.bean.BaseQuestion;

public class RadioFactory {

    /**
     * Exceptions from initContent, such as an answer list shorter than the options, pass to the
     * caller.
     */
    public View getView(BaseQuestion question, Context context) throws Exception{
        if(question.getType() == 1){
            return getRadioView(question,context);
        }else {
            return getCheckView(question,context);
        }
    }

    public mRadioGroup getRadioView(BaseQuestion question,Context context) throws Exception{
        mRadioGroup mrg = new mRadioGroup(context);
        mrg.initContent(question);
        return mrg;
    }

    public mCheckGroup getCheckView(BaseQuestion question,Context context) throws Exception{
        mCheckGroup mcg = new mCheckGroup(context);
        mcg.initContent(question);
        return mcg;
    }
}

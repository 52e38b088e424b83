/*
 * Lets the user choose between a meeting type ("HY") and an activity type ("HD") and returns that
 * choice. initView creates choiceTitle as a meeting by default, and the radio listener rewrites
 * both its title and its type. When the title bar's right button is pressed, that same object is
 * sent back under "type".
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChoiceTitle;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class ChoiceTitleActivity extends MyBaseActivity {
    private static final String MEET_TYPE = "HY";
    private static final String ACTIVITY_TYPE = "HD";

    private Activity activity;
    private CustomTitleBar titleBar;
    private RadioGroup rgTitle;
    private RadioButton rbActivity;
    private RadioButton rbMeet;

    private ChoiceTitle choiceTitle;
    /**
     * Starts as MEET_TYPE, which matches the default title that initView gives choiceTitle.
     */
    private String type = MEET_TYPE;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choice_title);

        activity = this;
        titleBar = findViewById(R.id.titlebar);
        rgTitle = findViewById(R.id.rg_title);
        rbActivity = findViewById(R.id.rb_activity);
        rbMeet = findViewById(R.id.rb_meet);

        titleBar.setTextForView("", getResources().getString(R.string.branch_activity_choice),
                getResources().getString(R.string.submit));

        // choiceTitle must exist before initListeners runs, because both listeners read it.
        choiceTitle = new ChoiceTitle();
        choiceTitle.setTitle("会议");
        choiceTitle.setType(type);
    }

    @Override
    public void initListeners() {
        rgTitle.setOnCheckedChangeListener(onCheckedChangeListener);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }


    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two known button ids change the choice; any other id leaves choiceTitle as
            // it was.
            switch (checkedId) {
                case R.id.rb_meet:
                    type = MEET_TYPE;
                    choiceTitle.setTitle("会议");
                    choiceTitle.setType(type);
                    break;
                case R.id.rb_activity:
                    type = ACTIVITY_TYPE;
                    choiceTitle.setTitle("活动");
                    choiceTitle.setType(type);
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    Bundle bundle = new Bundle();
                    // Returns the current ChoiceTitle as a Serializable, so the caller reads it
                    // with the "type" key.
                    bundle.putSerializable("type", choiceTitle);
                    setResultOk(bundle);
                    break;
            }
        }
    };
}

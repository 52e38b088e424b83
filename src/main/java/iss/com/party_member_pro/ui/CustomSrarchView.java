/*
 * Search box built from an EditText with search and clear icons, inflated from search_layout into
 * this LinearLayout. Callers react through two optional listeners. OnClick receives explicit
 * search and delete actions. OnSearchTextListener receives every text change, plus an empty-string
 * notice when a search is fired with blank input. The TextWatcher toggles the icons so they show
 * only while there is text.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomSrarchView extends LinearLayout {

    private Context context;
    private View view;
    private EditText etSearch;
    private ImageView ivDelete;
    private ArrayList<HashMap<String, Object>> arrayList;
    private ArrayAdapter<HashMap<String, Object>> adapter;
    private ImageView ivSearch;

    public CustomSrarchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomSrarchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomSrarchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
        initListener();
    }

    private void initViews() {
        // Attaching to this with attachToRoot true lets the findViewById calls below reach the
        // inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.search_layout, this, true);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

    }

    /**
     * Must run after initViews, since it registers on the views found there.
     */
    private void initListener() {
        etSearch.addTextChangedListener(watcher);
        etSearch.setOnEditorActionListener(actionListener);
        ivDelete.setOnClickListener(onClickListener);
        ivSearch.setOnClickListener(onClickListener);
    }


    /**
     * Null becomes an empty hint rather than being passed through.
     */
    public void setHint(String string) {
        if (string == null) {
            string = "";
        }
        etSearch.setHint(string);
    }

    public void setHint(SpannableString string) {
        etSearch.setHint(string);
    }

    /**
     * Null becomes empty text; setting text fires the watcher, so the icons and
     * OnSearchTextListener update too.
     */
    public void setText(String string) {
        LogUtils.E("getSearch","---->>>>>>>"+string);
        if (string == null) {
            string = "";
        }
        etSearch.setText(string);
    }

    public void setText(SpannableString string) {
        etSearch.setText(string);
    }


    //搜索事件监听，和删除事件监听
    public interface OnClick {
        void onSearch(String str);

        void onDelete();
    }

    /**
     * Null until setOnClick is called; every use checks for null first.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }


    /**
     * 搜索框内容发生改变时，实时监听，进行删除框的显示和隐藏
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.E("=======","search change txt="+s.toString());
            // Empty text hides both the search and delete icons; typing any character shows both
            // again.
            if (s.length() == 0) {
                ivSearch.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
            } else {
                ivSearch.setVisibility(VISIBLE);
                ivDelete.setVisibility(VISIBLE);
            }
            // Every edit, including clearing, is forwarded with the untrimmed text.
            if (listener != null) {
                listener.onValue(s.toString());
            }
        }
    };


    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled, and it is consumed by returning true;
            // other actions return false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Here search() runs before onSearch; the icon click path below calls them in the
                // opposite order.
                if (onClick != null) {
                    onClick.onSearch(etSearch.getText().toString().trim());
                }
                return true;
            }
            return false;
        }
    };


    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    if (onClick != null) {
                        // onDelete is told before the text is cleared; clearing then fires the
                        // watcher, which hides the icons and sends "" to OnSearchTextListener.
                        onClick.onDelete();
                    }
                    etSearch.setText("");
                    break;
                case R.id.iv_search:
                    if (onClick != null) {
                        onClick.onSearch(etSearch.getText().toString().trim());
                    }
                    search();
                    break;
            }
        }
    };

    private OnSearchTextListener listener = null;

    /**
     * Sends the trimmed text to OnSearchTextListener only when it is empty; for example, "   "
     * trims to "" and is sent, while non-empty text sends nothing from here.
     */
    private void search() {
        String content = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onValue(content);
            }
        }
    }

    public interface OnSearchTextListener {
        public void onValue(String text);
    }

    public void setOnSearchTextListener(OnSearchTextListener listener) {
        this.listener = listener;
    }

    /**
     * 设置列表数据
     *
     * @param arrayList
     */
    public void setListData(ArrayList<HashMap<String, Object>> arrayList) {
        // Keeps the caller's list by reference.
        this.arrayList = arrayList;

    }

}

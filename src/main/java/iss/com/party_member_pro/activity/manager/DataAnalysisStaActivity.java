/*
 * Shows a scrollable list of statistics charts built from one server reply. The activity reads a
 * JSON query string from its launch extras and posts it with the current user's token. On success
 * it parses the reply into a DataAnalysisResult. groupData turns each non-empty section of that
 * result into a DataAnalysisSta entry, which is type 1 with pie slices, type 2 with grouped bars,
 * or type 3 with a single list bean, and appends it in a fixed order to the shared list field.
 * setAdapter binds that list to the RecyclerView, and tapping an entry passes the same list
 * element on to DataAlyStaPerActivity, while a wait dialog covers the screen from request to
 * reply.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DataAnalysisStaAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.DataAnalysisResult;
import iss.com.party_member_pro.bean.DataAnalysisSta;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.WaitDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The list field feeds both the adapter and the click handler, so an item's adapter position is
 * also its index in list. Any change that reorders or filters list after setAdapter has run must
 * keep the two in step.
 */
public class DataAnalysisStaActivity extends MyBaseActivity {

    /**
     * Passed to OkHttpUtil as the request tag alongside the callback; nothing in this class logs
     * with it.
     */
    private static final String TAG = "DataAnalysisStaActivity";

    /**
     * Kept so the anonymous listeners and the callback can reach the activity as the context for
     * toasts, the wait dialog and the adapter.
     */
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvList;
    /**
     * Created in doBusiness just before the request is sent, filled only by groupData, then handed
     * to the adapter and read again on item clicks. It stays null when no query JSON was supplied.
     */
    private List<DataAnalysisSta> list;
    /**
     * Made visible when groupData produced no entries and hidden otherwise.
     */
    private TextView noData;
    /**
     * Built in doBusiness. The pattern always gives exactly one fractional digit and at least one
     * integer digit, so 0 renders as 0.0 and 50 as 50.0.
     */
    private DecimalFormat format;

    /**
     * Request body for the statistics call, read from the launch extras under the key json. A null
     * or empty value makes doBusiness return before anything is sent.
     */
    private String json;

    @Override
    public void initView() {
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_data_analysis_sta);

        activity = this;
        titleBar = findViewById(R.id.titlebar);
        rvList = findViewById(R.id.rv_list);
        noData = findViewById(R.id.list_nodata);

        // The left text is empty and the right text is the update label; clickListener treats a
        // tap on that right text like the back image and closes the screen.
        titleBar.setTextForView("", getString(R.string.analysis_sta), getString(R.string.analysis_update));
    }

    @Override
    public void initListeners() {
        // clickListener is a field initialised when the activity object is constructed, so it is
        // already non-null when it is registered here.
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        // Only the json extra is read. A missing extras bundle leaves json null, which doBusiness
        // handles the same way as an empty string.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            json = bundle.getString("json");
        }
    }

    @Override
    public void doBusiness() {
        // TextUtils.isEmpty is true for both null and empty. With no query the dialog is never
        // shown, list stays null and no adapter is attached.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // list and format are created here and not in field initialisers, and both must exist
        // before the callback reaches groupData, which is why they are set up before getData sends
        // the request.
        list = new ArrayList<>();
        format = new DecimalFormat("###,###,##0.0");
        // Every path that follows dismisses this dialog: the missing-user return in getData and
        // both branches of the callback.
        showDialog("统计结果...");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is made. The dialog is closed and the screen is left
        // with neither an adapter nor the no-data text.
        if (null == getCurrentUser()) {
            disDialog();
            return;
        }
        // Posts json as the body together with the user's token; the reply arrives in callBack,
        // which drives the rest of the screen.
        OkHttpUtil.getInstance().requestPostJson("http://203.0.113.1:7070/fun/statistics/info",
                TAG, callBack, getCurrentUser().getToken(), json);
    }

    /**
     * Each block checks one field of dto for null or emptiness, so sections the server leaves out
     * add nothing, and the block order is the order the charts appear in. Pie blocks label each
     * slice with its share of the total and its raw count. Bar blocks copy counts without
     * percentages, and single-bean blocks wrap one count with its dto. Needs format and list to be
     * initialised, and calls setAdapter once at the end.
     */
    private void groupData(DataAnalysisResult dto) {
        /** 组织信息统计 */
        if (null != dto.getBraParty() && !dto.getBraParty().isEmpty()) {
            /** 当前组织信息汇总 1 饼形图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织信息统计");
            List<DataAnalysisResult.BraPartyBean> datas = dto.getBraParty();
            // The tab name comes from the first element only, and the isEmpty check above
            // guarantees that index 0 exists. Option descriptions on later elements are ignored.
            sta.setTabName(datas.get(0).getOptionDesc());
            // Type 1 entries are filled through setPieList, type 2 through setBarList and type 3
            // through setListBean. Each block sets only the member that matches the type it
            // assigns.
            sta.setType(1);

            // The total is summed in a first pass so that the second pass can compute each slice's
            // share.
            int total = 0;
            for (DataAnalysisResult.BraPartyBean data : datas) {
                total += data.getNums();
            }
            // cent starts at 0% and is reassigned only while total is positive. With a total of
            // zero every slice is labelled 0% and no division by zero happens.
            String cent = "0%";
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    // The cast to double forces floating division. With counts 1 and 2 the total
                    // is 3: the first slice gives 1/3.0*100 = 33.33, formatted as 33.3%, and the
                    // second gives 66.67, formatted as 66.7%.
                    cent = format.format(datas.get(i).getNums() / (double) total * 100) + "%";
                }
                // The label is the description, a full-width colon, the percentage, then the raw
                // count in full-width parentheses, for example description：33.3%（1）.
                bean.setName(datas.get(i).getOrgAffiliationDesc() + "：" + cent
                        + "（" + datas.get(i).getNums() + "）");
                // The raw count is stored apart from the label, so the number and the formatted
                // text travel separately in each slice.
                bean.setNum(datas.get(i).getNums());
                lists.add(bean);
            }
            // The entry is appended only after every slice is built, so list never holds a partly
            // filled pie.
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 组织信息统计 */
        DataAnalysisResult.BraUserBean braParty = dto.getBraPartyOne();
        // Single-value section: the count is copied as is and no total or percentage is computed.
        if (null != braParty) {
            /** 当前组织信息汇总 3 列表 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织信息统计");
            sta.setType(3);
            sta.setTabName(braParty.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(braParty.getOptionDesc());
            bean.setNum(braParty.getNums());
            // The flag is written onto the dto from the parsed result before the dto is attached,
            // so it travels with the item when the item is serialized on click. This section and
            // danBraVol set it false; every other single-bean section sets it true.
            braParty.getDto().setPerson(false);
            bean.setDto(braParty.getDto());
            // A type 3 entry holds only this one bean, with no pie list and no bar list.
            sta.setListBean(bean);
            list.add(sta);
        }

        /** 组织信息统计 */
        if (null != dto.getOrgType() && !dto.getOrgType().isEmpty()) {
            /** 当前组织信息汇总 1 饼形图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.OrgTypeBean> datas = dto.getOrgType();
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.OrgTypeBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.OrgTypeBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                // Only org type codes 1, 2 and 3 get a fixed label. Any other code leaves the
                // bean's name unset, while its count still goes into the total and its bean still
                // goes into the slice list.
                if ("1".equals(data.getOrgType())) {
                    bean.setName("教育：" + cent + "（" + data.getNums() + "）");
                } else if ("2".equals(data.getOrgType())) {
                    bean.setName("卫生：" + cent + "（" + data.getNums() + "）");
                } else if ("3".equals(data.getOrgType())) {
                    bean.setName("其他：" + cent + "（" + data.getNums() + "）");
                }
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getAge() && !dto.getAge().isEmpty()) {
            /** 当前用户信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            // The age, education, score and combined blocks that follow repeat the two-pass pie
            // pattern of the first block. They differ only in the source list and title, and they
            // name each slice from the entry's type description.
            sta.setTitle("用户信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.UserBean> datas = dto.getAge();
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                // Unlike the org type block, names here come straight from each entry's type
                // description, so every slice gets a label.
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getEducation() && !dto.getEducation().isEmpty()) {
            /** 当前用户信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.UserBean> datas = dto.getEducation();
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getScore() && !dto.getScore().isEmpty()) {
            /** 当前用户信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.UserBean> datas = dto.getScore();
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getAgeEducationScore() && !dto.getAgeEducationScore().isEmpty()) {
            /** 当前用户信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.UserBean> datas = dto.getAgeEducationScore();
            // The combined entries have the same UserBean shape, so their labelling is identical
            // to the single-dimension pies above.
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        List<DataAnalysisResult.UserBean> braLongin = dto.getBraLongin();
        // This source is the list returned by getBraLongin, which is separate from the single bean
        // that getBraLogin returns further down.
        if (null != braLongin && !braLongin.isEmpty()) {
            /** 当前组织.用户信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            sta.setTabName(braLongin.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : braLongin) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : braLongin) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 用户信息统计 */
        List<DataAnalysisResult.EducationAgeBean> educationAge = dto.getEducationAge();
        // Bar sections build one BarBean per outer group, named from the group's description, plus
        // one PieBean per inner entry that holds only the type description and the count. No
        // totals or percentages are computed.
        if (null != educationAge && !educationAge.isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            sta.setTabName(educationAge.get(0).getOptionDesc());
            for (int i = 0; i < educationAge.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(educationAge.get(i).getETypeDesc());
                List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
                // The inner list is iterated without a null check, so each group has to carry a
                // list. An empty inner list still produces a bar group, just one with no entries.
                for (DataAnalysisResult.UserBean data : educationAge.get(i).getAges()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    lists.add(pieBean);
                }
                // Inner entries are kept in the order the server sent them.
                bean.setBeans(lists);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getAgeEducation() && !dto.getAgeEducation().isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Same grouping as above: the outer label comes from getATypeDesc and the inner
            // entries from getEducations.
            List<DataAnalysisResult.AgeEducationBean> lists = dto.getAgeEducation();
            sta.setTabName(lists.get(0).getOptionDesc());
            for (int i = 0; i < lists.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(lists.get(i).getATypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : lists.get(i).getEducations()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getAgeScore() && !dto.getAgeScore().isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Same grouping: the outer label comes from getATypeDesc and the inner entries from
            // getScores.
            List<DataAnalysisResult.AgeScoreBean> asList = dto.getAgeScore();
            sta.setTabName(asList.get(0).getOptionDesc());
            for (int i = 0; i < asList.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(asList.get(i).getATypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : asList.get(i).getScores()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getScoreAge() && !dto.getScoreAge().isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Same grouping: the outer label comes from getSTypeDesc and the inner entries from
            // getAges.
            List<DataAnalysisResult.ScoreAgeBean> saList = dto.getScoreAge();
            sta.setTabName(saList.get(0).getOptionDesc());
            for (int i = 0; i < saList.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(saList.get(i).getSTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : saList.get(i).getAges()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getEducationScore() && !dto.getEducationScore().isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Same grouping: the outer label comes from getETypeDesc and the inner entries from
            // getScore.
            List<DataAnalysisResult.EducationScoreBean> esList = dto.getEducationScore();
            sta.setTabName(esList.get(0).getOptionDesc());
            for (int i = 0; i < esList.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(esList.get(i).getETypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : esList.get(i).getScore()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 用户信息统计 */
        if (null != dto.getScoreEducation() && !dto.getScoreEducation().isEmpty()) {
            /** 当前用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Same grouping: the outer label comes from getSTypeDesc and the inner entries from
            // getEducations.
            List<DataAnalysisResult.ScoreEducationBean> seList = dto.getScoreEducation();
            sta.setTabName(seList.get(0).getOptionDesc());
            for (int i = 0; i < seList.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(seList.get(i).getSTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : seList.get(i).getEducations()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        if (null != dto.getBraAge() && !dto.getBraAge().isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // The organisation bar sections all take outer labels from getBaTypeDesc and inner
            // entries from getDatas. The party, vol and fun-study Nums lists further down reuse
            // the same BraAgeBean shape.
            List<DataAnalysisResult.BraAgeBean> braAge = dto.getBraAge();
            sta.setTabName(braAge.get(0).getOptionDesc());
            for (int i = 0; i < braAge.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braAge.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braAge.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        if (null != dto.getBraEducation() && !dto.getBraEducation().isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            List<DataAnalysisResult.BraEducationBean> braEducation = dto.getBraEducation();
            sta.setTabName(braEducation.get(0).getOptionDesc());
            for (int i = 0; i < braEducation.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braEducation.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braEducation.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        if (null != dto.getBraScore() && !dto.getBraScore().isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            List<DataAnalysisResult.BraScoreBean> braScore = dto.getBraScore();
            sta.setTabName(braScore.get(0).getOptionDesc());
            for (int i = 0; i < braScore.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braScore.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braScore.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        // The single-bean sections below follow the braPartyOne pattern: a fixed title, the tab
        // and bean name taken from getOptionDesc, and a flag set on the dto before it is attached.
        // Each bean has to carry a dto, because getDto is dereferenced without a check.
        DataAnalysisResult.BraUserBean braUser = dto.getBraUser();
        if (null != braUser) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(3);
            sta.setTabName(braUser.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(braUser.getOptionDesc());
            bean.setNum(braUser.getNums());
            // setPerson(true) is used here and for the user, dLogin, braLogin, danBraParty,
            // danBraVolDetail and danBraFunStuty beans.
            braUser.getDto().setPerson(true);
            bean.setDto(braUser.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        // The user and dLogin sections use the user title instead of the combined one, but are
        // otherwise built the same way.
        DataAnalysisResult.BraUserBean user = dto.getUser();
        if (null != user) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(3);
            sta.setTabName(user.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(user.getOptionDesc());
            bean.setNum(user.getNums());
            user.getDto().setPerson(true);
            bean.setDto(user.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        DataAnalysisResult.BraUserBean dLogin = dto.getdLogin();
        if (null != dLogin) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("用户信息统计");
            sta.setType(3);
            sta.setTabName(dLogin.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(dLogin.getOptionDesc());
            bean.setNum(dLogin.getNums());
            dLogin.getDto().setPerson(true);
            bean.setDto(dLogin.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        DataAnalysisResult.BraUserBean braLogin = dto.getBraLogin();
        if (null != braLogin) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(3);
            sta.setTabName(braLogin.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(braLogin.getOptionDesc());
            bean.setNum(braLogin.getNums());
            braLogin.getDto().setPerson(true);
            bean.setDto(braLogin.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }

        // The sections titled for activities come next, and their position in this method fixes
        // where they sit among the charts.
        DataAnalysisResult.BraUserBean danBraParty = dto.getDanBraParty();
        if (null != danBraParty) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.活动信息统计");
            sta.setType(3);
            sta.setTabName(danBraParty.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(danBraParty.getOptionDesc());
            bean.setNum(danBraParty.getNums());
            danBraParty.getDto().setPerson(true);
            bean.setDto(danBraParty.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        DataAnalysisResult.BraUserBean danBraVol = dto.getDanBraVol();
        if (null != danBraVol) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.活动信息统计");
            sta.setType(3);
            sta.setTabName(danBraVol.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            // Unlike most single beans, the name gets a fixed suffix appended to the option
            // description. Its dto is flagged false, like braPartyOne.
            bean.setName(danBraVol.getOptionDesc() + "活动数量");
            bean.setNum(danBraVol.getNums());
            danBraVol.getDto().setPerson(false);
            bean.setDto(danBraVol.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        DataAnalysisResult.BraUserBean danBraVolDetail = dto.getDanBraVolDetail();
        if (null != danBraVolDetail) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.活动信息统计");
            sta.setType(3);
            sta.setTabName(danBraVolDetail.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            // The detail bean gets a different fixed suffix and is flagged true, so it and
            // danBraVol are told apart by name even when they share an option description.
            bean.setName(danBraVolDetail.getOptionDesc() + "参与人数");
            bean.setNum(danBraVolDetail.getNums());
            danBraVolDetail.getDto().setPerson(true);
            bean.setDto(danBraVolDetail.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }
        DataAnalysisResult.BraUserBean danBraFunStuty = dto.getDanBraFunStuty();
        if (null != danBraFunStuty) {
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.活动信息统计");
            sta.setType(3);
            sta.setTabName(danBraFunStuty.getOptionDesc());
            DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
            bean.setName(danBraFunStuty.getOptionDesc());
            bean.setNum(danBraFunStuty.getNums());
            danBraFunStuty.getDto().setPerson(true);
            bean.setDto(danBraFunStuty.getDto());
            sta.setListBean(bean);
            list.add(sta);
        }


        /** 活动信息统计 */
        if (null != dto.getPartyNums() && !dto.getPartyNums().isEmpty()) {
            /** 当前活动信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(1);

            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            // Same two-pass pie pattern: the share is computed against the sum of all entries in
            // this list.
            List<DataAnalysisResult.UserBean> datas = dto.getPartyNums();
            sta.setTabName(datas.get(0).getOptionDesc());

            int total = 0;
            for (DataAnalysisResult.UserBean data : datas) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : datas) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 活动信息统计 */
        if (null != dto.getPmPartSign() && !dto.getPmPartSign().isEmpty()) {
            /** 当前活动信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Bar grouping: the outer label comes from getPTypeDesc and the inner entries from
            // each element's own getPmPartSign list.
            List<DataAnalysisResult.PmPartSignBean> pmSigns = dto.getPmPartSign();
            sta.setTabName(pmSigns.get(0).getOptionDesc());
            for (int i = 0; i < pmSigns.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(pmSigns.get(i).getPTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : pmSigns.get(i).getPmPartSign()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        List<DataAnalysisResult.BraAgeBean> braPartyNums = dto.getBraPartyNums();
        if (null != braPartyNums && !braPartyNums.isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            sta.setTabName(braPartyNums.get(0).getOptionDesc());
            for (int i = 0; i < braPartyNums.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braPartyNums.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braPartyNums.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }


        /** 活动信息统计 */
        if (null != dto.getVolNums() && !dto.getVolNums().isEmpty()) {
            /** 当前活动信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(1);
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            List<DataAnalysisResult.UserBean> volNums = dto.getVolNums();
            // The tab name gets a suffix, so the pies from getVolNums, getVolUserCountNums and
            // getVolLikeNums get distinct tab names even when their first entries share an option
            // description.
            sta.setTabName(volNums.get(0).getOptionDesc() + ".活动数量");

            int total = 0;
            for (DataAnalysisResult.UserBean data : volNums) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : volNums) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 活动信息统计 */
        List<DataAnalysisResult.UserBean> userCountNums = dto.getVolUserCountNums();
        if (null != userCountNums && !userCountNums.isEmpty()) {
            /** 当前活动信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(1);
            sta.setTabName(userCountNums.get(0).getOptionDesc() + ".参与人数");

            int total = 0;
            for (DataAnalysisResult.UserBean data : userCountNums) {
                total += data.getNums();
            }
            String cent = "0%";
            // The slice list is created after the totalling pass here; the order makes no
            // difference, because the list is filled only in the second loop.
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            for (DataAnalysisResult.UserBean data : userCountNums) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 活动信息统计 */
        List<DataAnalysisResult.UserBean> likeNums = dto.getVolLikeNums();
        if (null != likeNums && !likeNums.isEmpty()) {
            /** 当前活动信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(1);
            sta.setTabName(likeNums.get(0).getOptionDesc() + ".点赞人数");

            int total = 0;
            for (DataAnalysisResult.UserBean data : likeNums) {
                total += data.getNums();
            }
            String cent = "0%";
            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();
            for (DataAnalysisResult.UserBean data : likeNums) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }


        /** 组织.用户信息统计 */
        List<DataAnalysisResult.BraAgeBean> braVolNums = dto.getBraVolNums();
        if (null != braVolNums && !braVolNums.isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            // Unlike the pie tabs above, this suffix is appended without a separating dot.
            sta.setTabName(braVolNums.get(0).getOptionDesc() + "活动数量");
            for (int i = 0; i < braVolNums.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braVolNums.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braVolNums.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }
        /** 组织.用户信息统计 */
        List<DataAnalysisResult.BraAgeBean> braVolDetailNums = dto.getBraVolDetailNums();
        if (null != braVolDetailNums && !braVolDetailNums.isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            sta.setTabName(braVolDetailNums.get(0).getOptionDesc() + "参与人数");
            for (int i = 0; i < braVolDetailNums.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braVolDetailNums.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braVolDetailNums.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                // Only this section drops groups whose inner list came back empty. Its sibling bar
                // sections keep such groups as empty bars.
                if (!xs.isEmpty()) {
                    bean.setBeans(xs);
                    datas.add(bean);
                }
            }
            // If every group was dropped, no entry is added, so this source never adds a type 2
            // entry with an empty bar list.
            if (!datas.isEmpty()) {
                sta.setBarList(datas);
                list.add(sta);
            }
        }
        /** 组织.用户信息统计 */
        List<DataAnalysisResult.BraAgeBean> braVolLikeNums = dto.getBraVolLikeNums();
        if (null != braVolLikeNums && !braVolLikeNums.isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            sta.setTabName(braVolLikeNums.get(0).getOptionDesc() + "点赞人数");
            for (int i = 0; i < braVolLikeNums.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braVolLikeNums.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braVolLikeNums.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }


        /** 活动信息统计 */
        List<DataAnalysisResult.UserBean> nums = dto.getFunStutyNums();
        // Same two-pass pie pattern; the tab name here has no suffix.
        if (null != nums && !nums.isEmpty()) {
            /** 当前活动信息统计 1 饼状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("活动信息统计");
            sta.setType(1);
            sta.setTabName(nums.get(0).getOptionDesc());

            List<DataAnalysisSta.PieBean> lists = new ArrayList<>();

            int total = 0;
            for (DataAnalysisResult.UserBean data : nums) {
                total += data.getNums();
            }
            String cent = "0%";
            for (DataAnalysisResult.UserBean data : nums) {
                DataAnalysisSta.PieBean bean = new DataAnalysisSta.PieBean();
                if (total > 0) {
                    cent = format.format(data.getNums() / (double) total * 100) + "%";
                }
                bean.setName(data.getTypeDesc() + "：" + cent + "（" + data.getNums() + "）");
                bean.setNum(data.getNums());
                lists.add(bean);
            }
            sta.setPieList(lists);
            list.add(sta);
        }

        /** 组织.用户信息统计 */
        List<DataAnalysisResult.BraAgeBean> braNums = dto.getBraFunStutyNums();
        // Bar grouping from getBraFunStutyNums, with the same shape as the other organisation bar
        // sections.
        if (null != braNums && !braNums.isEmpty()) {
            /** 当前组织.用户信息统计 2 柱状图 */
            DataAnalysisSta sta = new DataAnalysisSta();
            sta.setTitle("组织.用户信息统计");
            sta.setType(2);
            List<DataAnalysisSta.BarBean> datas = new ArrayList<>();
            sta.setTabName(braNums.get(0).getOptionDesc());
            for (int i = 0; i < braNums.size(); i++) {
                DataAnalysisSta.BarBean bean = new DataAnalysisSta.BarBean();
                bean.setDesc(braNums.get(i).getBaTypeDesc());
                List<DataAnalysisSta.PieBean> xs = new ArrayList<>();
                for (DataAnalysisResult.UserBean data : braNums.get(i).getDatas()) {
                    DataAnalysisSta.PieBean pieBean = new DataAnalysisSta.PieBean();
                    pieBean.setName(data.getTypeDesc());
                    pieBean.setNum(data.getNums());
                    xs.add(pieBean);
                }
                bean.setBeans(xs);
                datas.add(bean);
            }
            sta.setBarList(datas);
            list.add(sta);
        }


        // Runs once per successful reply, after every section has been appended, so the adapter is
        // built with the complete list.
        setAdapter();
    }

    private void setAdapter() {
        // The no-data text shows whether any section passed its checks. The adapter is attached
        // even when the list is empty.
        if (list.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // A new layout manager and a new adapter are created on each call and set on the
        // RecyclerView, taking the place of any earlier ones.
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false);
        rvList.setLayoutManager(manager);
        DataAnalysisStaAdapter adapter = new DataAnalysisStaAdapter(activity, list);
        rvList.setAdapter(adapter);
        // Taps are forwarded with the adapter position, which indexes list directly because the
        // adapter is built over that same list.
        adapter.setOnItemClickListener(itemListener);
    }

    /** 响应数据配置 */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Both branches close the wait dialog first, so it never stays open once the request
            // has finished.
            disDialog();
            // resp.getData() is parsed into a DataAnalysisResult and passed straight on. groupData
            // dereferences it without a null check, so a successful reply has to carry a data
            // object.
            DataAnalysisResult result = GsonUtil.
                    jsonToObj(DataAnalysisResult.class, resp.getData());
            groupData(result);
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            // The failure message is shown as it is and code goes unused. list stays empty and no
            // adapter is attached.
            ToastUtils.showToast(activity, e);
        }
    };

    /** 点击事件 */
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A fresh Bundle is built for each tap, so nothing from an earlier tap carries over.
            Bundle bundle = new Bundle();
            // The chosen DataAnalysisSta goes in under the key obj as a Serializable. Its pie, bar
            // or list bean, and any dto with its flag, therefore have to be serializable for the
            // launch to work.
            bundle.putSerializable("obj", list.get(position));
            startActivity(DataAlyStaPerActivity.class, bundle);
        }
    };

    /**
     * Holds the dialog shown most recently; disDialog dismisses only this one.
     */
    private WaitDialog waitDialog;

    private void showDialog(String msg) {
        // A new dialog is built on every call, and it replaces the reference to any earlier one.
        waitDialog = new WaitDialog(activity, msg);
        waitDialog.show();
    }

    private void disDialog() {
        // Relies on showDialog having run first. In doBusiness, showDialog runs before getData, so
        // every call to this method finds a dialog.
        waitDialog.dismiss();
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Both the left image and the right text finish the activity. Other ids on the title
            // bar fall through the switch and do nothing.
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                case R.id.titlebar_txt_right:
                    finish();
                    break;
            }
        }
    };
}

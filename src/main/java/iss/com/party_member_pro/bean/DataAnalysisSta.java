/*
 * Describes one statistics entry whose type decides which fields matter: pieList for type 1,
 * barList for type 2, listBean otherwise. PieBean is reused at every level, as pie slice, bar
 * segment and single figure, and each can carry the query for its people list. Every type here is
 * Serializable so a whole row, lists included, passes as one value. DataAnalysisCreateV2 must also
 * stay Serializable for that to work.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One statistics row: type 1 a pie chart, 2 a stacked bar chart, otherwise a single figure.
 */
public class DataAnalysisSta implements Serializable {

    private int type;
    private String title;
    private String tabName;
    private List<PieBean> pieList;
    private List<BarBean> barList;
    /**
     * A single PieBean, for the single-figure case.
     */
    private PieBean listBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<PieBean> getPieList() {
        return pieList;
    }

    public void setPieList(List<PieBean> pieList) {
        this.pieList = pieList;
    }

    public List<BarBean> getBarList() {
        return barList;
    }

    public void setBarList(List<BarBean> barList) {
        this.barList = barList;
    }

    public PieBean getListBean() {
        return listBean;
    }

    public void setListBean(PieBean listBean) {
        this.listBean = listBean;
    }

    /**
     * A named count; dto is the query that gives its people list.
     */
    public static class PieBean implements Serializable {

        private String name;
        /**
         * num defaults to 0, so a slice with no count reads as empty rather than missing.
         */
        private int num;
        /**
         * Null unless set.
         */
        private DataAnalysisCreateV2 dto;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public DataAnalysisCreateV2 getDto() {
            return dto;
        }

        public void setDto(DataAnalysisCreateV2 dto) {
            this.dto = dto;
        }
    }

    /**
     * One bar: desc labels it, and beans holds the counts stacked on it, each with its own name
     * and query.
     */
    public static class BarBean implements Serializable {

        private String desc;
        private List<PieBean> beans;

        // read by util.chart.BarUtils as the bar's x-axis label
        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<PieBean> getBeans() {
            return beans;
        }

        public void setBeans(List<PieBean> beans) {
            this.beans = beans;
        }
    }
}

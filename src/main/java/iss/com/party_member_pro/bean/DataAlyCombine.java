/*
 * Groups analysis options under one limit. limit is kept as text, not a number, so any check
 * against the list size must parse it first. Both fields are mutable and null until set.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * A group of analysis options with its selection limit text.
 */
public class DataAlyCombine {

    private String limit;
    private List<DataAnalysis.InfoBean> list;

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<DataAnalysis.InfoBean> getList() {
        return list;
    }

    public void setList(List<DataAnalysis.InfoBean> list) {
        this.list = list;
    }
}

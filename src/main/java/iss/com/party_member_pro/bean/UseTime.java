/*
 * Holds a usage-time record: a nullable Long ID and two long totals, filled by a constructor or
 * the setters.
 */
package iss.com.party_member_pro.bean;

public class UseTime {
    //对应数据库数据id
    private  Long ID;
    //总使用时长，不含日期
    private  long totalTime;
    //从最后一次修改时间上传数据开始的总时长
    private long sumDate;
    public long getSumDate() {
        return sumDate;
    }
    public void setSumDate(long sumDate) {
        this.sumDate = sumDate;
    }
    public long getTotalTime() {
        return totalTime;
    }
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
    public Long getID() {
        return ID;
    }
    public void setID(Long ID) {
        this.ID = ID;
    }
    /**
     * Assigns all three values as given; null is accepted for ID since it is a Long.
     */
    public UseTime(Long ID, long totalTime, long sumDate) {
        this.ID = ID;
        this.totalTime = totalTime;
        this.sumDate = sumDate;
    }
    /**
     * Leaves ID null and both totals at 0.
     */
    public UseTime() {
    }
}

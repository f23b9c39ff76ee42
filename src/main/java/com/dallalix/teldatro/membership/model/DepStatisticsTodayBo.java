/*
 * Holds one day's department statistics: sales totals, per-capita sales, and counts of members and
 * customers who attended, consumed or newly joined. One constructor fills the sales-oriented
 * fields and another the member and customer counts; fields a constructor skips stay null for the
 * Integer fields and 0.0 for the doubles. Most count getters turn a null field into 0 and store
 * it, so callers can unbox them safely.
 */
package com.dallalix.teldatro.membership.model;

public class DepStatisticsTodayBo {
    private Integer totalSalesCountToday; //今日总销量

    private Integer perCapitaSalesToday;//今日人均消费

    private Integer totalMember;//会员总数

    private Integer attendMemberToday;//今日出勤会员

    private Integer consumedMemberToday;//今日消费会员数量

    private Integer newMemberToday;//今日新开卡会员数量

    private Integer attendCustomerToday;//今日出勤顾客数量

    private Integer consumedCustomerToday;//今日消费顾客数量

    private double memberSalesToday;//今日会员消费

    private double totalSalesToday;//今日总销售额

    public DepStatisticsTodayBo() {

    }

    /**
     * Leaves totalMember, consumedMemberToday, newMemberToday and consumedCustomerToday null;
     * their getters later report 0.
     */
    public DepStatisticsTodayBo(Integer totalSalesCountToday, Integer perCapitaSalesToday, Integer attendMemberToday, Integer attendCustomerToday, double memberSalesToday, double totalSalesToday) {
        this.totalSalesCountToday = totalSalesCountToday;
        this.perCapitaSalesToday = perCapitaSalesToday;
        this.attendMemberToday = attendMemberToday;
        this.attendCustomerToday = attendCustomerToday;
        this.memberSalesToday = memberSalesToday;
        this.totalSalesToday = totalSalesToday;
    }

    /**
     * Leaves totalSalesCountToday and perCapitaSalesToday null, and widens the float amounts to
     * double, so a value such as 0.1f is stored as about 0.10000000149.
     */
    public DepStatisticsTodayBo(Integer totalMember,Integer attendMemberToday,Integer consumedMemberToday,
                                Integer newMemberToday,Integer attendCustomerToday,Integer consumedCustomerToday,
                                float memberSalesToday,float totalSalesToday){
        this.totalMember = totalMember;
        this.attendMemberToday = attendMemberToday;
        this.consumedMemberToday = consumedMemberToday;
        this.newMemberToday = newMemberToday;
        this.attendCustomerToday = attendCustomerToday;
        this.consumedCustomerToday = consumedCustomerToday;
        this.memberSalesToday = memberSalesToday;
        this.totalSalesToday = totalSalesToday;
    }

    /**
     * Not defaulted, so this returns null when unset and unboxing the result to int would throw
     * NullPointerException.
     */
    public Integer getTotalSalesCountToday() {
        return totalSalesCountToday;
    }

    public void setTotalSalesCountToday(Integer totalSalesCountToday) {
        this.totalSalesCountToday = totalSalesCountToday;
    }

    /**
     * Like getTotalSalesCountToday, returns null when unset.
     */
    public Integer getPerCapitaSalesToday() {
        return perCapitaSalesToday;
    }

    public void setPerCapitaSalesToday(Integer perCapitaSalesToday) {
        this.perCapitaSalesToday = perCapitaSalesToday;
    }

    /**
     * Writes the 0 back into the field, so later reads see 0 until the setter assigns null again.
     */
    public Integer getTotalMember() {
        if(totalMember == null){
            totalMember = 0;
        }
        return totalMember;
    }

    public void setTotalMember(Integer totalMember) {
        this.totalMember = totalMember;
    }

    public Integer getAttendMemberToday() {
        if(attendMemberToday == null){
            attendMemberToday = 0;
        }
        return attendMemberToday;
    }

    public void setAttendMemberToday(Integer attendMemberToday) {
        this.attendMemberToday = attendMemberToday;
    }

    public Integer getConsumedMemberToday() {
        if(consumedMemberToday == null){
            consumedMemberToday = 0;
        }
        return consumedMemberToday;
    }

    public void setConsumedMemberToday(Integer consumedMemberToday) {
        this.consumedMemberToday = consumedMemberToday;
    }

    public Integer getNewMemberToday() {
        if(newMemberToday == null){
            newMemberToday = 0;
        }
        return newMemberToday;
    }

    public void setNewMemberToday(Integer newMemberToday) {
        this.newMemberToday = newMemberToday;
    }

    public Integer getAttendCustomerToday() {
        if(attendCustomerToday == null){
            attendCustomerToday = 0;
        }
        return attendCustomerToday;
    }

    public void setAttendCustomerToday(Integer attendCustomerToday) {
        this.attendCustomerToday = attendCustomerToday;
    }

    public Integer getConsumedCustomerToday() {
        if(consumedCustomerToday == null){
            consumedCustomerToday = 0;
        }
        return consumedCustomerToday;
    }

    public void setConsumedCustomerToday(Integer consumedCustomerToday) {
        this.consumedCustomerToday = consumedCustomerToday;
    }

    /**
     * Primitive double, so an unset amount reads as 0.0 rather than null.
     */
    public double getMemberSalesToday() {
        return memberSalesToday;
    }

    public void setMemberSalesToday(double memberSalesToday) {
        this.memberSalesToday = memberSalesToday;
    }

    public double getTotalSalesToday() {
        return totalSalesToday;
    }

    public void setTotalSalesToday(double totalSalesToday) {
        this.totalSalesToday = totalSalesToday;
    }
}

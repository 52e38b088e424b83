/*
 * Pairs one UserIntegral in myPoint with a list of them in pointList; both stay null until set,
 * and the setters keep the given references.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class UserAndMe {

    private UserIntegral myPoint;
    private List<UserIntegral> pointList;

    public void setMyPoint(UserIntegral myPoint) {
        this.myPoint = myPoint;
    }

    public void setPointList(List<UserIntegral> pointList) {
        this.pointList = pointList;
    }

    public UserIntegral getMyPoint() {
        return myPoint;
    }

    public List<UserIntegral> getPointList() {
        return pointList;
    }

}

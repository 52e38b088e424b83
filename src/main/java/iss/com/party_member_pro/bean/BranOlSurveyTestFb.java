/*
 * Public-field holder: a stem string plus a list of Answer entries, each with answer, desc, value
 * and color.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class BranOlSurveyTestFb {
    public String stem;
    public List<Answer> list;
    public static class Answer {
        public String answer;
        public String desc;
        public int value;
        public int color;
    }
}

/*
 * Input filter for money amounts: each edit is checked against the full text it would produce.
 */
package iss.com.party_member_pro.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只允许数字和一个小数点，小数最多两位
 */
public class MoneyValueFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: the kept prefix, then the new input, then
        // the kept suffix.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Empty text matches, so deletions are allowed. 12. and 12.34 pass; 12.345 and 1.2.3 do
        // not.
        if (MONEY.matcher(result).matches()) {
            // 以小数点开头时补 0
            if (result.startsWith(".") && dstart == 0 && ".".contentEquals(source.subSequence(start, end))) {
                return "0.";
            }
            // Returning null accepts the edit as typed.
            return null;
        }
        // Returning the replaced span keeps the old text, which rejects the edit.
        return dest.subSequence(dstart, dend);
    }
}

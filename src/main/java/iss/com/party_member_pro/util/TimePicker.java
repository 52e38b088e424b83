/*
 * Builds date pickers and option pickers from the bigkoo pickerview library with a shared look,
 * and forwards the user's choice to the app's own listener interfaces. The constructor used
 * decides which data is available: the plain one suits only the date pickers, the one with two
 * DataAnalysisInfo lists feeds getOptionPicker2, and the one with string lists and labels feeds
 * getOptionPicker. Each get method builds a new view. All date pickers report through one shared
 * callback, which formats the chosen Date as "yyyy-MM-dd" and hands both the string and the Date
 * to OnTimeSelectListener. Option pickers map wheel indexes back to the supplied lists.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAnalysisInfo;
import iss.com.party_member_pro.listener.OnClearListener;
import iss.com.party_member_pro.listener.OnOptionSelectListener;
import iss.com.party_member_pro.listener.OnOptionSelectListener2;
import iss.com.party_member_pro.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePicker {
    private static final String TAG = "TimePicker";

    /**
     * The listener fields are read when a selection is reported, not when a picker is built, so
     * setting them after a get call still works; while one is null, that kind of selection is
     * dropped without notice.
     */
    private OnTimeSelectListener listener = null;
    private OnOptionSelectListener optionListener = null;
    private OnOptionSelectListener2 optionListener2 = null;
    private OnClearListener clearListener = null;

    private Context context = null;
    private OptionsPickerView<String> pickerView = null;

    /**
     * Data for the linked picker: optionList1.get(i) holds the second-wheel entries for
     * optionList.get(i), so both lists need the same outer size. Only the third constructor sets
     * them.
     */
    private List<String> optionList = null;
    private List<List<String>> optionList1 = null;

    /**
     * Two independent wheels for getOptionPicker2, set only by the second constructor.
     */
    private List<DataAnalysisInfo> options1 = null;
    private List<DataAnalysisInfo> options2 = null;

    /**
     * Labels shown beside the first and second wheel of getOptionPicker.
     */
    private String lable1;
    private String lable2;

    /**
     * When true, the left button of getOptionPicker clears instead of cancelling.
     */
    private boolean isClear;


    /**
     * Built pickers are kept in fields because the button handlers wired inside the custom layouts
     * reach them through these fields; the handlers run only on a click, after build() has
     * returned and the field is assigned.
     */
    private OptionsPickerView<String> optionPickerView;
    private OptionsPickerView<DataAnalysisInfo> optionPickerView2;
    private TimePickerView timePickerView;

    public TimePicker(Context context) {
        this.context = context;
    }

    public TimePicker(Context context, List<DataAnalysisInfo> options1, List<DataAnalysisInfo> options2) {
        this.context = context;
        this.options1 = options1;
        this.options2 = options2;
    }

    public TimePicker(Context context, List<String> optionList, List<List<String>> optionList1, String lab1, String lab2, boolean isClear) {
        this.context = context;
        this.optionList = optionList;
        this.optionList1 = optionList1;
        this.lable1 = lab1;
        this.lable2 = lab2;
        this.isClear = isClear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.optionListener = listener;
    }

    public void setOnOptionSelectListener2(OnOptionSelectListener2 listener) {
        this.optionListener2 = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    /**
     * Shared by every date picker built here, so all of them report the same way: the day as a
     * "yyyy-MM-dd" string plus the full Date.
     */
    private TimePickerView.OnTimeSelectListener onTimeSelectListener = new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
            if (listener != null) {
                listener.onTimeSelect(getTime(date),date);
                // Logging happens only when a listener is set, because it sits inside the null
                // check.
                LogUtils.E(TAG, date.getTime() + "==" + DateUtils.TimeStamp2Date(Long.valueOf(date.getTime()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    };

    /**
     * 带默认年月日
     *
     * @return
     */
    public TimePickerView getTimePicker() {
        // The initial wheel position is the current moment.
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (2017, 0, 1) is January 1, 2017. set() changes only
        // year, month and day; the time of day stays at the current time.
        startDate.set(2017, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Month 11 is December, so the range ends on December 31, 2050.
        endDate.set(2050, 11, 31);
        // The setType array switches wheels in the order year, month, day, hour, minute, second;
        // here only year, month and day are shown.
        TimePickerView pickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setCancelColor(context.getResources().getColor(R.color.timepicker_color))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setSubmitColor(context.getResources().getColor(R.color.timepicker_color))
                .setContentSize(20)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_color))
                .setTextColorOut(context.getResources().getColor(R.color.timepicker_out_color))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .build();

        return pickerView;
    }


    /**
     * Same setup as getTimePicker, but the caller picks the years. For example, (2000, 2030)
     * allows January 1, 2000 through December 31, 2030.
     */
    public TimePickerView getTimePicker(int startYear, int endYear) {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31);
        TimePickerView pickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setCancelColor(context.getResources().getColor(R.color.timepicker_color))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setSubmitColor(context.getResources().getColor(R.color.timepicker_color))
                .setContentSize(20)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_color))
                .setTextColorOut(context.getResources().getColor(R.color.timepicker_out_color))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .build();

        return pickerView;
    }


    /**
     * Shows only the year and month wheels. The string built by getTime still has a day part,
     * because the shared callback always uses the "yyyy-MM-dd" pattern.
     */
    public TimePickerView getTimePickerForYM(int startYear, int endYear) {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31);
        TimePickerView pickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setCancelColor(context.getResources().getColor(R.color.timepicker_color))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setSubmitColor(context.getResources().getColor(R.color.timepicker_color))
                .setContentSize(20)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_color))
                .setTextColorOut(context.getResources().getColor(R.color.timepicker_out_color))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .build();

        return pickerView;
    }

    /**
     * Adds hour and minute wheels. The chosen hour and minute reach the listener only through the
     * Date argument, since the string drops the time.
     */
    public TimePickerView getTimePickerExact(int startYear, int endYear) {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31);
        TimePickerView pickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setCancelColor(context.getResources().getColor(R.color.timepicker_color))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setSubmitColor(context.getResources().getColor(R.color.timepicker_color))
                .setContentSize(20)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_color))
                .setTextColorOut(context.getResources().getColor(R.color.timepicker_out_color))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "")
                .setLineSpacingMultiplier(1.5f)
                .build();

        return pickerView;
    }

    /**
     * Maps the two wheel indexes back to the linked lists. For example, first wheel at 2 and
     * second at 0 gives optionList.get(2) and optionList1.get(2).get(0). The third index is
     * ignored.
     */
    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            if (optionListener != null) {
                optionListener.onSelect(optionList.get(options1), optionList1.get(options1).get(options2));
            }
        }
    };

    /**
     * The parameters are named options11 and options22 so the fields options1 and options2 are not
     * hidden. Each index looks up its own list on its own, matching the non-linked setNPicker used
     * in getOptionPicker2.
     */
    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener2 = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options11, int options22, int options3, View v) {
            if (optionListener2 != null) {
                optionListener2.onSelect(options1.get(options11), options2.get(options22));
            }
        }
    };

    /**
     * Builds the same year-and-month picker as getTimePickerForYM.
     */
    public TimePickerView getPickerYandM(int startYear, int endYear) {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31);
        TimePickerView pickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setCancelColor(context.getResources().getColor(R.color.timepicker_color))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setSubmitColor(context.getResources().getColor(R.color.timepicker_color))
                .setContentSize(20)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_color))
                .setTextColorOut(context.getResources().getColor(R.color.timepicker_out_color))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .build();
        return pickerView;
    }

    /**
     * 年度只选择被允许的年度范围内的年度
     *
     * @param startYear
     * @param endYear
     * @return
     */
    public TimePickerView getPickerYear(int startYear, int endYear) {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31);
        // The custom layout replaces the library's own buttons, so cancel and confirm are wired
        // here by hand. Only confirm calls returnData(), which passes the current wheel value to
        // onTimeSelectListener. Cancel closes the view without any callback.
        timePickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setLayoutRes(R.layout.time_pickerview_layout, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        // The layout must contain views with the ids tv_cancel and tv_ensure, or
                        // these lookups return null.
                        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() runs before dismiss() so the selection is reported
                                // while the view is still set up.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, false, false, false, false, false})
                .setContentSize(18)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(context.getResources().getColor(R.color.timepicker_divider_color))
                .setTextColorCenter(context.getResources().getColor(R.color.timepicker_out_color))
                .setTextColorOut(context.getResources().getColor(R.color.text_gray))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(0x66000000)
                .isCenterLabel(false)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "", "", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .build();
        return timePickerView;
    }

    /**
     * A new SimpleDateFormat is made on each call instead of being shared, since that class keeps
     * internal state while formatting. Locale.CHINA fixes how digits are formatted whatever the
     * device locale.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    public OptionsPickerView<String> getOptionPicker() {
        // A linked two-wheel picker on the same kind of custom layout, with the cancel button's
        // role set by isClear.
        optionPickerView = new OptionsPickerView.Builder(context, optionsSelectListener)
                .setLayoutRes(R.layout.options_pickerview_layout, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                        // The left button's text follows isClear, and so does its behaviour in the
                        // click handler below.
                        if (isClear) {
                            tvCancel.setText(context.getString(R.string.clear));
                        } else {
                            tvCancel.setText(context.getString(R.string.cancel));
                        }
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker is dismissed first. onClear fires only in clear mode
                                // with a listener set; in cancel mode nothing is reported.
                                optionPickerView.dismiss();
                                if (isClear && clearListener != null) {
                                    clearListener.onClear();
                                }
                            }
                        });
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm reports through optionsSelectListener via returnData(),
                                // then closes.
                                optionPickerView.returnData();
                                optionPickerView.dismiss();
                            }
                        });
                    }
                })
                .setBgColor(context.getResources().getColor(R.color.white))
                .setTextColorCenter(context.getResources().getColor(R.color.text_balck))
                .setTextColorOut(context.getResources().getColor(R.color.text_gray))
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(18)
                .setBackgroundId(0x66000000)
                .setLabels(lable1, lable2, "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(true)
                .setDividerColor(context.getResources().getColor(R.color.all_divider_color))
                .build();
        // Data is attached after build(). With setPicker(list, listOfLists) the second wheel's
        // entries follow the row chosen on the first wheel. The builder's setSelectOptions(1, 1,
        // 1) starts each wheel at index 1.
        optionPickerView.setPicker(optionList, optionList1);
        return optionPickerView;
    }

    public OptionsPickerView<DataAnalysisInfo> getOptionPicker2() {
        // A two-wheel picker whose wheels do not depend on each other, reporting DataAnalysisInfo
        // items through optionsSelectListener2.
        optionPickerView2 = new OptionsPickerView.Builder(context, optionsSelectListener2)
                .setLayoutRes(R.layout.options_pickerview_layout, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the view; no selection or clear event is
                                // sent.
                                optionPickerView2.dismiss();
                            }
                        });
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionPickerView2.returnData();
                                optionPickerView2.dismiss();
                            }
                        });
                    }
                })
                .setBgColor(context.getResources().getColor(R.color.white))
                .setTextColorCenter(context.getResources().getColor(R.color.text_balck))
                .setTextColorOut(context.getResources().getColor(R.color.text_gray))
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(18)
                .setBackgroundId(0x66000000)
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(true)
                .setDividerColor(context.getResources().getColor(R.color.all_divider_color))
                .build();
        // setNPicker keeps the wheels independent, and the null third list leaves only two wheels.
        optionPickerView2.setNPicker(options1, options2, null);
        return optionPickerView2;
    }
}

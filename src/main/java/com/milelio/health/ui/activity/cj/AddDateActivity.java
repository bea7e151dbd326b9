/*
 * Screen that creates or edits one calendar event. onCreate reads the mode and the old event
 * values from the intent extras, and initView fills the title, time and text from them; onClick
 * handles the time picker, back and submit buttons. The chosen time lives only in timeTxt as
 * HH:mm:00: the picker writes it and submit reads it back. Submit saves a new SJbean through
 * SJLogic, in edit mode after first deleting the record that matches the old time, text and date,
 * and then closes the screen.
 */
package com.milelio.health.ui.activity.cj;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.SJbean;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.tools.ToastUtil;

import java.util.Calendar;

public class AddDateActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTxt;//标题
    private View timeBtn;//时间选择按钮
    private TextView timeTxt;//时间显示
    private ImageView backBtn;//返回按钮
    private ImageView comitBtn;//确定按钮
    private EditText sjEdit;//事件编辑
    private Context context;

    /**
     * "1" means add and "2" means edit; with any other value submit writes nothing to SJLogic.
     */
    private String type = "";//打开的类型
    /**
     * Old event time as four digits HHmm, used in edit mode both to display the time and to build
     * the record to delete.
     */
    private String time = "";
    private String matter = "";
    /**
     * Expected with year at positions 0-3, month at 5-6 and day at 8-9, so the substrings on
     * submit yield yyyyMMdd whatever the separators are.
     */
    private String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddate);
        context = this;
        // getExtras() must be non-null and must hold "type", because initView calls equals on it.
        type = getIntent().getExtras().getString("type");
        time = getIntent().getExtras().getString("time");
        matter = getIntent().getExtras().getString("matter");
        date = getIntent().getExtras().getString("date");
        initView();
    }

    private void initView() {
        timeBtn = findViewById(R.id.timeBtn);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        comitBtn = (ImageView) findViewById(R.id.comitBtn);
        sjEdit = (EditText) findViewById(R.id.sj_edit);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        if (type.equals("1")) {
            titleTxt.setText("添加日历");
            timeTxt.setText("00:00:00");
        } else if (type.equals("2")) {
            titleTxt.setText("编辑日历");
            // Turns HHmm into the display form, e.g. "0930" becomes "09:30:00"; time needs at
            // least four characters.
            timeTxt.setText(time.substring(0, 2) + ":" + time.substring(2, 4) + ":00");
            sjEdit.setText(matter);
        }
        timeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        comitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.comitBtn:
                String timeStr = timeTxt.getText().toString();
                String sjStr = sjEdit.getText().toString();
                if (!timeStr.equals("")) {
                    if (!sjStr.equals("")) {
                        if (type.equals("1")) {
                            SJbean sj = new SJbean();
                            UserLogic.getInstance(context).getUser();
                            // Drops the colon and seconds from the shown text, e.g. "09:30:00"
                            // becomes "0930", the same HHmm form that edit mode receives.
                            sj.matter_time = timeStr.subSequence(0, 2) + timeStr.substring(3, 5);
                            sj.matter = sjStr;
                            sj.date = date.substring(0, 4) + date.substring(5, 7) + date.substring(8, 10);
                            sj.user_id = "bd";
                            sj.doing = 0;
                            SJLogic.getInstance(context).save(sj);
                        } else if (type.equals("2")) {
                            // The delete key is built from the values passed in through the
                            // intent, not from what was typed, so it targets the record as it was
                            // before editing.
                            SJbean s = new SJbean();
                            s.matter_time = time;
                            s.matter = matter;
                            s.date = date.substring(0, 4) + date.substring(5, 7) + date.substring(8, 10);
                            SJLogic.getInstance(context).delete(s);

                            SJbean sj = new SJbean();

                            sj.matter_time = timeStr.subSequence(0, 2) + timeStr.substring(3, 5);
                            sj.matter = sjStr;
                            sj.user_id = "bd";
                            sj.doing = 0;
                            sj.date = date.substring(0, 4) + date.substring(5, 7) + date.substring(8, 10);
                            SJLogic.getInstance(context).save(sj);
                        }
                        // Reached only when both fields are non-empty; the empty cases below keep
                        // the screen open and show a toast.
                        finish();
                    } else {
                        ToastUtil.getInstance(context).showShotToast("添加事件还没填写");
                    }
                } else {
                    ToastUtil.getInstance(context).showShotToast("请设置时间");
                }
                break;
            case R.id.timeBtn:
                final Calendar c = Calendar.getInstance();

                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
                        String hStr = "";
                        String mStr = "";
                        // Pads single digits to two characters, so hour 7 and minute 5 give
                        // "07:05:00", keeping the fixed positions that submit and the picker
                        // parse.
                        if (hourOfDay < 10) {
                            hStr = "0" + hourOfDay;
                        } else {
                            hStr = "" + hourOfDay;
                        }
                        if (minute < 10) {
                            mStr = "0" + minute;
                        } else {
                            mStr = "" + minute;
                        }
                        timeTxt.setText(hStr + ":" + mStr + ":00");
                    }
                };

                int h = 0;
                int min = 0;
                // Opens the picker at the current clock time only when nothing is shown; otherwise
                // it reopens at the shown hour and minute from positions 0-1 and 3-4.
                if (timeTxt.getText().toString().equals("")) {
                    h = c.get(Calendar.HOUR_OF_DAY);
                    min = c.get(Calendar.MINUTE);
                } else {
                    h = Integer.parseInt(timeTxt.getText().toString().substring(0, 2));
                    min = Integer.parseInt(timeTxt.getText().toString().substring(3, 5));
                }
                // The last argument asks for a 24-hour picker, matching the 00-23 hours stored in
                // HHmm.
                TimePickerDialog dialog = new TimePickerDialog(this, timeListener, h, min, true);
                dialog.show();
                break;
            default:
                break;
        }
    }
}

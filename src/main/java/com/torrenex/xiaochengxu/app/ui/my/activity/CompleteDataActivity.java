/*
 * Lets the user view, edit and save profile fields: gender, birthday, profession and area. On
 * create it binds the views, builds the picker data (including a three-level province, city and
 * county tree read from RegionDatabase), and fills the fields from the user cached in PrefsHelper.
 * Each row opens a picker that writes its choice back into that row's text view. Saving reads
 * those texts, refuses if any is empty, and sends them through UserDataPresenter. A successful
 * update starts a reload of the user, whose reply refreshes the fields and the cache, and the
 * activity closes when that reload request finishes.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.b_2;
import com.bigkoo.pickerview.c_2;
import com.bumptech.glide.Glide;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.config.AppConst;
import com.torrenex.xiaochengxu.app.entity.City;
import com.torrenex.xiaochengxu.app.entity.County;
import com.torrenex.xiaochengxu.app.entity.GenderInfo;
import com.torrenex.xiaochengxu.app.entity.Province;
import com.torrenex.xiaochengxu.app.entity.UpdateUserDataInfo;
import com.torrenex.xiaochengxu.app.entity.UserDataInfo;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.bean.CustomMessage;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.my.callback.UpdateUserDataCallback;
import com.torrenex.xiaochengxu.app.ui.my.callback.UserDataCallback;
import com.torrenex.xiaochengxu.app.ui.my.presenter.UserDataPresenter;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.RegionDatabase;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CompleteDataActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView userIcon;
    private TextView userIdText;

    private RelativeLayout genderLine;
    private RelativeLayout birthdayLine;
    private RelativeLayout professionLine;
    private RelativeLayout areaLine;

    private TextView genderText;
    private TextView birthdayText;
    private TextView professionText;
    private TextView areaText;

    private UserInfo userInfo;
    private UserDataPresenter userDataPresenter;

    /**
     * Set only at save time from the gender text: 0 for 女, 1 for anything else.
     */
    private int gender;

    /*性别选项*/
    private ArrayList<GenderInfo> genders = new ArrayList<>();


    /**
     * The three lists are aligned by index: cities.get(i) holds the cities of provinces.get(i),
     * and counties.get(i).get(j) holds the counties of cities.get(i).get(j). The area picker
     * relies on this alignment to turn its three indices back into names.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<County>>> counties = new ArrayList<>();

    private RegionDatabase regionDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews must bind the text views before loadCachedUser writes into
        // them.
        initViews();
        initPickerData();
        loadCachedUser();
    }

    private void initViews() {
        setTitleText("完善资料");
        setMenuButtonVisible(true);
        setMenuText("保存");

        userIcon = findViewById(R.id.user_icon);
        userIdText = findViewById(R.id.user_id);

        genderLine = findViewById(R.id.gender_line);
        birthdayLine = findViewById(R.id.birthday_line);
        professionLine = findViewById(R.id.profession_line);
        areaLine = findViewById(R.id.area_line);

        genderText = findViewById(R.id.gender_tv);
        birthdayText = findViewById(R.id.birthday_tv);
        professionText = findViewById(R.id.profession_tv);
        areaText = findViewById(R.id.area_tv);

        genderLine.setOnClickListener(this);
        birthdayLine.setOnClickListener(this);
        professionLine.setOnClickListener(this);
        areaLine.setOnClickListener(this);

        // Both callbacks are field initializers, so they already exist when passed here.
        userDataPresenter = new UserDataPresenter(this);
        userDataPresenter.setEditView(updateUserDataCallback);
        userDataPresenter.setUserDataView(userDataCallback);
    }

    /**
     * A sex of 0 shows "女" and any other value shows "男". Optional fields are written only when
     * non-null.
     */
    private void loadCachedUser() {
        // With no cached user the fields keep their layout values, and a later save is refused
        // because userInfo stays null.
        userInfo = PrefsHelper.getUser();
        if (userInfo != null) {
            if (userInfo.getSex() == 0)
                genderText.setText("女");
            else
                genderText.setText("男");
            // The head value is appended to a fixed server base to form the image URL; dontAnimate
            // turns off Glide's transition so the image appears at once.
            Glide.with(this).load("http://203.0.113.10:8080"+userInfo.getHead()).dontAnimate().into(userIcon);
            userIdText.setText("ID:" + userInfo.getUsername());

            if (userInfo.getBirthday() != null) {
                birthdayText.setText(userInfo.getBirthday());
            }
            if (userInfo.getJob() != null) {
                professionText.setText(userInfo.getJob());
            }
            if (userInfo.getArea() != null) {
                areaText.setText(userInfo.getArea());
            }
        }
    }

    /**
     * Receives the user reloaded after a save. It repeats the field filling of loadCachedUser with
     * the server copy, then overwrites the cached user so later screens see the saved values.
     */
    private UserDataCallback userDataCallback = new UserDataCallback() {
        @Override
        public void onSuccess(UserDataInfo result) {
            UserInfo info = result.getResult();
            if (info != null) {
                if (info.getSex() == 0)
                    genderText.setText("女");
                else
                    genderText.setText("男");
                Glide.with(CompleteDataActivity.this).load("http://203.0.113.10:8080"+info.getHead()).dontAnimate().into(userIcon);
                userIdText.setText("ID:" + info.getUsername());

                if (info.getBirthday() != null) {
                    birthdayText.setText(info.getBirthday());
                }
                if (info.getJob() != null) {
                    professionText.setText(info.getJob());
                }
                if (info.getArea() != null) {
                    areaText.setText(info.getArea());
                }

                 /*更新用户数据*/
                PrefsHelper.saveUser(info);
            }
         }

        // Closing here ends the screen once the post-save reload request finishes.
        @Override
        public void onRequestFinish() {
            finish();
        }

        @Override
        public void onError(String errorMsg) {
            ToolToast.showShort(errorMsg);
        }
    };

    /**
     * Handles the save reply; its onRequestFinish dismisses the loading dialog shown by
     * onMenuButtonClick.
     */
    private UpdateUserDataCallback updateUserDataCallback = new UpdateUserDataCallback() {

        @Override
        public void onSuccess(UpdateUserDataInfo result) {
             /*修改完成后，重新请求数据*/
            userDataPresenter.loadUserData(userInfo.getUid());
            // When sta is 1 and the message is non-empty, the message is posted as a CustomMessage
            // event instead of a toast. When the result is null or sta is not 1, the 保存成功 toast
            // shows. When sta is 1 and the message is empty, neither appears.
            if (result.getResult() != null && result.getResult().getSta() == 1) {
                if (!result.getResult().getMessage().isEmpty()) {
                    CustomMessage customMessage = new CustomMessage();
                    customMessage.setMessage(result.getResult().getMessage());
                    EventBusUtil.post(customMessage);
                    return;
                }
            } else
                ToolToast.showShort("保存成功");
        }

        @Override
        public void onError(String errorMsg) {
            ToolToast.showShort(errorMsg);
        }

        @Override
        public void onRequestFinish() {
            LoadingDialogUtils.dismiss();
        }
    };

    @Override
    protected void onMenuButtonClick() {
        super.onMenuButtonClick();
        // Without a cached user there is no uid to save against, so the click does nothing.
        if (userInfo == null) return;
        String errorMsg = "";
        // The fields are checked in the order gender, birthday, profession, area, and the first
        // empty one sets the error. For example, a filled gender with an empty birthday toasts
        // 生日不可为空 and skips the later checks.
        if (!genderText.getText().toString().isEmpty()) {
            // Any gender text other than 女, such as 男, maps to 1.
            if (genderText.getText().toString().equals("女"))
                gender = 0;
            else
                gender = 1;
            if (!birthdayText.getText().toString().isEmpty()) {
                if (!professionText.getText().toString().isEmpty()) {
                    if (!areaText.getText().toString().isEmpty()) {
                        // This dialog is dismissed by updateUserDataCallback.onRequestFinish.
                        LoadingDialogUtils.show(this, ResourceUtils.getString(R.string.common_updating_data));
                        // Argument order matters: area is passed before profession.
                        userDataPresenter.updateUserData(userInfo.getUid(),gender, birthdayText.getText().toString(), areaText.getText().toString(), professionText.getText().toString());
                        // Returning here skips the error toast below, which only the failing paths
                        // reach.
                        return;
                    } else {
                        errorMsg = "地区不可为空";
                    }
                } else {
                    errorMsg = "职业不可为空";
                }
            } else {
                errorMsg = "生日不可为空";
            }
        } else {
            errorMsg = "性别不可为空";
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gender_line:
                showGenderPicker();
                break;
            case R.id.birthday_line:
                showBirthdayPicker();
                break;
            case R.id.profession_line:
                showProfessionPicker();
                break;
            case R.id.area_line:
                showAreaPicker();
            default:
                break;
        }
    }

    /**
     * 解析性别、地区的数据源
     */
    private void initPickerData() {
        // A gender's position in this list equals the picker's option1, so the gender picker reads
        // genders.get(option1).
        genders.add(new GenderInfo(0, "女"));
        genders.add(new GenderInfo(1, "男"));
        regionDatabase = new RegionDatabase(getApplicationContext());
        // The database stays open while every list is read and is closed at the end of this
        // method.
        regionDatabase.open();

        provinces = (ArrayList<Province>) regionDatabase.listProvinces();

        // Each province adds exactly one city list and one list of county lists, which keeps the
        // three collections aligned by index.
        for (Province p : provinces) {
            ArrayList<City> cityList = (ArrayList<City>) regionDatabase.listCities(p.getProvinceId());
            cities.add(cityList);
            ArrayList<ArrayList<County>> countyLists = new ArrayList<>();
            for (City city : cityList) {
                countyLists.add((ArrayList<County>) regionDatabase.listCounties(city.getCityId()));
            }
            counties.add(countyLists);
        }
        regionDatabase.close();
    }

    /*选择性别*/
    private void showGenderPicker() {
        b_2 pickerView = new b_2.a_2(this, new b_2.b_3() {
            @Override
            public void a(int option1, int option2, int option3, View v) {
                // The gender list has one level, so only option1 is used.
                String sex = genders.get(option1).getSex();
                genderText.setText(sex);
            }
        }).a();
        pickerView.a(genders);
        pickerView.f();
    }

      /*选择职业*/
    private void showProfessionPicker() {
        b_2 pickerView = new b_2.a_2(this, new b_2.b_3() {
            @Override
            public void a(int option1, int option2, int option3, View v) {
                // The picker has two levels: option1 picks a group in occupation1 and option2 an
                // entry within it. Only the entry text is shown.
                String occupation = AppConst.occupation2.get(option1).get(option2);
                professionText.setText(occupation);
            }
        }).a();
        pickerView.a(AppConst.occupation1, AppConst.occupation2);
        pickerView.f();
    }

    /*选择地区*/
    private void showAreaPicker() {
        b_2 pickerView = new b_2.a_2(this, new b_2.b_3() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // The indices map through the aligned lists. For example, options (2, 0, 3) give
                // the third province, its first city and that city's fourth county, joined with
                // single spaces.
                String provinceName = provinces.get(options1).getProvinceName();
                String cityName = cities.get(options1).get(options2).getCityName();
                String countyName = counties.get(options1).get(options2).get(options3).getCountyName();
                String area = provinceName + " " + cityName + " " + countyName;
                areaText.setText(area);
            }
        }).a();
        pickerView.a(provinces, cities, counties);
        pickerView.f();
    }

    /*选择生日*/
    private void showBirthdayPicker() {
        // The boolean array and the six labels line up column by column; only the first three, 年,
        // 月 and 日, are marked true.
        c_2 pickerView = new c_2.a_2(this, new c_2.b_2() {
            @Override
            public void a(Date date, View v) {
                // The chosen date is kept only as text, and saving later sends that text as the
                // birthday.
                birthdayText.setText(formatDate(date));
            }
        }).a(new boolean[]{true, true, true, false, false, false})
                .a("年", "月", "日", "", "", "")
                .e(false)
                .a(null, Calendar.getInstance())
                .a();
        pickerView.f();
    }



    /*格式化日期*/
    private String formatDate(Date date) {
        // Produces zero-padded text such as 1990-03-07, the form in which the birthday is stored
        // and sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_complete_data_layout;
    }
}

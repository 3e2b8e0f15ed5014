/*
 * Shows a searchable list of countries and returns the one the user taps to the activity that
 * started it. The list comes from a JSON asset that is parsed once with Gson into two lists: a
 * full copy and a filtered copy. The search box's TextWatcher rebuilds the filtered copy and
 * pushes it to the adapter. A tap looks up the bean by position in the filtered copy, stores its
 * code in preferences and sets it as the result before finishing.
 */
package com.quavidex.locksmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.adapter.SelectCountryAdapter;
import com.quavidex.locksmith.bean.SelectCountryBean;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SelectCountryAdapter mAdapter;

    /**
     * Every country parsed from the asset; only initData adds to it, and each search filters from
     * it.
     */
    private List<SelectCountryBean.CountryCodeBean> arr_countryCode_all = new ArrayList<>();
    /**
     * The list the user currently sees; item click positions index into it, so it must always hold
     * the same entries, in the same order, as the data last given to the adapter.
     */
    private List<SelectCountryBean.CountryCodeBean> arr_countryCode_change = new ArrayList<>();
    @BindView(R.id.tv_base_left)
    TextView mTv_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_country;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In immersive mode the title bar is pushed down by the height createStatusView returns,
        // so it sits below the status bar.
        if (isImmersive){
            mTitle_bar.setPadding(0,createStatusView(this),0,0);
        }

        mTv_base_title.setText(R.string.activity_select_country_title);
        mTv_left.setText(R.string.cancel);
        // initUI has to run first, because it creates mAdapter and initData calls
        // mAdapter.setData.
        initUI();
        initData();
    }

    private void initData() {
        String countryCodeJson = readTextFromAssets();
        // readTextFromAssets returns "" when reading fails, so an empty result just leaves the
        // list empty.
        if (!TextUtils.isEmpty(countryCodeJson)){
            SelectCountryBean selectCountryBean = new Gson().fromJson(countryCodeJson, SelectCountryBean.class);
            List<SelectCountryBean.CountryCodeBean> beans = selectCountryBean.getCountryCode();
            // Both lists start out equal, so positions match before the user types anything.
            arr_countryCode_all .addAll(beans);
            arr_countryCode_change .addAll(beans);
            mAdapter.setData(beans);
        }

    }

    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SelectCountryAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectCountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SelectCountryBean.CountryCodeBean bean = arr_countryCode_change.get(position);
                // The launching intent is reused as the result, so the caller gets its own extras
                // back together with the chosen country.
                Intent intent = getIntent();
                intent.putExtra(Constants.ACTION_GAINCOUNTRYCODE_DATA, bean);
                // The choice is also saved in preferences, not only returned.
                SharePreferecnceUtils.setCountryCode(bean.getCode());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        initListener();
    }

    private void initListener() {
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search restores the full list in both the adapter and
                // arr_countryCode_change, keeping click positions valid.
                if (TextUtils.isEmpty(s)){
                    arr_countryCode_change.clear();
                    arr_countryCode_change.addAll(arr_countryCode_all);
                    mAdapter.setData(arr_countryCode_all);
                }else {
                    arr_countryCode_change.clear();
                    for (SelectCountryBean.CountryCodeBean bean : arr_countryCode_all) {
                        // The name field is picked per bean. In a non-Chinese locale the English
                        // name is matched without regard to case, so typing "CAN" matches an
                        // English name that contains "can". In Chinese the zh name is matched as
                        // typed.
                        if (!LockSmithApplication.getInstance().isChinese()){
                            if (bean.getEn().toLowerCase().contains(s.toString().toLowerCase())){
                                arr_countryCode_change.add(bean);
                            }
                            // Skips the zh check, so in a non-Chinese locale a bean is judged on
                            // its English name only.
                            continue;
                        }
                        if (bean.getZh().contains(s.toString())){
                            arr_countryCode_change.add(bean);
                        }
                    }
                    mAdapter.setData(arr_countryCode_change);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.rl_base_left)
    public void onViewClicked(View view) {
        int id = view.getId();
        // rl_base_left is the only view bound to this handler, and it closes the screen without
        // setting a result.
        if (id == R.id.rl_base_left) {
            finish();
            return;
        }
    }

    //读取.json文件
    private String readTextFromAssets() {
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open("countrycode.json"), "UTF-8");
            BufferedReader reader = new BufferedReader(is);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them; that
            // still parses as JSON because breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            reader.close();
            String resultString = sb.toString();
            Log.e("fafafafafa", "resultString==" + resultString);
            return resultString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("fafafafafa", "UnsupportedEncodingException");
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("fafafafafa", "IOException");
            return "";
        }

    }
}

/*
 * Shows a language picker. Its first row is the device-language entry, then the current language
 * when that differs, then every supported language other than the current one. Tapping a row whose
 * name differs from the current language opens a dialog. Its confirm button hands the chosen name
 * to RestartLanguageListener, and its cancel button goes to CancelClickListener. The adapter is
 * built once in initView and also sets selectedIndex, the row that getView draws with its check
 * mark.
 */
package com.peldador.downloader.act.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import common.ColorResUtil;

import butterknife.Bind;

import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.bean.LanguageItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.ChangeLanguageUtil;
import com.peldador.downloader.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import listeners.CancelClickListener;
import listeners.RestartLanguageListener;

import language.LanguageUtil;

public class SelectListActivity extends SBaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.iv_back)
    public ImageView iv_back;

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Bind(R.id.lv_select)
    public ListView lv_select;

    public LanguageAdapter adapter;
    /**
     * Row drawn as checked. The adapter's constructor resets it to 0 or 1, so the adapter must
     * exist before the list draws.
     */
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_select_list_d;
    }

    @Override
    public void initView(View rootView) {
        tv_title.setText(R.string.set_language);
        // Must run after the view fields are bound, since the adapter is attached to lv_select
        // next. Building it also fixes selectedIndex.
        adapter = new LanguageAdapter(this);
        lv_select.setAdapter(adapter);
        lv_select.setOnItemClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onEvent(EventInfo event) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, so this relies on the list showing exactly the
        // adapter's array, with no header rows.
        String item = adapter.items[position];
        // Switching to another language needs a restart, so ask first
        if (!TextUtils.equals(item, LanguageUtil.getCurrentLanguageName())) {
            CustomDialog.Builder builder = new CustomDialog.Builder(SelectListActivity.this);
            builder.setTitle(R.string.set_language_restart_effect).setPositiveButton(R.string.set_language_restart,
                            new RestartLanguageListener(SelectListActivity.this,item))
                    .setNegativeButton(R.string.b_cancel, new CancelClickListener(SelectListActivity.this))
                    .create()
                    .show();
        }
        // Redraws the rows. The check mark follows selectedIndex, which only the adapter's
        // constructor sets.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Holds the list of language names fixed at construction and inflates one row per name.
     */
    public class LanguageAdapter extends BaseAdapter {

        public final LayoutInflater inflater;
        public String[] items;

        public LanguageAdapter(Context context) {
            final String itemName = ColorResUtil.getString(R.string.set_language_device_language);
            final String currentLanguageName = LanguageUtil.getCurrentLanguageName();
            final List<LanguageItem> languageList = ChangeLanguageUtil.getSupportLanguages();

            // The device-language entry comes first, then the current language if it differs
            List<String> list = new ArrayList<>();
            list.add(itemName);
            selectedIndex = 0;
            // Example: if the current name equals the device-language label, the list starts with
            // that label alone and selectedIndex stays 0. Otherwise the current name becomes row 1
            // and is the checked one.
            if (!TextUtils.equals(itemName, currentLanguageName)) {
                list.add(currentLanguageName);
                selectedIndex = 1;
            }
            // Skips the current language so it is not listed twice. TextUtils.equals above
            // tolerates null, but this equals call needs a non-null currentLanguageName.
            for (int i = 0; i < languageList.size(); i++) {
                if (!currentLanguageName.equals(languageList.get(i).name)) {
                    list.add(languageList.get(i).name);
                }
            }
            items = list.toArray(new String[list.size()]);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items==null?0:items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so a recycled row
            // carries no state over. The icon and radio views are looked up but left as the layout
            // sets them.
            View v = inflater.inflate(R.layout.base_select_list_item, parent, false);
            ImageView iconIv = (ImageView) v.findViewById(R.id.iv_select_item);
            TextView textTv = (TextView) v.findViewById(R.id.tv_select_item);
            ImageView checkboxIv = (ImageView) v.findViewById(R.id.iv_checkbox);
            ImageView radioBtnIv = (ImageView) v.findViewById(R.id.iv_radiobutton);
            String text = items[position];
            textTv.setText(text);
            checkboxIv.setVisibility(View.VISIBLE);
            checkboxIv.setSelected(position == selectedIndex);
            return v;
        }
    }
}

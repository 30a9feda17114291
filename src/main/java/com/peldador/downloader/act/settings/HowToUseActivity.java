/*
 * Static help screen that sets its title from a string resource and closes when back is tapped.
 */
package com.peldador.downloader.act.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;

public class HowToUseActivity extends SBaseActivity {

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Override
    public void initView(View view) {
        tv_title.setText(R.string.how_to_use);
    }

    @Override
    public void onEvent(EventInfo info) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_how_to_use;
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        // Only the back button is bound to this method, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

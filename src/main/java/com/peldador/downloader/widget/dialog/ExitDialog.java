package com.peldador.downloader.widget.dialog;

import android.view.View;

import com.peldador.downloader.base.SBaseDialog;
import com.peldador.downloader.sing.downloader.forsmule.R;

/**
 * Asks on back press whether to leave the app: OK finishes the host activity, cancel stays.
 */
public class ExitDialog extends SBaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.tv_exit_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_exit_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dismiss();
            }
        });
    }
}

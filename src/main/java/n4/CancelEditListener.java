package n4;

import android.view.View;

import com.peldador.downloader.act.peldador.myfile.MyFileListFragment;

/**
 * Top-bar cancel: leaves My files edit mode.
 */
public class CancelEditListener implements View.OnClickListener {
    public final MyFileListFragment fragment;

    public CancelEditListener(MyFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // In edit mode this clears the selection and hides both bars.
        fragment.postEventIfVisible();
    }
}

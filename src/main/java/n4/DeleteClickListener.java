/*
 * When the button is clicked, inflates a delete-confirmation view and shows it in a CustomDialog.
 * The dialog has a cancel button and an OK button. The view's check box is handed to
 * DeleteConfirmListener, which runs only when OK is pressed, so the deleting happens in that
 * listener and not here.
 */
package n4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.peldador.downloader.act.peldador.myfile.DeleteConfirmListener;
import com.peldador.downloader.act.peldador.myfile.MyFileListFragment;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.dialog.CustomDialog;

/**
 * Bottom-bar delete: asks whether to delete the selected downloads; the check box, when selected,
 * deletes their files too (DeleteConfirmListener reads its selected state).
 */
public class DeleteClickListener implements View.OnClickListener {
    /**
     * Supplies the activity that inflates and hosts the dialog, and is passed on to
     * DeleteConfirmListener.
     */
    public final MyFileListFragment fragment;

    public DeleteClickListener(MyFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fresh view is inflated on every click, with no parent, so each dialog gets its own
        // check box.
        View content = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_delete_confirm, null);
        CompoundButton deleteFiles = content.findViewById(R.id.cb_delete_files);
        // Copies the checked state into the selected state; without this the box would never
        // become selected, whatever the user ticks.
        deleteFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setSelected(isChecked);
            }
        });
        new CustomDialog.Builder(fragment.getActivity())
                .setTitle(R.string.delete)
                .setView(content)
                .setNegativeButton(R.string.b_cancel, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        // Cancel only closes the dialog; nothing is deleted.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.b_ok, new DeleteConfirmListener(fragment, deleteFiles))
                .create()
                .show();
    }
}

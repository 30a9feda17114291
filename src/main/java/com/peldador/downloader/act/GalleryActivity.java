/*
 * Shows one downloaded image full screen: takes the DownloadBean at the "position" extra (default
 * 0) from the parcelled "info" list and decodes its local file into a black-backed, fit-centred
 * ImageView.
 */
package com.peldador.downloader.act;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.hot.downloader.DownloadBean;

import java.util.ArrayList;

/**
 * Shows the downloaded image at "position" of the "info" list.
 */
public class GalleryActivity extends Activity {

    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ArrayList<DownloadBean> items = getIntent().getParcelableArrayListExtra("info");
        DownloadBean item = items.get(getIntent().getIntExtra("position", 0));
        // localUri holds a file: URI, so its path is the file to decode; decodeFile returns null
        // for an unreadable image, leaving the view blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(item.localUri).getPath()));
        setContentView(imageView);
    }
}

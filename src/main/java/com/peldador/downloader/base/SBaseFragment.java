/*
 * Base fragment that registers on the default EventBus when its view is created and unregisters
 * when the view is destroyed, inflating the subclass layout and binding views in between.
 * onCreateView is final, so subclasses plug in through getLayoutId and initView.
 */
package com.peldador.downloader.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.util.EventUtil;

import de.greenrobot.event.EventBus;

public abstract class SBaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public boolean eventPosted = false;

    public void postEventIfVisible() {
        if (!eventPosted && !isHidden()) {
            EventUtil.post(6002);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(SBaseFragment.this);

        View rootView = inflater.inflate(getLayoutId(), container, false);
        // A ViewStub root is not bound, but initView still receives it.
        if (!rootView.getClass().equals(ViewStub.class)) {
            ButterKnife.bind(this, rootView);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(SBaseFragment.this);
    }

    /**
     * Final and empty, so subclasses handle events only in onEvent.
     */
    public final void onEventMainThread(EventInfo info) {
    }

    public abstract void onEvent(EventInfo info);

}

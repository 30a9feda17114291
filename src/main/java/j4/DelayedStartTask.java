package j4;

import com.peldador.downloader.AppApplication;

import config.AppConfig;

/**
 * Start work run after the application's onCreate: activates the stored remote-config values.
 */
public class DelayedStartTask implements Runnable {
    public final AppApplication application;

    public DelayedStartTask(AppApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        AppConfig.getInstance().remoteConfig.activate();
    }
}

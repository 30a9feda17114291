package j4;

import com.peldador.downloader.AppApplication;

import config.AppConfig;

/**
 * Start work run after the application's onCreate: activates the stored remote-config values.
 */
public class DelayedStartTask implements Runnable {
    public DelayedStartTask(AppApplication application) {
    }

    @Override
    public void run() {
        AppConfig.getInstance().remoteConfig.activate();
    }
}

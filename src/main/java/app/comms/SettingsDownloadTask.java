/*
 * Checks the certificate of a settings downloader's HTTPS connection and stores the outcome
 * through SettingsDownloader.applyResult. run() reads the connection under its own join point,
 * validates it with a fresh CertValidator and passes the boolean on. Any Exception stores false
 * instead and logs its message. Throwables that escape are reported with the run join point and
 * rethrown.
 */
package app.comms;

import app.core.ErrorReporter;
import app.core.security.CertValidator;
import javax.net.ssl.HttpsURLConnection;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingsDownloadTask implements Runnable {
    public static JoinPoint.StaticPart runPoint;
    public final SettingsDownloader downloader;

    static {
        Factory factory = new Factory("SettingsDownloadAsync.java", SettingsDownloadTask.class);
        runPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "run", "com.ixvoza.lib.seclibng.comms.SettingsDownloadAsync$1", "", "", "", "void"), 61);
    }

    public SettingsDownloadTask(SettingsDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        JoinPoint joinPoint = Factory.makeJP(runPoint, this, this);
        try {
            try {
                CertValidator certValidator = new CertValidator();
                SettingsDownloader settingsDownloader = this.downloader;
                SettingsDownloader source = this.downloader;
                // Reading the downloader's connection is itself a tracked join point
                JoinPoint accessPoint = Factory.makeJP(SettingsDownloader.connectionAccessPoint, null, null, source);
                HttpsURLConnection connection;
                try {
                    connection = source.connection;
                } catch (Throwable t) {
                    // An Exception from this read is reported here and then also reaches the catch
                    // below, which stores false.
                    ErrorReporter.getInstance().reportException(accessPoint, t);
                    throw t;
                }
                SettingsDownloader.applyResult(settingsDownloader, certValidator.validate(connection));
            } catch (Exception e) {
                // Any Exception from reading the connection or validating it counts as a failed
                // check; a null exception message is appended as the text null.
                SettingsDownloader.applyResult(this.downloader, false);
                Logger.info("SettingsDownload", "Exception in cert validation" + e.getMessage());
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }
}

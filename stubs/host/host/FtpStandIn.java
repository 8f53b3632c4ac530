// Starts Apache FtpServer, a served package, as the FTP server the photo upload needs.
package host;

import java.io.File;
import java.util.List;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class FtpStandIn {
    private static FtpServer server;

    public static File home() { return new File("target/ftp-home").getAbsoluteFile(); }

    public static synchronized void start() {
        if (server != null) return;
        try {
            home().mkdirs();
            FtpServerFactory f = new FtpServerFactory();
            ListenerFactory l = new ListenerFactory();
            l.setServerAddress("127.0.0.1");
            l.setPort(21);
            DataConnectionConfigurationFactory d = new DataConnectionConfigurationFactory();
            d.setPassiveAddress("127.0.0.1");
            d.setPassivePorts("30000-30009");
            l.setDataConnectionConfiguration(d.createDataConnectionConfiguration());
            f.addListener("default", l.createListener());
            BaseUser u = new BaseUser();
            u.setName("upload_account");
            u.setPassword("FTP_PASSWORD_PLACEHOLDER");
            u.setHomeDirectory(home().getPath());
            u.setAuthorities(List.of(new WritePermission()));
            f.getUserManager().save(u);
            server = f.createServer();
            server.start();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }
}

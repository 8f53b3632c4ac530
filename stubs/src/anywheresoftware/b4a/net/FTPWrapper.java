// Stand-in for the B4A runtime's FTP object: runs commands and uploads in call order on one background thread.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FTPWrapper {
    private final FTPClient client = new FTPClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ftp");
        t.setDaemon(true);
        return t;
    });
    private String event, host, user, password;
    private int port;
    private boolean passive;

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        event = eventName;
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        client.setConnectTimeout(10000);
        client.setDefaultTimeout(30000);
    }

    public void setPassiveMode(boolean passive) {
        this.passive = passive;
    }

    /** Raises <event>_commandcompleted(command, success, replyCode, replyString). */
    public void SendCommand(BA ba, String command, String parameter) {
        worker.execute(() -> {
            boolean ok = false;
            try {
                ok = FTPReply.isPositiveCompletion(connected().sendCommand(command, parameter));
            } catch (Exception e) {
                drop();
            }
            ba.raiseEventFromDifferentThread(this, event + "_commandcompleted", command, ok, client.getReplyCode(), client.getReplyString());
        });
    }

    /** Uploads dir/fileName to serverPath; raises <event>_uploadcompleted(serverPath, success) with the returned sender. */
    public Object UploadFile(BA ba, String dir, String fileName, boolean asciiMode, String serverPath) {
        Object sender = new Object();
        // This stub raises only _uploadcompleted and no _uploadprogress events during the
        // transfer, unlike the B4A FTP object, which reports progress as it uploads.
        worker.execute(() -> {
            boolean ok = false;
            try (InputStream in = new FileInputStream(new File(dir, fileName))) {
                FTPClient c = connected();
                c.setFileType(asciiMode ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                ok = c.storeFile(serverPath, in);
            } catch (Exception e) {
                drop();
            }
            ba.raiseEventFromDifferentThread(sender, event + "_uploadcompleted", serverPath, ok);
        });
        return sender;
    }

    /** The client, logged in: an open connection is reused while it still answers NOOP. */
    private FTPClient connected() throws IOException {
        if (client.isConnected()) {
            try {
                if (client.sendNoOp()) return client;
            } catch (IOException ignored) {
            }
            drop();
        }
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password))
            throw new IOException("FTP login refused: " + client.getReplyString());
        if (passive) client.enterLocalPassiveMode();
        return client;
    }

    private void drop() {
        try {
            client.disconnect();
        } catch (IOException ignored) {
        }
    }
}

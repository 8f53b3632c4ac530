// Stand-in for the HTTP utilities' job class: posts a text and raises jobdone with the job when done.
package com.misaVia.SodtalbersIT;

import anywheresoftware.b4a.BA;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public boolean _success;
    private BA ba;
    private String body;

    /**
     * jobName and target are ignored here, unlike the library job, which keeps them; jobdone is
     * raised with this job as sender instead.
     */
    public void _initialize(BA ba, String jobName, Object target) {
        this.ba = ba;
    }

    /** POSTs the text as UTF-8 on a background thread; a non-2xx reply or an I/O error leaves _success false. */
    public void _poststring(String url, String text) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(30000);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
                if (c.getResponseCode() / 100 == 2) {
                    body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    _success = true;
                }
                c.disconnect();
            } catch (Exception ignored) {
                // no reply: _success stays false
            }
            ba.raiseEventFromDifferentThread(this, "jobdone", this);
        }).start();
    }

    public String _getstring() {
        return body;
    }

    public void _release() {
    }
}

// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), used because that library
// is not served by the registry. Files are kept under <filesDir>/firebase-storage/ and served over
// HTTP on this device's loopback, as the real service serves its download URLs.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private ServerSocket server;

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String path) {
        return getReference().child(path);
    }

    /** The folder the stored files live in. */
    static File root() throws ReflectiveOperationException {
        return new File(appContext().getFilesDir(), "firebase-storage");
    }

    /** The address the stored files are served from, starting the server on first use. */
    synchronized Uri baseUrl() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(this::serve, "storage-server");
            thread.setDaemon(true);
            thread.start();
        }
        return Uri.parse("http://127.0.0.1:" + server.getLocalPort());
    }

    /** Answers each GET with the stored file its path names, or 404. */
    private void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String path = Uri.parse(in.readLine().split(" ")[1]).getPath();
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // headers are not needed
                }
                File file = new File(root(), path);
                OutputStream out = socket.getOutputStream();
                if (!file.isFile()) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    continue;
                }
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                try (InputStream body = new FileInputStream(file)) {
                    StorageReference.copy(body, out);
                }
            } catch (Exception e) {
                // A broken request ends only that connection.
            }
        }
    }

    // The app never hands a Context to Firebase, so take the running Application (hidden API, via reflection).
    static Context appContext() throws ReflectiveOperationException {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("No running Application");
        }
        return (Context) app;
    }
}

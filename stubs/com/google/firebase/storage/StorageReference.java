// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), used
// because that library is not served by the registry. Uploads are copied to
// <filesDir>/firebase-storage/<path> and the download URL is that file's file:// Uri.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        StringBuilder sb = new StringBuilder(this.path);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return new StorageReference(sb.toString());
    }

    /** Copies the content behind uri into local storage now; listeners are told on the main thread. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            Context context = appContext();
            File file = localFile(context);
            File tmp = new File(file.getPath() + ".part");
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("Cannot create " + file.getParentFile());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(tmp)) {
                if (in == null) {
                    throw new FileNotFoundException("No content for " + uri);
                }
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            source.setResult(new UploadTask.TaskSnapshot(new StorageMetadata(this)));
        } catch (Exception e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    public Task<Uri> getDownloadUrl() {
        try {
            File file = localFile(appContext());
            if (file.isFile()) {
                return Tasks.forResult(Uri.fromFile(file));
            }
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private File localFile(Context context) {
        if (path.isEmpty()) {
            throw new IllegalStateException("The root reference holds no file");
        }
        return new File(new File(context.getFilesDir(), "firebase-storage"), path);
    }

    // The app never hands a Context to Firebase, so take the running Application (hidden API, via reflection).
    private static Context appContext() throws ReflectiveOperationException {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("No running Application");
        }
        return (Context) app;
    }
}

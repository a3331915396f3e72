// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), used
// because that library is not served by the registry. Uploads are copied to
// <filesDir>/firebase-storage/<path>; the download URL is where FirebaseStorage serves that copy.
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
            Context context = FirebaseStorage.appContext();
            File file = localFile();
            File tmp = new File(file.getPath() + ".part");
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("Cannot create " + file.getParentFile());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(tmp)) {
                if (in == null) {
                    throw new FileNotFoundException("No content for " + uri);
                }
                copy(in, out);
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
            if (localFile().isFile()) {
                Uri.Builder url = FirebaseStorage.getInstance().baseUrl().buildUpon();
                for (String segment : path.split("/")) {
                    url.appendPath(segment);
                }
                return Tasks.forResult(url.build());
            }
            // A missing object fails with FileNotFoundException here, where Firebase fails with a
            // StorageException whose code is ERROR_OBJECT_NOT_FOUND.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private File localFile() throws ReflectiveOperationException {
        if (path.isEmpty()) {
            throw new IllegalStateException("The root reference holds no file");
        }
        return new File(FirebaseStorage.root(), path);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}

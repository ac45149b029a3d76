package stubdevice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.fakes.FakeMediaProvider;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stands in for Android's media store (the provider of the content://media URIs) in the tests:
 * Robolectric's FakeMediaProvider keeps every file in one table and answers the images, video and
 * audio collections with all of them; this one hands each collection only the files of its kind
 * (media_type), as Android does. A test registers it with
 * {@code Robolectric.setupContentProvider(MediaStoreByKind.class, MediaStore.AUTHORITY)}.
 */
public final class MediaStoreByKind extends ContentProvider {

    private final FakeMediaProvider files = new FakeMediaProvider();

    @Override
    public boolean onCreate() {
        files.attachInfo(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        int kind = path.size() != 3 || !path.get(2).equals("media") ? 0
                : path.get(1).equals("images") ? 1 : path.get(1).equals("audio") ? 2 : path.get(1).equals("video") ? 3 : 0;
        if (kind != 0) {
            selection = "media_type = " + kind + (selection == null ? "" : " AND (" + selection + ")");
        }
        return files.query(uri, projection, selection, args, sort);
    }

    @Override
    public String getType(Uri uri) {
        return files.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return files.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return files.delete(uri, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return files.update(uri, values, selection, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return files.openFile(uri, mode);
    }
}

/*
 * Passes a File through unchanged by wrapping it in a FileResource; width, height and options are
 * ignored, and every File is accepted.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class FileLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File file, int i, int i2, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}

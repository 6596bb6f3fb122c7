/*
 * Streams a file as an OkHttp request body while reporting upload progress. contentLength and
 * contentType return the file's current size and the stored media type. writeTo copies the file
 * into the sink in 8192-byte chunks, calling the listener after each one. Both modes run the same
 * code, so mode changes nothing. Each writeTo call opens its own stream and starts its count at
 * zero, so a repeated write reports progress from the start again.
 */
package app.course2;

import java.io.File;
import java.io.FileInputStream;

import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import okio.BufferedSink;
public final class FileRequestBody extends okhttp3.RequestBody {
    public final File file;
    public final MediaType mediaType;
    /**
     * Gets two Longs, bytes written so far and total bytes, on whatever thread calls writeTo.
     */
    public final Function2 listener;
    public final int mode;

    public FileRequestBody(File file, MediaType httpMethod, Function2 progressListener, int mode) {
        this.mode = mode;
        this.file = file;
        this.mediaType = httpMethod;
        this.listener = progressListener;
    }

    @Override
    public long contentLength() {
        switch (this.mode) {
            case 0:
                // Read from the file on each call, as is the total in writeTo; both expect the
                // file not to change while the upload runs.
                return this.file.length();
            default:
                return this.file.length();
        }
    }

    @Override
    public MediaType contentType() {
        switch (this.mode) {
            case 0:
                return this.mediaType;
            default:
                return this.mediaType;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            switch (this.mode) {
                case 0: {
                    // read returns -1 only at end of file; a short read writes, and counts, just
                    // the bytes it got.
                    byte[] buffer = new byte[8192];
                    // Taken once before the loop, so the listener sees the same total on every
                    // call.
                    long length = this.file.length();
                    FileInputStream fileInputStream = new FileInputStream(this.file);
                    try {
                        long written = 0;
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            sink.write(buffer, 0, read);
                            // The listener gets the running total after each write. For a
                            // 20000-byte file with full reads it sees 8192, 16384, then 20000,
                            // each against 20000.
                            written += (long) read;
                            this.listener.invoke(written, length);
                        }
                    } catch (Throwable th) {
                        try {
                            // Rethrows the original throwable. The finally hands the stream and
                            // the throwable to closeFinally before it propagates.
                            throw th;
                        } finally {
                            // closeFinally closes the stream and attaches any close failure to th
                            // as a suppressed exception.
                            kotlin.io.CloseableKt.closeFinally(fileInputStream, th);
                        }
                    }
                    // Reached only after end of file; on this normal path the stream is closed
                    // here, because the catch above closes it only when something throws.
                    fileInputStream.close();
                    return;
                }
                default: {
                    byte[] buffer = new byte[8192];
                    long length = this.file.length();
                    FileInputStream fileInputStream = new FileInputStream(this.file);
                    try {
                        long written = 0;
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            sink.write(buffer, 0, read);
                            written += (long) read;
                            this.listener.invoke(written, length);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(fileInputStream, th);
                        }
                    }
                    fileInputStream.close();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // An IOException from opening or reading the file escapes unwrapped, even though writeTo
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the throwable passes on unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

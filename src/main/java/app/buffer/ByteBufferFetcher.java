/*
 * Lets Glide reread a ByteBuffer from the start by wrapping it as a DataRewinder. rewindAndGet
 * sets the position back to zero and returns the same buffer object. The nested factory builds one
 * rewinder for each buffer Glide passes in.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder {

    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class ByteBufferFetcherFactory implements DataRewinder.Factory {

        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder build(Object data) {
            return wrap((ByteBuffer) data);
        }

        public DataRewinder wrap(ByteBuffer buffer) {
            return new ByteBufferFetcher(buffer);
        }

    }
}

package app.buffer;

import app.common.Preconditions;
import app.resource.Resource;

/**
 * Resource wrapping a byte array; size is the array length and release has nothing to free.
 */
public class BytesResource implements Resource {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // Rejects a null array up front so getSize and get never meet null later.
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public void release() {
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }
}

package app.buffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Resource wrapping a byte array; size is the array length and recycle has nothing to free.
 */
public class BytesResource implements Resource {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // Rejects a null array up front so getSize and get never meet null later.
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public void recycle() {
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

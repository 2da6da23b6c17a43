/*
 * Asks a list of image header parsers, one at a time, for an image's orientation or type. The
 * image can come from a file descriptor rewinder, an InputStream or a ByteBuffer. Each public
 * method wraps its source in a callback (g_2 for orientations, h_2 for types) that runs one parser
 * and then returns the source to its starting point, so the next parser reads the same bytes. The
 * loops d and h call that callback for each parser in list order and stop at the first real
 * answer. If a parser throws, the source is still restored, the search ends and the exception
 * propagates.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

    /**
     * Runs one parser against a captured source and returns its orientation; -1 means this parser
     * had no answer and d should try the next one.
     */
    private interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Same contract as g_2 for image types, with UNKNOWN as the "no answer" value that makes h
     * move on.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                // The descriptor is rewound before opening, so every parser starts at its
                // beginning. A new buffered stream backed by byteArrayPool arrays is built for
                // each parser.
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    // release() hands the pooled buffer back to byteArrayPool. The second rewind
                    // leaves the descriptor at its start for the next parser or the caller, even
                    // when getOrientation throws.
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static int b(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 without consulting any parser.
        if (is == null) {
            return -1;
        }
        // Replaying the header to each parser needs mark/reset, so a stream without mark support
        // is wrapped in a RecyclableBufferedInputStream using pooled arrays.
        final InputStream markableInputStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // every parser reads from the same marked position
        markableInputStream.mark(5242880);
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markableInputStream, byteArrayPool);
                } finally {
                    // Reset runs even when the parser throws and returns to the mark set above. A
                    // parser that reads past the 5242880-byte (5 MiB) mark limit can make reset
                    // fail with an IOException.
                    markableInputStream.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool) throws IOException {
        // A null buffer gives -1 without consulting any parser.
        if (buffer == null) {
            return -1;
        }
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                    // Rewinds after every parser, including on exception, so each parser reads the
                    // buffer from the same place.
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    // returns the first result other than -1
    private static int d(List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        // Example: with parsers [A, B], where A returns -1 and B returns 6, A runs, then B, and 6
        // is returned. An empty list returns -1 at once.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result = callback.a(parser);
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                // Same rewind-before, rewind-after handling as in a, but using getType, which
                // takes no array pool.
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markableInputStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // every parser reads from the same marked position
        markableInputStream.mark(5242880);
        return h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markableInputStream);
                } finally {
                    // As in b, reset always returns the stream to the mark, so the next parser
                    // sees the same header bytes.
                    markableInputStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            // A null buffer gives UNKNOWN without consulting any parser.
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(parsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(buffer);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    // returns the first type other than UNKNOWN
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> parsers, h_2 callback) throws IOException {
        // Example: with types [UNKNOWN, PNG], PNG is returned from the second parser. An empty
        // list or all-UNKNOWN results return UNKNOWN.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = callback.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

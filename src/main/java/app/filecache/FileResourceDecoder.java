/*
 * Glide decoder that turns a File source into a FileResource without reading the file. decode and
 * handles cast the untyped source to File, which throws ClassCastException for any other type, and
 * forward to decodeFile and canDecode.
 */
package app.filecache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

public class FileResourceDecoder implements ResourceDecoder
{

    @Override
    public Resource decode(Object source, int width, int height, Options options)
    {
        return decodeFile((File) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options)
    {
        return canDecode((File) source, options);
    }

    public boolean canDecode(File file, Options options)
    {
        // Accepts every file regardless of options.
        return true;
    }

    public Resource decodeFile(File file, int i, int j, Options options)
    {
        // Requested width and height are ignored.
        return new FileResource(file);
    }

}

package app.filecache;

import java.io.File;

import resource.SimpleResource;

public class FileResource extends SimpleResource
{

    public FileResource(File file)
    {
        super(file);
    }
}

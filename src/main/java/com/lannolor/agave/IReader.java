package com.lannolor.agave;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Resource loader used by the engine; each read method throws IOException when the file cannot be
 * read.
 */
public interface IReader
{
    /**
     * Czytanie obrazow ze zlaczonych plikow
     *
     * @throws IOException
     */
    byte[][] bufferImagesFromRaw( String filePath ) throws IOException;
    
    /**
     * Czytanie odwzorowania i wysokosci czcionek
     *
     * @throws IOException
     */
    Hashtable readFontMapData( String filePath ) throws IOException;
    
    /**
     * Czytanie jezyka
     *
     * @throws IOException
     */
    String[] readLanguage( String filePath ) throws IOException;
    
    /**
     * Czytanie jezyka z pliku .raw
     *
     * @throws IOException
     */
    String[] readRawLanguage( String filePath ) throws IOException;
    
    /**
     * Czytanie sprajtow do dokladnej kolizji
     *
     * @throws IOException
     */
    int[] readExtendedSpriteData( String filePath ) throws IOException, Exception;
    
    /**
     * Odczyt danych z plikow
     *
     * @throws IOException
     */
    byte[] readFromRaw( String filePath, String filename ) throws IOException;

    /**
     * Reads a named file from the application package, in the same way readFromRaw does for raw
     * data.
     */
    byte[] readFromJar( final String path, final String fileName ) throws IOException;
    
    /**
     * Checks whether the resource exists, so callers can test first instead of catching
     * IOException.
     */
    boolean exists( final String resourceName );
    
}

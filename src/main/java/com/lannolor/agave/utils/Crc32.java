package com.lannolor.agave.utils;

public class Crc32 {
    public long getValue(int n) {
        // Widens a signed CRC to its unsigned value, e.g. -1 gives 4294967295.
        return n & 0xFFFFFFFFL;
    }

    /** make the table for a fast CRC. */
    private void buildCRCTable() {
        int i, j, k;

        // Each entry i holds the CRC of byte i after eight shift-and-xor steps with the reflected
        // polynomial.
        CRCTable = new int[256];
        for ( i = 0; i <= 255 ; i++ )
        {
            k = i;
            for ( j = 8 ; j > 0; j-- )
            {
                if ((k & 1) == 1)
                {
                    k = (k>>>1) ^ dwPolynomial;
                } else
                {
                    k >>>= 1;
                };
            };
            CRCTable[i] = k;
        };
    }

    public Crc32() {
        buildCRCTable();
    }

    /**
     *
     * @param  buffer -  string to be checksummed
     * @return checksum As per result crc32, integer
     *
     */
    public static int generateCrc32( String buffer ) {
        Crc32  crc_calculator = new Crc32(); /* Instantiate the quick crc class */
        int    checksum;

        checksum = crc_calculator.crc32(buffer);

        return checksum;
    } /* Thats all for calc CRC32 */

    /**
     * Shared by all calls on this instance, so one instance must not be used from two threads at
     * once.
     */
    private int CRCTable[];
    private int crc;
    static final private int dwPolynomial = 0xEDB88320;

    /** accepts a byte string and calculates the crc on it */
    public int crc32(String buffer) {
        return crc32(buffer,0);
    }

    /** accepts a byte array and calculates the crc on it */
    public int crc32(byte [] buffer ) {
        return crc32(buffer,0);
    }

    /** given a string and an existing crc, continue calculating the crc */
    public int crc32(String buffer, int CRC)
    {
        // getBytes uses the platform default charset, so non-ASCII text can give different sums on
        // different platforms.
        return crc32(buffer.getBytes(),CRC);
    }

    /** given a byte array and an existing crc, continue calculating the crc */
    public int crc32(byte [] buffer , int CRC ) {
        return crc32(buffer,0,buffer.length,CRC);

    }

    /**calculate the CRC on a portion of a byte array, continuing from a previous call */
    public int crc32(byte buffer[], int bufptr, int count, int lastcrc  ) {
        int temp1, temp2;
        crc = lastcrc;

        // A previous result was complemented on return, so it is complemented back before use; a
        // lastcrc of -1 is taken as is.
        if (lastcrc!=0xffffffff)
        {
            crc = crc ^ 0xFFFFFFFF;
        }

        // A count of 0 returns ~lastcrc after the step above, which is 0 when lastcrc is 0.
        while ( (count--) != 0 )
        {
            temp1 = (crc >>> 8);
            temp2 = CRCTable[ (crc ^ buffer[bufptr++])&0xff ];
            crc = temp1 ^ temp2;
        }
        return ~crc;
    }
}

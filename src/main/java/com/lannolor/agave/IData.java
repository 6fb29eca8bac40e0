/*
 * Contract for a named store of int and string values addressed by integer id, obtained from
 * ISystemFactory.createDataManager(storeName).
 */
package com.lannolor.agave;

public interface IData
{
    /**
     * Ladowanie zmiennych
     */
    public String loadAsString( int id );
    
    public int loadAsInt( int id );
    
    /**
     * Zapisywanie zmiennych
     */
    public void save( int value, int id );
    
    public void save( String value, int id );
    
    /**
     * Czyszczenie
     */
    public boolean isEmpty();
    
    public void clear();
}

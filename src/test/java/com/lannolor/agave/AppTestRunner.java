package com.lannolor.agave;

import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's runner, but the app's MIDP classes (javax.microedition.lcdui) are loaded inside the
 * sandbox with the rest of the app. Robolectric leaves every javax.* class to the system class
 * loader, where they would see unshadowed android.graphics classes and another copy of Main.
 */
public class AppTestRunner extends RobolectricTestRunner
{
    public AppTestRunner( Class<?> testClass ) throws InitializationError
    {
        super( testClass );
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig( FrameworkMethod method )
    {
        // The default configuration is kept, and only the acquire rule is widened.
        return new AppConfiguration( super.createClassLoaderConfig( method ) );
    }

    private static class AppConfiguration extends InstrumentationConfiguration
    {
        AppConfiguration( InstrumentationConfiguration c )
        {
            // The fields are copied by their private Robolectric names, so renaming any of them in
            // Robolectric breaks this constructor.
            super( c.classNameTranslations(), field( c, "interceptedMethods" ), field( c, "instrumentedPackages" ),
                   field( c, "instrumentedClasses" ), field( c, "classesToNotAcquire" ),
                   field( c, "packagesToNotAcquire" ), field( c, "classesToNotInstrument" ),
                   field( c, "packagesToNotInstrument" ),
                   ReflectionHelpers.getField( c, "classesToNotInstrumentRegex" ) );
        }

        private static <T> Collection<T> field( InstrumentationConfiguration c, String name )
        {
            return ReflectionHelpers.getField( c, name );
        }

        @Override
        public boolean shouldAcquire( String name )
        {
            // Every other name falls back to Robolectric's rules, so only the lcdui package is
            // added.
            return name.startsWith( "javax.microedition.lcdui." ) || super.shouldAcquire( name );
        }
    }
}

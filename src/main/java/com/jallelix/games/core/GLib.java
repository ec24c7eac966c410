package com.jallelix.games.core;

/**
 * Shared logging and assertion helpers. All output goes to standard out.
 */
public class GLib {
   /*  Constant Properties */
   /** Should return an error message to the log */
   public static final boolean ERROR = true;

   /** Should return a warning message to the log */
   public static final boolean WARN = true;

   /** Define if debugging methods should work */
   public static final boolean IS_DEBUG = true;

   /** Defines if each pool should supply debug info periodically */
   public static final boolean DEBUG_OBJECT_POOLS = false;

   public static final void Log( String tag, String str ) {
      System.out.println( tag + ": " + str );
   }

   /**
    * The exception must be non-null, or printStackTrace throws.
    */
   public static final void Log( String tag, String str, Exception ex ) {
      System.out.println( tag + ": " + str );
      ex.printStackTrace();
   }

   public static final void Warn( String tag, String str ) {
      System.out.println( tag + ": " + str );
   }

   public static final void Warn( String tag, String str, Throwable ex ) {
      System.out.println( tag + ": " + str );
      ex.printStackTrace();
   }

   public static final void Error( String tag, String str ) {
      System.out.println( tag + ": " + str );
   }

   public static final void Error( String tag, String str, Throwable ex ) {
      System.out.println( tag + ": " + str );
      ex.printStackTrace();
   }

   /**
    * Throws when expr is true, so callers pass the failure condition. Assert(x == null, ...) fails
    * when x is null.
    */
   public static final void Assert( boolean expr, String str ) {
      if ( expr )
         throw new RuntimeException( "Assert: " + str );
   }
}

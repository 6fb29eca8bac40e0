package javax.microedition.lcdui;

/**
 * MIDP soft-key command; commands are not used on Android, so it carries no data.
 */
public class Command
{
}

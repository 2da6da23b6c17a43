/*
 * Posted when the user picks another music player; subscribers reread the stored package.
 */
package app.event;

public class MusicPlayerEvent
{
}

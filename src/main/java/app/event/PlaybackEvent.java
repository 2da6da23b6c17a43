/*
 * Asks the drawer to resync its edge-lighting switch with the overlay permission and settings.
 */
package app.event;

public class PlaybackEvent
{
}

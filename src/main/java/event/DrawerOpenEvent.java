/*
 * Posted when the main screen's drawer has opened.
 */
package event;

public class DrawerOpenEvent
{
}

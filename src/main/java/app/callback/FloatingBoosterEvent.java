/*
 * Posted when the floating booster ball is dropped on its hint view and switched off.
 */
package app.callback;

public class FloatingBoosterEvent
{
}

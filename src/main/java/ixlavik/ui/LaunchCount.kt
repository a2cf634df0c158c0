/*
 * The number of times the program was launched, as counted in the settings.
 */
package ixlavik.ui

import ixlavik.IxlavikContext

fun getLaunchCount(): Int = IxlavikContext.settings.launchCount

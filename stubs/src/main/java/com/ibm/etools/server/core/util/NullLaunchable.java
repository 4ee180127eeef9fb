/*
 * Stand-in for the vendor IDE's server tools: nothing to open yet; the client asks for the URL.
 */
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.ILaunchable;

public class NullLaunchable implements ILaunchable {
}

// Stand-in for Paho 0.4's in-memory persistence: the client below keeps no in-flight state to persist.
package org.eclipse.paho.client.mqttv3.internal;

/**
 * Empty; Paho's implements client persistence.
 */
public class MemoryPersistence {
}

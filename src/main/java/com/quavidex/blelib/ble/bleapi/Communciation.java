package com.quavidex.blelib.ble.bleapi;

/**
 * Bookkeeping of the communication channel (T) found on each connected address.
 */
public interface Communciation<T> {

    /**
     * Forgets the channel of one address.
     */
    void commucateInit(String id);

    /**
     * Forgets every channel.
     */
    void commucateInitAall();

    /**
     * Looks for the channel on the address's discovered services; true when it is there.
     */
    boolean getCommunication(String id);

    /**
     * Whether the address has a channel.
     */
    boolean isCommunicte(String id);

    /**
     * The address's channel, or null.
     */
    T getCommunicationChannel(String id);
}

/*
 * Holds a discovery-service status code as an event object whose status can be read, replaced
 * after construction through the setter, and printed.
 */
package com.calviria.ijiazublctor.BleEventAdapter.event;

public class DiscoveryServiceEvent {
    /**
     * Unlike the other events, status stays mutable after construction through setStatus.
     */
    private int status;

    public DiscoveryServiceEvent(int status) {
        this.setStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The printed key is mStatus, not the field name status.
        return "DiscoveryServiceEvent{" +
                "mStatus=" + this.getStatus() +
                '}';
    }
}

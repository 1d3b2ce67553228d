package com.calviria.ijiazublctor.BleEventAdapter.event;

public class DiscoveryServiceEvent {
    /**
     * Unlike the other events, status stays mutable after construction through setmStatus.
     */
    private int status;

    public DiscoveryServiceEvent(int status) {
        this.setmStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public void setmStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DiscoveryServiceEvent{" +
                "mStatus=" + this.getStatus() +
                '}';
    }
}

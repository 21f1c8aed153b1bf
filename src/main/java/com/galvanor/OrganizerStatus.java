/*
 * Lists the organizer's activity states, each paired with a lowercase string name, and
 * fromSerializedName maps a name back to its constant.
 */
package com.galvanor;

public enum OrganizerStatus {
    IDLE("idle"),
    FOLLOWING("following"),
    PAUSED("paused"),
    BLOCKED("blocked"),
    WALKING_TO_SOURCE("walking_to_source"),
    WALKING_TO_DESTINATION("walking_to_destination"),
    CARRYING("carrying"),
    DESTINATION_FULL("destination_full");

    private final String serializedName;

    OrganizerStatus(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * Scans values() in order; an unknown name, or null (equals returns false), falls back to IDLE
     * rather than throwing.
     */
    public static OrganizerStatus fromSerializedName(String value) {
        for (OrganizerStatus status : values()) {
            if (status.serializedName.equals(value)) {
                return status;
            }
        }
        return IDLE;
    }
}

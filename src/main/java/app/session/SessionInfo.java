/*
 * Value object for one session: its id, the first session's id, its index, an event timestamp, a
 * data-collection status, and an installation id that starts empty. equals compares all six
 * fields, and hashCode combines the same six using the multiplier 31. The last three fields are
 * writable, and writing any of them changes the results of both equals and hashCode.
 */
package app.session;

import core.CoreModule;
import util.Hashing;

public final class SessionInfo {
    /**
     * Must be non-null; the constructor checks it.
     */
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public long eventTimestampUs;
    public DataCollectionStatus dataCollectionStatus;
    public String firebaseInstallationId;

    @Override
    public final int hashCode() {
        // Folds in sessionId, then firstSessionId through Hashing.addHash, then sessionIndex,
        // multiplying by 31 between steps.
        int result = (Hashing.addHash(firstSessionId, sessionId.hashCode() * 31, 31) + sessionIndex) * 31;
        long timestamp = this.eventTimestampUs;
        // The long timestamp is folded to an int by XOR of its high and low halves, as
        // Long.hashCode does. Both dataCollectionStatus and firebaseInstallationId must be
        // non-null here.
        return this.firebaseInstallationId.hashCode() + ((dataCollectionStatus.hashCode() + (result + ((int) (timestamp ^ (timestamp >>> 32)))) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.d_2.b("SessionInfo(sessionId=");
        // Each field is appended after its label in declaration order, and a closing parenthesis
        // ends the text.
        builder.append(sessionId);
        builder.append(", firstSessionId=");
        builder.append(firstSessionId);
        builder.append(", sessionIndex=");
        builder.append(sessionIndex);
        builder.append(", eventTimestampUs=");
        builder.append(eventTimestampUs);
        builder.append(", dataCollectionStatus=");
        builder.append(dataCollectionStatus);
        builder.append(", firebaseInstallationId=");
        builder.append(firebaseInstallationId);
        builder.append(')');
        return builder.toString();
    }

    public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, DataCollectionStatus dataCollectionStatus) {
        // Only the two ids are checked; the other arguments are stored as given.
        CoreModule.requireParam(sessionId, "sessionId");
        CoreModule.requireParam(firstSessionId, "firstSessionId");
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
        this.dataCollectionStatus = dataCollectionStatus;
        // Starts empty; the field is writable so it can be set after construction.
        this.firebaseInstallationId = "";
    }

    @Override
    public final boolean equals(Object o) {
        // Identity short-circuit before any field is compared.
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionInfo)) {
            return false;
        }
        final SessionInfo other = (SessionInfo) o;
        // Fields are compared in declaration order, and the first mismatch returns false;
        // sessionIndex and eventTimestampUs are compared as primitives.
        if (!CoreModule.isEqual(this.sessionId, other.sessionId)) {
            return false;
        }
        if (!CoreModule.isEqual(this.firstSessionId, other.firstSessionId)) {
            return false;
        }
        if (this.sessionIndex != other.sessionIndex) {
            return false;
        }
        if (this.eventTimestampUs != other.eventTimestampUs) {
            return false;
        }
        if (!CoreModule.isEqual(this.dataCollectionStatus, other.dataCollectionStatus)) {
            return false;
        }
        if (!CoreModule.isEqual(this.firebaseInstallationId, other.firebaseInstallationId)) {
            return false;
        }
        return true;
    }
}

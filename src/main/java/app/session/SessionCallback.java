/*
 * Callback that takes a SessionEvent and a continuation to resume when done.
 */
package app.session;

import async.Awaiter;
import base.Empty;

public interface SessionCallback {
    Object onSession(SessionEvent session, Awaiter<? super Empty> continuation);
}

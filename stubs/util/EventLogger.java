// Stand-in for nend's event logger (EventLogger): prints each event as "nend stand-in: event <name>: <value>".
package util;

public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String event, Object value) {
        System.out.println("nend stand-in: event " + event + ": " + value);
    }
}

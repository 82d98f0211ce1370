// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// medicine reminders, messages and queue tickets.
// Data: section messages of data.json.
package stubserver;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

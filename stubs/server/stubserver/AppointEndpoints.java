// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// appointments: offices, dates, experts, times, booking, records, cancelling, check appointments.
// Data: section appoint of data.json.
package stubserver;

final class AppointEndpoints {

    private AppointEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

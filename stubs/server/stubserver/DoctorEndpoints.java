// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// doctors, their schedules and evaluations.
// Data: section doctors of data.json.
package stubserver;

final class DoctorEndpoints {

    private DoctorEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

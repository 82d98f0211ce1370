// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// health records and inpatient extras.
// Data: section health of data.json.
package stubserver;

final class HealthEndpoints {

    private HealthEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

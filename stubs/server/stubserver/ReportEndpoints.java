// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// reports: lab reports, medical images, health-exam reports.
// Data: section reports of data.json.
package stubserver;

final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// prepay top-up and registration payment.
// Data: section prepay of data.json.
package stubserver;

final class PrePayEndpoints {

    private PrePayEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// health-pass (健康通) payment and the bank pages.
// Data: section jkt of data.json.
package stubserver;

final class JktEndpoints {

    private JktEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}

// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// outpatient settlement, pay orders and payment histories.
// Data: section settlement of data.json.
package stubserver;

final class SettlementEndpoints {

    private SettlementEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}
